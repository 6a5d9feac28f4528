/*
 * Holds two strings, cate_name and id, both set in the constructor; nothing checks or links them
 * against each other.
 */
package com.norronia.yueyue.electric.entity.event_bus.picture;

public class EventPictureHotInterFragmentShow {
    String cate_name;
    String id;

    public EventPictureHotInterFragmentShow(String cate_name, String id) {
        this.cate_name = cate_name;
        this.id = id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public String getId() {
        return id;
    }
}
