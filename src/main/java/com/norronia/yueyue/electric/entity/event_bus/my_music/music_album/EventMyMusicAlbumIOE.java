/*
 * Holds a msg string and an int status, with the same status field type as EventMyMusicAlbum.
 */
package com.norronia.yueyue.electric.entity.event_bus.my_music.music_album;

public class EventMyMusicAlbumIOE {
    String msg;
    int status;

    public EventMyMusicAlbumIOE(String msg, int status) {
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
