/*
 * Wraps one cate_id string, stored by the constructor and returned by getCate_id.
 */
package com.norronia.yueyue.electric.entity.event_bus.picture;

public class EventClickCateId {
    String cate_id;

    public EventClickCateId(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_id() {
        return cate_id;
    }
}
