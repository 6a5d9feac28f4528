/*
 * Carries the comment_id, type and type_id of one comment plus a message string: the fields of
 * EventCommentZanCancel with msg added, so the message ties to that same comment.
 */
package com.norronia.yueyue.electric.entity.event_bus.comment;

public class EventCommentZanCancelIOE {
    String type;
    String type_id;
    String comment_id;
    String msg;

    public EventCommentZanCancelIOE(String type, String type_id, String comment_id, String msg) {
        this.type = type;
        this.type_id = type_id;
        this.comment_id = comment_id;
        this.msg = msg;
    }

    public String getComment_id() {
        return comment_id;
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
