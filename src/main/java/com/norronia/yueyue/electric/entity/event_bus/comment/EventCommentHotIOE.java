/*
 * Carries a message string with the type and type_id it concerns; the constructor sets all three,
 * getters return them, and there are no setters.
 */
package com.norronia.yueyue.electric.entity.event_bus.comment;

public class EventCommentHotIOE {
    String type;
    String type_id;
    String msg;

    public EventCommentHotIOE(String type, String type_id, String msg) {
        this.type = type;
        this.type_id = type_id;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public String getType() {
        return type;
    }

    public String getType_id() {
        return type_id;
    }
}
