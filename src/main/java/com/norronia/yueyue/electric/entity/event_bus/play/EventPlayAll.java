/*
 * Wraps one tag string, set by the constructor and returned by getTag.
 */
package com.norronia.yueyue.electric.entity.event_bus.play;

public class EventPlayAll {
    String tag;

    public EventPlayAll(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
