/*
 * Carries one int status, stored as given; no value range is checked here.
 */
package com.norronia.yueyue.electric.entity.event_bus.drag_left.about_us;

public class EventAboutUSSlidingEnable {
    int status;

    public EventAboutUSSlidingEnable(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
