/*
 * Holds one message string, set by the constructor and read through getMsg.
 */
package com.norronia.yueyue.electric.entity.event_bus.song_list;

public class EventHotSongListIOE {
    String msg;

    public EventHotSongListIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
