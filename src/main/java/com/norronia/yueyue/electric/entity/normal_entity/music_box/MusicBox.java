/*
 * Mutable record of six strings for one entry: id, title, path, intro, cate_id and dance_num, each
 * with a getter and setter. It implements Serializable, so instances can be written and read back
 * with Java object serialization.
 */
package com.norronia.yueyue.electric.entity.normal_entity.music_box;

import java.io.Serializable;

public class MusicBox implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized copies readable after compatible edits; changing
     * it makes previously written instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 79815600508032L;

    String id;
    String title;
    String path;
    String intro;
    String cate_id;
    String dance_num;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getIntro() {
        return intro;
    }

    public String getCate_id() {
        return cate_id;
    }

    public String getDance_num() {
        return dance_num;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public void setDance_num(String dance_num) {
        this.dance_num = dance_num;
    }

}
