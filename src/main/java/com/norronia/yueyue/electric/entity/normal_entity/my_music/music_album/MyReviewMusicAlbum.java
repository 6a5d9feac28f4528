/*
 * Four strings for one album entry: id, path, name and createtime. The accessors are declared in
 * mixed order, with setId sitting beside getId, but each field still has exactly one getter and
 * one setter.
 */
package com.norronia.yueyue.electric.entity.normal_entity.my_music.music_album;

public class MyReviewMusicAlbum {
    String id;
    String path;
    String name;
    String createtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
