/*
 * Carries one int status, stored unchanged; this class checks no range.
 */
package com.norronia.yueyue.electric.entity.event_bus.event_inter.album.album_sliding;

public class EventAlbumSlidingEnable {
    int status;

    public EventAlbumSlidingEnable(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
