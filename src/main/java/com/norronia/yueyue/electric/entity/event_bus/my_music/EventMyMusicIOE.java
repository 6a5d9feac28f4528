/*
 * Holds a msg string and an int status, the same status field that EventMyMusic carries.
 */
package com.norronia.yueyue.electric.entity.event_bus.my_music;

public class EventMyMusicIOE {
    String msg;
    int status;

    public EventMyMusicIOE(String msg, int status) {
        this.msg = msg;
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }
}
