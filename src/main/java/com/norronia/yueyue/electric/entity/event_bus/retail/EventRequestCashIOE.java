/*
 * Wraps a single msg string, set in the constructor and read by getMsg.
 */
package com.norronia.yueyue.electric.entity.event_bus.retail;

public class EventRequestCashIOE {
    String msg;

    public EventRequestCashIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
