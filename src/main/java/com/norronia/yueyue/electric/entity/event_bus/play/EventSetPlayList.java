/*
 * Holds a list of any element type T and an int position; nothing checks that position is a valid
 * index into the list.
 */
package com.norronia.yueyue.electric.entity.event_bus.play;

import java.util.List;

public class EventSetPlayList<T> {
    List<T> list;
    int position;

    public EventSetPlayList(List<T> list, int position) {
        this.list = list;
        this.position = position;
    }

    public List<T> getList() {
        return list;
    }

    public int getPosition() {
        return position;
    }
}
