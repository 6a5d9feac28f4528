/*
 * Process-wide singleton that creates one MediaPlayer eagerly and hands that same instance to
 * every caller, including the playback service.
 */
package com.norronia.yueyue.electric.service;

import android.media.MediaPlayer;

public class MediaPlayerHolder {

    private static final MediaPlayerHolder instance = new MediaPlayerHolder();
    volatile MediaPlayer mediaPlayer = new MediaPlayer();

    private MediaPlayerHolder() {

    }

    public static MediaPlayerHolder getInstance() {
        return instance;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }
}
