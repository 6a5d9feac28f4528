package com.norronia.yueyue.electric.entity.normal_entity.music_box;

/**
 * One queued download: wraps the MusicDownload record that the download manager works on.
 */
public class DownloadTemp {
    MusicDownload musicDownload;

    public DownloadTemp(MusicDownload musicDownload) {
        this.musicDownload = musicDownload;
    }

    public MusicDownload getMusicDownload() {
        return musicDownload;
    }
}
