/*
 * Three strings with getters and setters: singer_id, singer_name and singer_path. Every field
 * carries the singer_ prefix, unlike the plain id, name and path fields of most other records
 * here, so code reading it must use these exact names.
 */
package com.norronia.yueyue.electric.entity.normal_entity.recommend;

public class RecommendDj {
    String singer_id;
    String singer_name;
    String singer_path;

    public String getSinger_id() {
        return singer_id;
    }

    public String getSinger_name() {
        return singer_name;
    }

    public String getSinger_path() {
        return singer_path;
    }

    public void setSinger_id(String singer_id) {
        this.singer_id = singer_id;
    }

    public void setSinger_name(String singer_name) {
        this.singer_name = singer_name;
    }

    public void setSinger_path(String singer_path) {
        this.singer_path = singer_path;
    }
}
