/*
 * Carries a message with an int status: the status field of EventDownDeduction, but no download
 * list.
 */
package com.norronia.yueyue.electric.entity.event_bus.download;

public class EventDownDeductionIOE {
    String msg;
    int status;

    public EventDownDeductionIOE(String msg, int status) {
        this.msg = msg;
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }
}
