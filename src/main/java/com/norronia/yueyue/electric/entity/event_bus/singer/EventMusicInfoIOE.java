/*
 * Carries one String id, set in the constructor and returned unchanged by getId.
 */
package com.norronia.yueyue.electric.entity.event_bus.singer;

public class EventMusicInfoIOE {
    String id;

    public EventMusicInfoIOE(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
