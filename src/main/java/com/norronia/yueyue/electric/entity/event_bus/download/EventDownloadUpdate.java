package com.norronia.yueyue.electric.entity.event_bus.download;

import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicDownload;

/**
 * Each download task reuses one instance for its progress posts, setting the download each time.
 */
public class EventDownloadUpdate {
    MusicDownload musicDownload;

    public EventDownloadUpdate() {
    }

    public EventDownloadUpdate(MusicDownload musicDownload) {
        this.musicDownload = musicDownload;
    }

    public MusicDownload getMusicDownload() {
        return musicDownload;
    }

    public void setMusicDownload(MusicDownload musicDownload) {
        this.musicDownload = musicDownload;
    }
}
