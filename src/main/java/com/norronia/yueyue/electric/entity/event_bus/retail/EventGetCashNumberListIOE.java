/*
 * Holds one msg string from the constructor and returns it through getMsg.
 */
package com.norronia.yueyue.electric.entity.event_bus.retail;

public class EventGetCashNumberListIOE {
    String msg;

    public EventGetCashNumberListIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
