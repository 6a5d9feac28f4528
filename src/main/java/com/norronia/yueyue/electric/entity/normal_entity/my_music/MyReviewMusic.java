/*
 * Five strings for one entry: id, name, singer_name, hits and best_createtime, each with a plain
 * getter and setter. hits and best_createtime are text, so ordering by them compares character by
 * character, and "100" sorts before "99".
 */
package com.norronia.yueyue.electric.entity.normal_entity.my_music;

public class MyReviewMusic {
    String id;
    String name;
    String singer_name;
    String hits;
    String best_createtime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSinger_name() {
        return singer_name;
    }

    public String getHits() {
        return hits;
    }

    public String getBest_createtime() {
        return best_createtime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSinger_name(String singer_name) {
        this.singer_name = singer_name;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public void setBest_createtime(String best_createtime) {
        this.best_createtime = best_createtime;
    }
}
