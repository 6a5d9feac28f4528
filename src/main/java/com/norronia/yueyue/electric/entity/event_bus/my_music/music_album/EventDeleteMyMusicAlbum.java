/*
 * Has the same three fields as EventDeleteMyMusic, an int status, an int position and a String id,
 * all set by the constructor with no range check on position.
 */
package com.norronia.yueyue.electric.entity.event_bus.my_music.music_album;

public class EventDeleteMyMusicAlbum {
    int status;
    int position;
    String id;

    public EventDeleteMyMusicAlbum(int status, int position, String id) {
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
