/*
 * Holds a single msg string, set once and returned unchanged by getMsg.
 */
package com.norronia.yueyue.electric.entity.event_bus.me.vip;

public class EventVipPriceIOE {
    String msg;

    public EventVipPriceIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
