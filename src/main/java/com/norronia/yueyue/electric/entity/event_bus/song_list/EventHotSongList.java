/*
 * Carries a list of DailyAlbum entries along with the String p and the wait flag, all set once
 * through the constructor. getList hands back the same list object that was passed in.
 */
package com.norronia.yueyue.electric.entity.event_bus.song_list;

import com.norronia.yueyue.electric.entity.normal_entity.album.DailyAlbum;

import java.util.List;

public class EventHotSongList {
    List<DailyAlbum> list;
    String p;
    boolean wait;

    public EventHotSongList(List<DailyAlbum> list, String p, boolean wait) {
        this.list = list;
        this.p = p;
        this.wait = wait;
    }

    public List<DailyAlbum> getList() {
        return list;
    }

    public String getP() {
        return p;
    }

    public boolean isWait() {
        return wait;
    }
}
