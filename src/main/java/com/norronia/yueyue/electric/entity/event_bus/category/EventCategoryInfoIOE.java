/*
 * Pairs a message string with a tagClass string, both set by the constructor; setTagClass returns
 * the instance for chaining while setMsg does not.
 */
package com.norronia.yueyue.electric.entity.event_bus.category;

public class EventCategoryInfoIOE {
    String msg;
    String tagClass;

    public EventCategoryInfoIOE(String msg, String tagClass) {
        this.msg = msg;
        this.tagClass = tagClass;
    }

    public String getMsg() {
        return msg;
    }

    public String getTagClass() {
        return tagClass;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public EventCategoryInfoIOE setTagClass(String tagClass) {
        this.tagClass = tagClass;
        return this;
    }
}
