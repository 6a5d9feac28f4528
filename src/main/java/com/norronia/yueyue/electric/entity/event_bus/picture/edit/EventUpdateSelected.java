/*
 * Carries one int status set at construction; any int value is accepted.
 */
package com.norronia.yueyue.electric.entity.event_bus.picture.edit;

public class EventUpdateSelected {
    int status;

    public EventUpdateSelected(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
