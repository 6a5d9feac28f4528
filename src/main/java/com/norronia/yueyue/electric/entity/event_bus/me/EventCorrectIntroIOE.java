/*
 * Carries one message string, set once and read through getMsg.
 */
package com.norronia.yueyue.electric.entity.event_bus.me;

public class EventCorrectIntroIOE {
    String msg;

    public EventCorrectIntroIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
