/*
 * Stores a single msg string from the constructor and returns it from getMsg.
 */
package com.norronia.yueyue.electric.entity.event_bus.me.sign;

public class EventSignIOE {
    String msg;

    public EventSignIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
