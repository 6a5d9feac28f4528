/*
 * Carries a list of PicCate entries; getList returns the same list instance the constructor
 * received.
 */
package com.norronia.yueyue.electric.entity.event_bus.picture;

import com.norronia.yueyue.electric.entity.normal_entity.picture.PicCate;

import java.util.List;

public class EventPictureCate {
    List<PicCate> list;

    public EventPictureCate(List<PicCate> list) {
        this.list = list;
    }

    public List<PicCate> getList() {
        return list;
    }
}
