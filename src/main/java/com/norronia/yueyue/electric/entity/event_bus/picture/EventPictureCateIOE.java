/*
 * Holds a single msg string, set once and returned by getMsg.
 */
package com.norronia.yueyue.electric.entity.event_bus.picture;

public class EventPictureCateIOE {
    String msg;

    public EventPictureCateIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
