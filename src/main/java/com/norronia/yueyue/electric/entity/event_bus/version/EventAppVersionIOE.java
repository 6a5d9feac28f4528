/*
 * Holds one message string, fixed at construction and read through getMsg.
 */
package com.norronia.yueyue.electric.entity.event_bus.version;

public class EventAppVersionIOE {
    String msg;

    public EventAppVersionIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
