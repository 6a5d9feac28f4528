/*
 * Fieldless event; its class alone tells subscribers what was posted.
 */
package com.norronia.yueyue.electric.entity.event_bus.drag_left;

public class EventCloseMainSliding {
}
