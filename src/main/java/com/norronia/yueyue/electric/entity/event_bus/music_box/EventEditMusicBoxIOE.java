/*
 * Stores one msg string from the constructor, returned as is by getMsg.
 */
package com.norronia.yueyue.electric.entity.event_bus.music_box;

public class EventEditMusicBoxIOE {
    String msg;

    public EventEditMusicBoxIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
