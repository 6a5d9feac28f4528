/*
 * Mutable record of eight values for one song, filled field by field through setters after the
 * implicit no-argument constructor. id, duration, size and album_id are long while the rest are
 * strings, so an unset long reads as 0 and an unset string as null.
 */
package com.norronia.yueyue.electric.entity.normal_entity;

/**
 * A song file found on the device by MusicApi.loadLocalMusic; built from MediaStore, never sent by the server.
 */
public class LocalMusic {
    long id;
    String title;
    String artist;
    long duration;
    long size;
    String url;
    String album;
    /**
     * album_id is stored apart from the album name; the two are set independently and nothing in
     * this class ties one to the other.
     */
    long album_id;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public long getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public String getAlbum() {
        return album;
    }

    public long getAlbum_id() {
        return album_id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setAlbum_id(long album_id) {
        this.album_id = album_id;
    }
}
