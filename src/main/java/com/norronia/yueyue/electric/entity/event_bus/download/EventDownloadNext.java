package com.norronia.yueyue.electric.entity.event_bus.download;

import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicDownload;

/**
 * DownloadManager2 keeps one instance and sets the finished download on it before each post.
 */
public class EventDownloadNext {
    MusicDownload musicDownload;

    public MusicDownload getMusicDownload() {
        return musicDownload;
    }

    public void setMusicDownload(MusicDownload musicDownload) {
        this.musicDownload = musicDownload;
    }
}
