/*
 * Carries one notice string, set by the constructor and returned by getNotice.
 */
package com.norronia.yueyue.electric.entity.event_bus.retail;

public class EventRetailMsg {
    String notice;

    public EventRetailMsg(String notice) {
        this.notice = notice;
    }

    public String getNotice() {
        return notice;
    }
}
