/*
 * Carries a single id string, stored unchanged and returned by getId.
 */
package com.norronia.yueyue.electric.entity.event_bus.library;

public class EventDailyInterAlbumFragmentShow {
    String id;

    public EventDailyInterAlbumFragmentShow(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
