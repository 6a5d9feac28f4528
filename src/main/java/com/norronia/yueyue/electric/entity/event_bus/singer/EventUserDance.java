/*
 * Bundles a list of BaseMusic with p, a refresh flag, a tag and an options string, all fixed at
 * construction with no setters. Nothing is checked or copied, so a null list or null strings are
 * stored and returned exactly as given.
 */
package com.norronia.yueyue.electric.entity.event_bus.singer;

import com.norronia.yueyue.electric.entity.base_music.BaseMusic;

import java.util.List;

public class EventUserDance {
    List<BaseMusic> list;
    String p;
    boolean refresh;
    String tag;
    String options;

    public EventUserDance(List<BaseMusic> list, String p, boolean refresh, String tag, String options) {
        this.list = list;
        this.p = p;
        this.refresh = refresh;
        this.tag = tag;
        this.options = options;
    }

    public List<BaseMusic> getList() {
        return list;
    }

    public String getP() {
        return p;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public String getTag() {
        return tag;
    }

    public String getOptions() {
        return options;
    }
}
