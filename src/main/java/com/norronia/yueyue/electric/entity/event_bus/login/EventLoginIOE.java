/*
 * Carries an int status with a message string; both are set in the constructor and read through
 * getters.
 */
package com.norronia.yueyue.electric.entity.event_bus.login;

public class EventLoginIOE {
    int status;
    String msg;

    public EventLoginIOE(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
