/*
 * Pairs an int status with a msg string; the status field has the same int type as the one in
 * EventDeleteMyMusic.
 */
package com.norronia.yueyue.electric.entity.event_bus.my_music;

public class EventDeleteMyMusicIOE {
    int status;
    String msg;

    public EventDeleteMyMusicIOE(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
