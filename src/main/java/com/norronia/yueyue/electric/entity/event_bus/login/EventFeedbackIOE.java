/*
 * Carries one message string, set once and returned by getMsg.
 */
package com.norronia.yueyue.electric.entity.event_bus.login;

public class EventFeedbackIOE {
    String msg;

    public EventFeedbackIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
