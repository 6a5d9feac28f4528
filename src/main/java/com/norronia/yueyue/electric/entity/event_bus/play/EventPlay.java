/*
 * Empty of data, so an instance is told apart only by its class.
 */
package com.norronia.yueyue.electric.entity.event_bus.play;

public class EventPlay {
}
