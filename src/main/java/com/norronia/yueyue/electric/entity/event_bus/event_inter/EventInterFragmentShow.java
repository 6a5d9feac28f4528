package com.norronia.yueyue.electric.entity.event_bus.event_inter;

/**
 * Status 10 keeps the mini player bar hidden; every other status shows it.
 */
public class EventInterFragmentShow {
    int status;

    public EventInterFragmentShow(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
