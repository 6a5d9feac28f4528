/*
 * Pairs an error message with an int status; the constructor sets both and getters return them
 * unchanged.
 */
package com.norronia.yueyue.electric.entity.event_bus.album;

public class EventAlbumMusicIOE {
    String msg;
    int status;

    public EventAlbumMusicIOE(String msg, int status) {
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
