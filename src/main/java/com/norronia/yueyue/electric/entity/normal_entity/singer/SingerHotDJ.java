/*
 * Holds five strings for one entry: id, singer_name, singer_path, intro and attent_status, with
 * plain getters and setters. Unlike Singer it carries an id but no counters. attent_status is
 * text, and each field stays null until it is set.
 */
package com.norronia.yueyue.electric.entity.normal_entity.singer;

public class SingerHotDJ {
    String id;
    String singer_name;
    String singer_path;
    String intro;
    String attent_status;

    public String getId() {
        return id;
    }

    public String getSinger_name() {
        return singer_name;
    }

    public String getSinger_path() {
        return singer_path;
    }

    public String getIntro() {
        return intro;
    }

    public String getAttent_status() {
        return attent_status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSinger_name(String singer_name) {
        this.singer_name = singer_name;
    }

    public void setSinger_path(String singer_path) {
        this.singer_path = singer_path;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setAttent_status(String attent_status) {
        this.attent_status = attent_status;
    }
}
