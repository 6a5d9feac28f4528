/*
 * Carries a message with the same tagClass field as EventLibraryCate, so both can be matched by
 * one tag.
 */
package com.norronia.yueyue.electric.entity.event_bus.library;

public class EventLibraryCateIOE {
    String msg;
    String tagClass;

    public EventLibraryCateIOE(String msg, String tagClass) {
        this.msg = msg;
        this.tagClass = tagClass;
    }

    public String getMsg() {
        return msg;
    }

    public String getTagClass() {
        return tagClass;
    }
}
