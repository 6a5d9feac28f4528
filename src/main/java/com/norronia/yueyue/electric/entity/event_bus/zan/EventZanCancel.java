/*
 * Same shape as EventZan: a single String id fixed at construction.
 */
package com.norronia.yueyue.electric.entity.event_bus.zan;

public class EventZanCancel {
    String id;

    public EventZanCancel(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
