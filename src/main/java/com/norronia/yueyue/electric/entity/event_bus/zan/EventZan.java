/*
 * Holds one String id, set by the constructor and read by getId.
 */
package com.norronia.yueyue.electric.entity.event_bus.zan;

public class EventZan {
    String id;

    public EventZan(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
