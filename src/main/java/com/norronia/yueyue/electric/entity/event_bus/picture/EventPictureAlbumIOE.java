/*
 * Pairs a String type, the same kind of field EventPictureAlbum carries, with a msg string.
 */
package com.norronia.yueyue.electric.entity.event_bus.picture;

public class EventPictureAlbumIOE {
    String type;
    String msg;

    public EventPictureAlbumIOE(String type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public String getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
