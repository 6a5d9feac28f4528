/*
 * No fields; subscribers react to the event's class alone.
 */
package com.norronia.yueyue.electric.entity.event_bus.drag_left.about_us;

public class EventCloseAboutUSSliding {
}
