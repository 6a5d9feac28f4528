/*
 * Carries one album_id string; the album-keyed counterpart of the singer_id event in the album
 * package.
 */
package com.norronia.yueyue.electric.entity.event_bus.event_inter.singer;

public class EventInterSingerFragment2HideByAlbumId {
    String album_id;

    public EventInterSingerFragment2HideByAlbumId(String album_id) {
        this.album_id = album_id;
    }

    public String getAlbum_id() {
        return album_id;
    }
}
