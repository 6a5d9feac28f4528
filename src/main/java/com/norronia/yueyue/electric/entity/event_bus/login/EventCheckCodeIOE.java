/*
 * Carries one message string, set in the constructor, read via getMsg.
 */
package com.norronia.yueyue.electric.entity.event_bus.login;

public class EventCheckCodeIOE {
    String msg;

    public EventCheckCodeIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
