/*
 * Pairs an error message with a tag string; the constructor sets both and getters return them
 * unchanged.
 */
package com.norronia.yueyue.electric.entity.event_bus.bought;

public class EventDownListIOE {
    String msg;
    String tag;

    public EventDownListIOE(String msg, String tag) {
        this.msg = msg;
        this.tag = tag;
    }

    public String getMsg() {
        return msg;
    }

    public String getTag() {
        return tag;
    }
}
