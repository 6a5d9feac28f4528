/*
 * Carries one message string, fixed at construction and returned by getMsg.
 */
package com.norronia.yueyue.electric.entity.event_bus.me;

public class EventCorrectBirthdayIOE {
    String msg;

    public EventCorrectBirthdayIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
