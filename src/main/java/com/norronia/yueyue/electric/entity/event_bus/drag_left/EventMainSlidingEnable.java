package com.norronia.yueyue.electric.entity.event_bus.drag_left;

/**
 * Status 0 enables swiping of the main sliding pane; any other value disables it.
 */
public class EventMainSlidingEnable {
    int status;

    public EventMainSlidingEnable(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
