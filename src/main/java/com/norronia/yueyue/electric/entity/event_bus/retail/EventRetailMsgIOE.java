/*
 * Wraps a single msg string, assigned once and exposed by getMsg.
 */
package com.norronia.yueyue.electric.entity.event_bus.retail;

public class EventRetailMsgIOE {
    String msg;

    public EventRetailMsgIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
