package com.norronia.yueyue.electric.entity.event_bus.album;

import com.norronia.yueyue.electric.entity.normal_entity.album.AlbumMusic;
import com.norronia.yueyue.electric.entity.normal_entity.song_list.SongListInfo;

import java.util.List;

/**
 * Album and box loads both answer with this event. status is the origin the loader was called
 * with, and p the next page the server returned.
 */
public class EventAlbumMusic {
    List<AlbumMusic> list;
    SongListInfo songListInfo;
    String p;
    int status;
    boolean wait;

    public EventAlbumMusic(List<AlbumMusic> list, SongListInfo songListInfo, String p, int status, boolean wait) {
        this.list = list;
        this.songListInfo = songListInfo;
        this.p = p;
        this.status = status;
        this.wait = wait;
    }

    public List<AlbumMusic> getList() {
        return list;
    }

    public String getP() {
        return p;
    }

    public SongListInfo getSongListInfo() {
        return songListInfo;
    }

    public int getStatus() {
        return status;
    }

    public boolean isWait() {
        return wait;
    }
}
