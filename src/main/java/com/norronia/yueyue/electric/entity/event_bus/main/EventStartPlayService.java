/*
 * Empty marker class; posting an instance is the entire signal.
 */
package com.norronia.yueyue.electric.entity.event_bus.main;

public class EventStartPlayService {
}
