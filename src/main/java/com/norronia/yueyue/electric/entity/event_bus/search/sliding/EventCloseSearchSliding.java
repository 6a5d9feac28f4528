/*
 * Empty marker type with no fields or methods, so an instance carries nothing but its own class.
 */
package com.norronia.yueyue.electric.entity.event_bus.search.sliding;

public class EventCloseSearchSliding {
}
