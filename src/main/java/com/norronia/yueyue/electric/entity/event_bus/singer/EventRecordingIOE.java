/*
 * Pairs a message string with a tag string; both are set once in the constructor and only read
 * afterwards.
 */
package com.norronia.yueyue.electric.entity.event_bus.singer;

public class EventRecordingIOE {
    String msg;
    String tag;

    public EventRecordingIOE(String msg, String tag) {
        this.msg = msg;
        this.tag = tag;
    }

    public String getMsg() {
        return msg;
    }

    public String getTag() {
        return tag;
    }
}
