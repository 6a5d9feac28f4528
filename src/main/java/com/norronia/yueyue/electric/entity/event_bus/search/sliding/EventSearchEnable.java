/*
 * Wraps a single int status that is fixed at construction and read through getStatus; no setter
 * exists.
 */
package com.norronia.yueyue.electric.entity.event_bus.search.sliding;

public class EventSearchEnable {
    int status;

    public EventSearchEnable(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
