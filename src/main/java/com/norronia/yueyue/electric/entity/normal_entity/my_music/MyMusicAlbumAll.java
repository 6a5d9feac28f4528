/*
 * An id and name pair with getters and setters; both stay null until they are set.
 */
package com.norronia.yueyue.electric.entity.normal_entity.my_music;

public class MyMusicAlbumAll {
    String id;
    String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
