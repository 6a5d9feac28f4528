/*
 * Carries no fields, so subscribers tell this event apart only by its class.
 */
package com.norronia.yueyue.electric.entity.event_bus;

public class EventClosedPlay {
}
