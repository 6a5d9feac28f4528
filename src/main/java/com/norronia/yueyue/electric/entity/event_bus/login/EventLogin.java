/*
 * Carries one int status, stored as given and read through getStatus.
 */
package com.norronia.yueyue.electric.entity.event_bus.login;

public class EventLogin {
    int status;

    public EventLogin(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
