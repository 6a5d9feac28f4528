/*
 * Wraps a single msg string, assigned in the constructor and exposed by getMsg.
 */
package com.norronia.yueyue.electric.entity.event_bus.notice_message;

public class EventNoticeListIOE {
    String msg;

    public EventNoticeListIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
