/*
 * Carries one message string, set in the constructor, read via getMsg.
 */
package com.norronia.yueyue.electric.entity.event_bus.me;

public class EventCorrectNickNameIOE {
    String msg;

    public EventCorrectNickNameIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
