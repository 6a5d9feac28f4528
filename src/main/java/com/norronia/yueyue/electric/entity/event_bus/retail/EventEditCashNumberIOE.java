/*
 * Wraps a single msg string supplied to the constructor, returned by getMsg.
 */
package com.norronia.yueyue.electric.entity.event_bus.retail;

public class EventEditCashNumberIOE {
    String msg;

    public EventEditCashNumberIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
