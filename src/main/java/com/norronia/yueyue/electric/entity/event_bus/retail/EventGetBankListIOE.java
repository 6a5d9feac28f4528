/*
 * Stores one msg string, set once and handed back by getMsg.
 */
package com.norronia.yueyue.electric.entity.event_bus.retail;

public class EventGetBankListIOE {
    String msg;

    public EventGetBankListIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
