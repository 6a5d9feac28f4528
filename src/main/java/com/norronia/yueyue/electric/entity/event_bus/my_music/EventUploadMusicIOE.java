/*
 * Carries one msg string, set by the constructor and returned by getMsg.
 */
package com.norronia.yueyue.electric.entity.event_bus.my_music;

public class EventUploadMusicIOE {
    String msg;

    public EventUploadMusicIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
