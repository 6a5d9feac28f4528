/*
 * Groups a list of MusicDownload with the String p, the wait flag and a tag string, all fixed by
 * the constructor with no setters. getList returns the stored list itself, not a copy, and a null
 * list is kept as given.
 */
package com.norronia.yueyue.electric.entity.event_bus.singer;

import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicDownload;

import java.util.List;

public class EventRecording {
    List<MusicDownload> list;
    String p;
    boolean wait;
    String tag;

    public EventRecording(List<MusicDownload> list, String p, boolean wait, String tag) {
        this.list = list;
        this.p = p;
        this.wait = wait;
        this.tag = tag;
    }

    public List<MusicDownload> getList() {
        return list;
    }

    public String getP() {
        return p;
    }

    public boolean isWait() {
        return wait;
    }

    public String getTag() {
        return tag;
    }
}
