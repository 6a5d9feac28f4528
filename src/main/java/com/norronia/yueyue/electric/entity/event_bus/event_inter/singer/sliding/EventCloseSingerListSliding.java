/*
 * Empty marker class; its type alone is what subscribers match.
 */
package com.norronia.yueyue.electric.entity.event_bus.event_inter.singer.sliding;

public class EventCloseSingerListSliding {
}
