/*
 * Holds a single message string given to the constructor and returned by getMsg.
 */
package com.norronia.yueyue.electric.entity.event_bus.singer;

public class EventSingerIOE {
    String msg;

    public EventSingerIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
