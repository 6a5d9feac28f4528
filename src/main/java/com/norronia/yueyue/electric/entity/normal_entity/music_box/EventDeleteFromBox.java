/*
 * Pairs a dance_id with a raw, untyped List; the element type is unchecked, so code calling
 * getList must cast each element itself.
 */
package com.norronia.yueyue.electric.entity.normal_entity.music_box;

import java.util.List;

public class EventDeleteFromBox {
    String dance_id;
    List list;

    public EventDeleteFromBox(String dance_id, List list) {
        this.dance_id = dance_id;
        this.list = list;
    }

    public String getDance_id() {
        return dance_id;
    }

    public List getList() {
        return list;
    }
}
