package com.norronia.yueyue.electric.entity.event_bus.album;

/**
 * Posted only when the album request itself fails. No screen subscribes to it; the screens listen
 * for EventAlbumMusicIOE.
 */
public class EventAlbumIOE {
    String msg;

    public EventAlbumIOE(String msg) {
        this.msg = msg;
    }
}
