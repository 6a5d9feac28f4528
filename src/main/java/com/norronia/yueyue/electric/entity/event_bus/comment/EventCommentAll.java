package com.norronia.yueyue.electric.entity.event_bus.comment;

import com.norronia.yueyue.electric.entity.normal_entity.comment.Comment;

import java.util.List;

/**
 * The list holds the regular comments first and the hot ones after them; p is the server's last_p.
 */
public class EventCommentAll {
    String type;
    String type_id;
    List<Comment> list;
    String p;
    boolean wait;

    public EventCommentAll(String type, String type_id, List<Comment> list, String p, boolean wait) {
        this.type = type;
        this.type_id = type_id;
        this.list = list;
        this.p = p;
        this.wait = wait;
    }

    public List<Comment> getList() {
        return list;
    }

    public String getP() {
        return p;
    }

    public String getType() {
        return type;
    }

    public String getType_id() {
        return type_id;
    }

    public boolean isWait() {
        return wait;
    }
}
