/*
 * Carries an int status and a msg string, matching the field layout of EventDeleteMyMusicIOE field
 * for field.
 */
package com.norronia.yueyue.electric.entity.event_bus.my_music.music_album;

public class EventDeleteMyMusicAlbumIOE {
    int status;
    String msg;

    public EventDeleteMyMusicAlbumIOE(int status, String msg) {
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
