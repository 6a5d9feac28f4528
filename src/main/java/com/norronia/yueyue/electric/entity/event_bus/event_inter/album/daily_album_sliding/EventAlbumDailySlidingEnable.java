/*
 * Carries one int status, stored unchanged; no range is enforced by this class.
 */
package com.norronia.yueyue.electric.entity.event_bus.event_inter.album.daily_album_sliding;

public class EventAlbumDailySlidingEnable {
    int status;

    public EventAlbumDailySlidingEnable(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
