/*
 * Wraps a single msg string, assigned once and read through getMsg.
 */
package com.norronia.yueyue.electric.entity.event_bus.music_box;

public class EventMusicBoxAddIOE {
    String msg;

    public EventMusicBoxAddIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
