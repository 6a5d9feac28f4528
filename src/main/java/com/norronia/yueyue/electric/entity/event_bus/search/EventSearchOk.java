/*
 * Has no fields; receivers can tell it apart only by type.
 */
package com.norronia.yueyue.electric.entity.event_bus.search;

public class EventSearchOk {
}
