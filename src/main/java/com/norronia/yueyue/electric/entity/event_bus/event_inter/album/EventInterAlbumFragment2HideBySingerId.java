/*
 * Carries one singer_id string; same shape as the tag-based variant, but keyed by that id.
 */
package com.norronia.yueyue.electric.entity.event_bus.event_inter.album;

public class EventInterAlbumFragment2HideBySingerId {
    String singer_id;

    public EventInterAlbumFragment2HideBySingerId(String singer_id) {
        this.singer_id = singer_id;
    }

    public String getSinger_id() {
        return singer_id;
    }
}
