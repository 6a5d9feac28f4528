package com.norronia.yueyue.electric.entity.event_bus.download;

import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicDownloadInfo;

import java.util.List;

/**
 * musicDownload is the price and format summary of the batch, listBase the songs asked for,
 * music_id the id or comma-joined ids sent, status the value the caller passed.
 */
public class EventMusicDownload {
    MusicDownloadInfo musicDownload;
    List<BaseMusic> listBase;
    String music_id;
    int status;

    public EventMusicDownload(MusicDownloadInfo musicDownload, List<BaseMusic> listBase, String music_id, int status) {
        this.musicDownload = musicDownload;
        this.listBase = listBase;
        this.music_id = music_id;
        this.status = status;
    }

    public List<BaseMusic> getListBase() {
        return listBase;
    }

    public String getMusic_id() {
        return music_id;
    }

    public MusicDownloadInfo getMusicDownload() {
        return musicDownload;
    }

    public int getStatus() {
        return status;
    }
}
