/*
 * Combines a MusicBox list with a tagClass string and an int type, each set once by the
 * constructor and returned by its getter.
 */
package com.norronia.yueyue.electric.entity.event_bus.music_box;

import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicBox;

import java.util.List;

public class EventMusicBoxList {
    List<MusicBox> list;
    String tagClass;
    int type;

    public EventMusicBoxList(List<MusicBox> list, String tagClass, int type) {
        // Stored by reference, so edits to the caller's list after construction are visible here.
        this.list = list;
        this.tagClass = tagClass;
        this.type = type;
    }

    public List<MusicBox> getList() {
        return list;
    }

    public String getTagClass() {
        return tagClass;
    }

    public int getType() {
        return type;
    }
}
