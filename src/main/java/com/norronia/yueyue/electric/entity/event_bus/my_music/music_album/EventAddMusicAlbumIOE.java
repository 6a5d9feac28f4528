/*
 * Pairs the same tagClass string that EventAddMusicAlbum carries with a msg string; both are
 * stored exactly as passed.
 */
package com.norronia.yueyue.electric.entity.event_bus.my_music.music_album;

public class EventAddMusicAlbumIOE {
    String tagClass;
    String msg;

    public EventAddMusicAlbumIOE(String tagClass, String msg) {
        this.tagClass = tagClass;
        this.msg = msg;
    }

    public String getTagClass() {
        return tagClass;
    }

    public String getMsg() {
        return msg;
    }
}
