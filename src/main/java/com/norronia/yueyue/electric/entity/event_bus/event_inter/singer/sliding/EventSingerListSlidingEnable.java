/*
 * Carries one int status, stored unchanged; this class checks no range.
 */
package com.norronia.yueyue.electric.entity.event_bus.event_inter.singer.sliding;

public class EventSingerListSlidingEnable {
    int status;

    public EventSingerListSlidingEnable(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
