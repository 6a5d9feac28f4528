/*
 * Carries a list of LibraryCategoryAll entries plus a tagClass string; a subscriber can compare
 * tagClass with its own and skip events meant for another.
 */
package com.norronia.yueyue.electric.entity.event_bus.library;

import com.norronia.yueyue.electric.entity.normal_entity.library.LibraryCategoryAll;

import java.util.List;

public class EventLibraryCate {
    List<LibraryCategoryAll> cate;
    String tagClass;

    public EventLibraryCate(List<LibraryCategoryAll> cate, String tagClass) {
        this.cate = cate;
        this.tagClass = tagClass;
    }

    public List<LibraryCategoryAll> getCate() {
        return cate;
    }

    public String getTagClass() {
        return tagClass;
    }
}
