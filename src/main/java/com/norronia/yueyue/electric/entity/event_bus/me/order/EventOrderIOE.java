/*
 * Wraps one msg string, set at construction and read back with getMsg.
 */
package com.norronia.yueyue.electric.entity.event_bus.me.order;

public class EventOrderIOE {
    String msg;

    public EventOrderIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
