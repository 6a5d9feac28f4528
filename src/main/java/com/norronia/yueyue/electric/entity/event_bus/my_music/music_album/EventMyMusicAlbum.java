/*
 * Groups the p string, a list of MyReviewMusicAlbum rows, a wait flag and an int status; unlike
 * EventMyMusic it keeps one list rather than three.
 */
package com.norronia.yueyue.electric.entity.event_bus.my_music.music_album;

import com.norronia.yueyue.electric.entity.normal_entity.my_music.music_album.MyReviewMusicAlbum;

import java.util.List;

public class EventMyMusicAlbum {
    String p;
    List<MyReviewMusicAlbum> list;
    boolean wait;
    int status;

    public EventMyMusicAlbum(String p, List<MyReviewMusicAlbum> list, boolean wait, int status) {
        this.p = p;
        // The list reference is kept as is, so the receiver shares it with the sender.
        this.list = list;
        this.wait = wait;
        this.status = status;
    }

    public String getP() {
        return p;
    }

    public List<MyReviewMusicAlbum> getList() {
        return list;
    }

    public boolean isWait() {
        return wait;
    }

    public int getStatus() {
        return status;
    }
}
