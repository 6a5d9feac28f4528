/*
 * Carries two strings, type and type_id; the constructor stores them as given and getters return
 * them unchanged.
 */
package com.norronia.yueyue.electric.entity.event_bus.comment;

public class EventAddComment {
    String type;
    String type_id;

    public EventAddComment(String type, String type_id) {
        this.type = type;
        this.type_id = type_id;
    }

    public String getType() {
        return type;
    }

    public String getType_id() {
        return type_id;
    }
}
