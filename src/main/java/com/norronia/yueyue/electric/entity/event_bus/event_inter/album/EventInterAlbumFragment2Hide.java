/*
 * Carries one tag string, stored as given and returned by getTag.
 */
package com.norronia.yueyue.electric.entity.event_bus.event_inter.album;

public class EventInterAlbumFragment2Hide {
    String tag;

    public EventInterAlbumFragment2Hide(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
