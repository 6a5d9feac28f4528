/*
 * Pairs a tagClass string, as in EventRetail, with a msg string; both are returned as stored.
 */
package com.norronia.yueyue.electric.entity.event_bus.retail;

public class EventRetailIOE {
    String tagClass;
    String msg;

    public EventRetailIOE(String tagClass, String msg) {
        this.tagClass = tagClass;
        this.msg = msg;
    }

    public String getTagClass() {
        return tagClass;
    }

    public String getMsg() {
        return msg;
    }
}
