/*
 * Carries one int status, stored as given; no value range is enforced here.
 */
package com.norronia.yueyue.electric.entity.event_bus.event_inter.singer.sliding;

public class EventSingerSlidingEnable {
    int status;

    public EventSingerSlidingEnable(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
