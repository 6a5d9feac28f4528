/*
 * Has no fields, so its type is all it carries.
 */
package com.norronia.yueyue.electric.entity.event_bus.recommend;

public class EventUpdateEdit {
}
