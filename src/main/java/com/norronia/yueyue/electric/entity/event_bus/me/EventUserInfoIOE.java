/*
 * Carries one msg string, stored by the constructor and handed back by getMsg.
 */
package com.norronia.yueyue.electric.entity.event_bus.me;

public class EventUserInfoIOE {
    String msg;

    public EventUserInfoIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
