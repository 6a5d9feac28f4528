/*
 * Wraps a single MusicDownload; unlike EventDownloadUpdate and EventDownloadNext, it receives its
 * value in the constructor and has no setter.
 */
package com.norronia.yueyue.electric.entity.event_bus.download;

import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicDownload;

public class EventDownloadComplete {
    MusicDownload musicDownload;

    public EventDownloadComplete(MusicDownload musicDownload) {
        this.musicDownload = musicDownload;
    }

    public MusicDownload getMusicDownload() {
        return musicDownload;
    }
}
