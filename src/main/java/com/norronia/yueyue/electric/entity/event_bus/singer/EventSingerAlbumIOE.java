/*
 * Pairs a msg string with album_typep and tag strings, the same two keys EventSingerAlbum carries,
 * but with a message in place of a list.
 */
package com.norronia.yueyue.electric.entity.event_bus.singer;

public class EventSingerAlbumIOE {
    String msg;
    String album_typep;
    String tag;

    public EventSingerAlbumIOE(String msg, String album_typep, String tag) {
        this.msg = msg;
        this.album_typep = album_typep;
        this.tag = tag;
    }

    public String getAlbum_typep() {
        return album_typep;
    }

    public String getMsg() {
        return msg;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Returns this, as setTag does, so both keys can be changed in one chained expression; setMsg
     * returns void.
     */
    public EventSingerAlbumIOE setAlbum_typep(String album_typep) {
        this.album_typep = album_typep;
        return this;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public EventSingerAlbumIOE setTag(String tag) {
        this.tag = tag;
        return this;
    }
}
