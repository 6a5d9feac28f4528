/*
 * Six strings for one picture album: id, name, num, path, singer_name and singer_path. num is
 * text, so a count such as "3" must be parsed before arithmetic. Each field has one plain getter
 * and setter with no checks.
 */
package com.norronia.yueyue.electric.entity.normal_entity.picture;

public class PicAlbum {
    String id;
    String name;
    String num;
    String path;
    String singer_name;
    String singer_path;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getPath() {
        return path;
    }

    public String getSinger_name() {
        return singer_name;
    }

    public String getSinger_path() {
        return singer_path;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSinger_name(String singer_name) {
        this.singer_name = singer_name;
    }

    public void setSinger_path(String singer_path) {
        this.singer_path = singer_path;
    }
}
