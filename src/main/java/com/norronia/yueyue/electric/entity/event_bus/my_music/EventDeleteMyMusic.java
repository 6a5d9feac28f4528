/*
 * Bundles an int status, an int position and a String id, all assigned in the constructor; nothing
 * checks that position lies within any list.
 */
package com.norronia.yueyue.electric.entity.event_bus.my_music;

public class EventDeleteMyMusic {
    int status;
    int position;
    String id;

    public EventDeleteMyMusic(int status, int position, String id) {
        this.status = status;
        this.position = position;
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public int getPosition() {
        return position;
    }

    public String getId() {
        return id;
    }
}
