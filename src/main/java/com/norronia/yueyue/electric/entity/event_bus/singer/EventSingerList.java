/*
 * Carries a list of SingerHotDJ together with the String p and the wait flag. All three are set in
 * the constructor, and the list is kept by reference, so an empty or null list passes through
 * unchanged.
 */
package com.norronia.yueyue.electric.entity.event_bus.singer;

import com.norronia.yueyue.electric.entity.normal_entity.singer.SingerHotDJ;

import java.util.List;

public class EventSingerList {
    List<SingerHotDJ> list;
    String p;
    boolean wait;

    public EventSingerList(List<SingerHotDJ> list, String p, boolean wait) {
        this.list = list;
        this.p = p;
        this.wait = wait;
    }

    public List<SingerHotDJ> getList() {
        return list;
    }

    public String getP() {
        return p;
    }

    public boolean isWait() {
        return wait;
    }
}
