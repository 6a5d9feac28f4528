/*
 * Carries an int status with a message string, the same status field as EventGetPhoneCode, but msg
 * instead of code.
 */
package com.norronia.yueyue.electric.entity.event_bus.login;

public class EventGetPhoneCodeIOE {
    int status;
    String msg;

    public EventGetPhoneCodeIOE(int status, String msg) {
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
