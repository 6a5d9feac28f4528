/*
 * Carries type, type_id and a message; without getters, only same-package code can read them.
 */
package com.norronia.yueyue.electric.entity.event_bus.comment;

public class EventAddCommentIOE {
    String type;
    String type_id;
    String msg;

    public EventAddCommentIOE(String type, String type_id, String msg) {
        this.type = type;
        this.type_id = type_id;
        this.msg = msg;
    }
}
