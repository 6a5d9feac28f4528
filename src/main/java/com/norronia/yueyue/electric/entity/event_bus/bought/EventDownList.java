/*
 * Holds one batch of MusicDownload items together with a string p, a wait flag and a tag. The
 * constructor sets all four values, and the getters return them unchanged.
 */
package com.norronia.yueyue.electric.entity.event_bus.bought;

import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicDownload;

import java.util.List;

public class EventDownList {
    List<MusicDownload> list;
    String p;
    boolean wait;
    String tag;

    /**
     * The list is stored as the reference passed in and is not copied, so later changes the caller
     * makes to it show through getList.
     */
    public EventDownList(List<MusicDownload> list, String p, boolean wait, String tag) {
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

    public String getTag() {
        return tag;
    }

    public boolean isWait() {
        return wait;
    }

    public void setList(List<MusicDownload> list) {
        this.list = list;
    }

    public void setP(String p) {
        this.p = p;
    }

    /**
     * Unlike the other setters this one returns the same instance, so the tag can be changed
     * inline, e.g. new EventDownList(list, p, false, null).setTag("x").
     */
    public EventDownList setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public void setWait(boolean wait) {
        this.wait = wait;
    }
}
