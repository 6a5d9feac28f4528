/*
 * Holds one message string, fixed at construction and read through getMsg.
 */
package com.norronia.yueyue.electric.entity.event_bus.singer;

public class EventSingerListIOE {
    String msg;

    public EventSingerListIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
