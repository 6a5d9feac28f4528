/*
 * Holds six strings for one song list found by search: id, name, path, singer_name, dance_num and
 * hits. dance_num and hits are text, so a caller that sorts or sums them must parse them first;
 * each field stays null until its setter runs.
 */
package com.norronia.yueyue.electric.entity.normal_entity.song_list;

public class SearchSongList {
    String id;
    String name;
    String path;
    String singer_name;
    String dance_num;
    String hits;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getSinger_name() {
        return singer_name;
    }

    public String getDance_num() {
        return dance_num;
    }

    public String getHits() {
        return hits;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSinger_name(String singer_name) {
        this.singer_name = singer_name;
    }

    public void setDance_num(String dance_num) {
        this.dance_num = dance_num;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }
}
