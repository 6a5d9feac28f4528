/*
 * Carries the comment_id of one comment with the type and type_id it sits under, so a subscriber
 * can locate the comment by all three values.
 */
package com.norronia.yueyue.electric.entity.event_bus.comment;

public class EventCommentZan {
    String type;
    String type_id;
    String comment_id;

    public EventCommentZan(String type, String type_id, String comment_id) {
        this.type = type;
        this.type_id = type_id;
        this.comment_id = comment_id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getType() {
        return type;
    }

    public String getType_id() {
        return type_id;
    }
}
