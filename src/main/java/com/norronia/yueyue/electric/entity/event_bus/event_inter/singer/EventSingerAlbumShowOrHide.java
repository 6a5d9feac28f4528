/*
 * Holds an album_id, a type string and an integer status, all given to the constructor and exposed
 * through plain getters and setters.
 */
package com.norronia.yueyue.electric.entity.event_bus.event_inter.singer;

public class EventSingerAlbumShowOrHide {
    String album_id;
    String type;
    int status;

    public EventSingerAlbumShowOrHide(String album_id, String type, int status) {
        this.album_id = album_id;
        this.type = type;
        this.status = status;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Only setType returns this, so it is the one setter that can be chained directly after the
     * constructor.
     */
    public EventSingerAlbumShowOrHide setType(String type) {
        this.type = type;
        return this;
    }
}
