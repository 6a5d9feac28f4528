/*
 * Bundles a Singer and a tag with optional detail: a SingerMusic list, a DailyAlbum list, two
 * counts and three path strings. The constructor takes only the singer and tag. Everything else
 * stays null or zero until the chained setters fill it, e.g. new EventSinger(s,
 * t).setDance_list(l).setDance_num(l.size()).
 */
package com.norronia.yueyue.electric.entity.event_bus.singer;

import com.norronia.yueyue.electric.entity.normal_entity.album.DailyAlbum;
import com.norronia.yueyue.electric.entity.normal_entity.singer.Singer;
import com.norronia.yueyue.electric.entity.normal_entity.singer.SingerMusic;

import java.io.Serializable;
import java.util.List;

/**
 * Declared Serializable, so its fields are written along with the object; a field holding a
 * non-serializable value would make serialization fail at run time.
 */
public class EventSinger implements Serializable {
    Singer singer;
    private List<SingerMusic> dance_list;
    private List<DailyAlbum> album_list;

    /**
     * The counts are stored independently of the lists; nothing here keeps dance_num equal to
     * dance_list.size() or album_num equal to album_list.size().
     */
    private int dance_num;
    private int album_num;
    private String down_path;
    private String like_path;
    private String play_path;

    String tag;

    public EventSinger(Singer singer, String tag) {
        this.singer = singer;
        this.tag = tag;
    }

    public List<DailyAlbum> getAlbum_list() {
        return album_list;
    }

    public int getAlbum_num() {
        return album_num;
    }

    public List<SingerMusic> getDance_list() {
        return dance_list;
    }

    public int getDance_num() {
        return dance_num;
    }

    public String getDown_path() {
        return down_path;
    }

    public String getLike_path() {
        return like_path;
    }

    public String getPlay_path() {
        return play_path;
    }

    public Singer getSinger() {
        return singer;
    }

    public String getTag() {
        return tag;
    }

    public EventSinger setAlbum_list(List<DailyAlbum> album_list) {
        this.album_list = album_list;
        return this;
    }

    public EventSinger setAlbum_num(int album_num) {
        this.album_num = album_num;
        return this;
    }

    public EventSinger setDance_list(List<SingerMusic> dance_list) {
        this.dance_list = dance_list;
        return this;
    }

    public EventSinger setDance_num(int dance_num) {
        this.dance_num = dance_num;
        return this;
    }

    public EventSinger setDown_path(String down_path) {
        this.down_path = down_path;
        return this;
    }

    public EventSinger setLike_path(String like_path) {
        this.like_path = like_path;
        return this;
    }

    public EventSinger setPlay_path(String play_path) {
        this.play_path = play_path;
        return this;
    }

    /**
     * setSinger and setTag return void, unlike the other setters, so they cannot sit in a chain.
     */
    public void setSinger(Singer singer) {
        this.singer = singer;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
