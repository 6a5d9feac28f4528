/*
 * Holds one msg string passed to the constructor, returned as is by getMsg.
 */
package com.norronia.yueyue.electric.entity.event_bus.me.attention;

public class EventAttentionDjIOE {
    String msg;

    public EventAttentionDjIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
