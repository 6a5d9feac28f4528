/*
 * Carries one int status set by the constructor; no range is checked, so any int passes through.
 */
package com.norronia.yueyue.electric.entity.event_bus.me.attention.sliding;

public class EventAttentionSlidingEnable {
    int status;

    public EventAttentionSlidingEnable(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
