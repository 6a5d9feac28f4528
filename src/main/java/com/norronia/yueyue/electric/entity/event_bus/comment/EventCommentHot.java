/*
 * Carries a list of Comment objects for one type and type_id, with a wait flag; unlike
 * EventCommentAll it has no p value. The list reference is stored as passed, not copied.
 */
package com.norronia.yueyue.electric.entity.event_bus.comment;

import com.norronia.yueyue.electric.entity.normal_entity.comment.Comment;

import java.util.List;

public class EventCommentHot {
    String type;
    String type_id;
    List<Comment> list;
    boolean wait;

    public EventCommentHot(String type, String type_id, List<Comment> list, boolean wait) {
        this.type = type;
        this.type_id = type_id;
        this.list = list;
        this.wait = wait;
    }

    public List<Comment> getList() {
        return list;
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
