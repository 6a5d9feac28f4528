package com.norronia.yueyue.electric.entity.event_bus.fans_attention;

import android.text.TextUtils;

/**
 * position is the list row the caller passed (-1 or 0 where there is no list), id the followed
 * or collected item.
 */
public class EventAttention {
    int position;
    String tagClass;
    String type;
    String id;

    public EventAttention(int position, String tagClass, String type, String id) {
        this.position = position;
        this.tagClass = tagClass;
        this.type = type;
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public String getType() {
        return type;
    }

    /**
     * True when both the tag and the type are the ones the request was sent with. The failure
     * events carry no type, so their subscribers compare the tag alone.
     */
    public boolean isMatching(String tagClass, String type) {
        return TextUtils.equals(this.tagClass, tagClass) && TextUtils.equals(this.type, type);
    }
}
