package com.norronia.yueyue.electric.entity.event_bus;

/**
 * Posted by the application when the app goes to the background (1) or comes back to the
 * foreground (2).
 */
public class EventAppRunStatus {
    int status;

    public EventAppRunStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
