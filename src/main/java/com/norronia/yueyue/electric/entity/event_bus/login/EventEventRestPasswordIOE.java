/*
 * Carries one message string, stored once by the constructor and read through getMsg.
 */
package com.norronia.yueyue.electric.entity.event_bus.login;

public class EventEventRestPasswordIOE {
    String msg;

    public EventEventRestPasswordIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
