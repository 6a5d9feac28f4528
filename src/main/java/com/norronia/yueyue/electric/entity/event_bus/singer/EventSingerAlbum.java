/*
 * Carries a list of SingerAlbum entries with a string p, a refresh flag, an album_typep string and
 * a tag, all supplied to the constructor.
 */
package com.norronia.yueyue.electric.entity.event_bus.singer;

import com.norronia.yueyue.electric.entity.normal_entity.singer.SingerAlbum;

import java.util.List;

public class EventSingerAlbum {
    List<SingerAlbum> list;
    String p;
    boolean refresh;
    String album_typep;
    String tag;

    /**
     * The list is kept as the reference passed in, so later changes by the caller appear through
     * getList.
     */
    public EventSingerAlbum(List<SingerAlbum> list, String p, boolean refresh, String album_typep, String tag) {
        this.list = list;
        this.p = p;
        this.refresh = refresh;
        this.album_typep = album_typep;
        this.tag = tag;
    }

    public String getAlbum_typep() {
        return album_typep;
    }

    public List<SingerAlbum> getList() {
        return list;
    }

    public String getP() {
        return p;
    }

    public String getTag() {
        return tag;
    }

    public boolean isRefresh() {
        return refresh;
    }

    /**
     * setAlbum_typep and setTag return this for chaining, while setList, setP and setRefresh
     * return void.
     */
    public EventSingerAlbum setAlbum_typep(String album_typep) {
        this.album_typep = album_typep;
        return this;
    }

    public void setList(List<SingerAlbum> list) {
        this.list = list;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public EventSingerAlbum setTag(String tag) {
        this.tag = tag;
        return this;
    }
}
