/*
 * Pairs a list of SearchMusic results with the p string; getList returns the constructor's own
 * list reference, so no copy is made.
 */
package com.norronia.yueyue.electric.entity.event_bus.search.inter;

import com.norronia.yueyue.electric.entity.normal_entity.search.SearchMusic;

import java.util.List;

public class EventSearchSingleMusic {
    List<SearchMusic> list;
    String p;

    public EventSearchSingleMusic(List<SearchMusic> list, String p) {
        this.list = list;
        this.p = p;
    }

    public List<SearchMusic> getList() {
        return list;
    }

    public String getP() {
        return p;
    }
}
