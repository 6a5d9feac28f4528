/*
 * Carries one message string, set in the constructor and read by getMsg.
 */
package com.norronia.yueyue.electric.entity.event_bus.login;

public class EventBindInviteCodeIOE {
    String msg;

    public EventBindInviteCodeIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
