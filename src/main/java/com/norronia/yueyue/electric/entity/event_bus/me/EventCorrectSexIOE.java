/*
 * Wraps a single msg string given at construction and returned unchanged by getMsg.
 */
package com.norronia.yueyue.electric.entity.event_bus.me;

public class EventCorrectSexIOE {
    String msg;

    public EventCorrectSexIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
