/*
 * Carries one msg string, assigned in the constructor and exposed through getMsg.
 */
package com.norronia.yueyue.electric.entity.event_bus.me.vip;

public class EventJinBiOpenVipIOE {
    String msg;

    public EventJinBiOpenVipIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
