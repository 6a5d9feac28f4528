/*
 * Stores one msg string given to the constructor and returns it from getMsg.
 */
package com.norronia.yueyue.electric.entity.event_bus.picture;

public class EventPictureAlbumDetailsIOE {
    String msg;

    public EventPictureAlbumDetailsIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
