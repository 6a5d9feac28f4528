/*
 * Carries one message string, fixed at construction and returned by getMsg.
 */
package com.norronia.yueyue.electric.entity.event_bus.login;

public class EventBindPhoneIOE {
    String msg;

    public EventBindPhoneIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
