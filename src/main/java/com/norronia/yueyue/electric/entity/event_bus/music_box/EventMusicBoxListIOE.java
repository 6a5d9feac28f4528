/*
 * Mirrors the tagClass and type fields of EventMusicBoxList but carries a msg string in place of
 * the MusicBox list.
 */
package com.norronia.yueyue.electric.entity.event_bus.music_box;

public class EventMusicBoxListIOE {
    String msg;
    String tagClass;
    int type;

    public EventMusicBoxListIOE(String msg, String tagClass, int type) {
        this.msg = msg;
        this.tagClass = tagClass;
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public String getTagClass() {
        return tagClass;
    }

    public int getType() {
        return type;
    }
}
