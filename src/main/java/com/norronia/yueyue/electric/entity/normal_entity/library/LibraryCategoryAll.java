/*
 * A category id and name together with its dance_list of RecommendMusic. setDance_list stores the
 * given list by reference and getDance_list returns that same list; until it is set, the getter
 * returns null rather than an empty list.
 */
package com.norronia.yueyue.electric.entity.normal_entity.library;

import com.norronia.yueyue.electric.entity.normal_entity.recommend.RecommendMusic;

import java.util.List;

public class LibraryCategoryAll {
    String id;
    String name;
    List<RecommendMusic> dance_list;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<RecommendMusic> getDance_list() {
        return dance_list;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDance_list(List<RecommendMusic> dance_list) {
        this.dance_list = dance_list;
    }
}
