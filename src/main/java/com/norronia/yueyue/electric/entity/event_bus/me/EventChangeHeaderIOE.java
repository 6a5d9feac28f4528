/*
 * Carries one message string, set in the constructor and read by getMsg.
 */
package com.norronia.yueyue.electric.entity.event_bus.me;

public class EventChangeHeaderIOE {
    String msg;

    public EventChangeHeaderIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
