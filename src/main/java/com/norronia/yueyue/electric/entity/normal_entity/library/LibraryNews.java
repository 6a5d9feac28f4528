/*
 * Mutable record of four strings: name, singer_name, path and hits. It has no id field, so two
 * entries can only be told apart by these values or by object identity.
 */
package com.norronia.yueyue.electric.entity.normal_entity.library;

public class LibraryNews {
    String name;
    String singer_name;
    String path;
    String hits;

    public String getName() {
        return name;
    }

    public String getSinger_name() {
        return singer_name;
    }

    public String getPath() {
        return path;
    }

    public String getHits() {
        return hits;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSinger_name(String singer_name) {
        this.singer_name = singer_name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }
}
