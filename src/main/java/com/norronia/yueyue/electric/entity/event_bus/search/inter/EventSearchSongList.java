/*
 * Pairs a list of SearchSongList results with the p string, the same layout as
 * EventSearchSingleMusic; the list is stored and returned by reference.
 */
package com.norronia.yueyue.electric.entity.event_bus.search.inter;

import com.norronia.yueyue.electric.entity.normal_entity.song_list.SearchSongList;

import java.util.List;

public class EventSearchSongList {
    List<SearchSongList> list;
    String p;

    public EventSearchSongList(List<SearchSongList> list, String p) {
        this.list = list;
        this.p = p;
    }

    public List<SearchSongList> getList() {
        return list;
    }

    public String getP() {
        return p;
    }
}
