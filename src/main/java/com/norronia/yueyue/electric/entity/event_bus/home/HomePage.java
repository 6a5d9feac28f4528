/*
 * Gathers RecommendDj, DailyAlbum, HomeDailyAlbum, Label and LibraryBanner lists with a refresh
 * flag, plus six path/desc string pairs. The five lists and refresh can be filled together in two
 * ways: the six-argument constructor, or setList on an instance made with the no-argument
 * constructor. Both assign the same six fields in the same order. The twelve path and desc strings
 * are set only one at a time through their own setters, so neither bulk route touches them.
 */
package com.norronia.yueyue.electric.entity.event_bus.home;

import com.norronia.yueyue.electric.entity.normal_entity.album.DailyAlbum;
import com.norronia.yueyue.electric.entity.normal_entity.album.HomeDailyAlbum;
import com.norronia.yueyue.electric.entity.normal_entity.home.Label;
import com.norronia.yueyue.electric.entity.normal_entity.library.LibraryBanner;
import com.norronia.yueyue.electric.entity.normal_entity.recommend.RecommendDj;

import java.util.List;

public class HomePage {
    /**
     * These five list fields and refresh have package access, so classes in the same package can
     * read or write them without going through the getters.
     */
    List<RecommendDj> djList;
    List<DailyAlbum> albums;
    List<HomeDailyAlbum> homeDailyAlbums;
    List<Label> labels;
    List<LibraryBanner> banners;
    boolean refresh;

    /**
     * The twelve strings form path/desc pairs for down, hot, collect, new, zan and today. Nothing
     * in the class links a path to its desc, so each half of a pair has to be set on its own.
     */
    private String down_path;
    private String down_desc;
    private String hot_path;
    private String hot_desc;
    private String collect_path;
    private String collect_desc;

    private String new_path;
    private String new_desc;
    private String zan_path;
    private String zan_desc;
    private String today_path;
    private String today_desc;

    /**
     * Leaves every list and string null and refresh false until setList or the individual setters
     * fill them.
     */
    public HomePage() {
    }

    public List<DailyAlbum> getAlbums() {
        return albums;
    }

    public List<LibraryBanner> getBanners() {
        return banners;
    }

    public String getCollect_desc() {
        return collect_desc;
    }

    public String getCollect_path() {
        return collect_path;
    }

    public List<RecommendDj> getDjList() {
        return djList;
    }

    public String getDown_desc() {
        return down_desc;
    }

    public String getDown_path() {
        return down_path;
    }

    public List<HomeDailyAlbum> getHomeDailyAlbums() {
        return homeDailyAlbums;
    }

    public String getHot_desc() {
        return hot_desc;
    }

    public String getHot_path() {
        return hot_path;
    }

    public List<Label> getLabels() {
        return labels;
    }

    public String getNew_desc() {
        return new_desc;
    }

    public String getNew_path() {
        return new_path;
    }

    public String getToday_desc() {
        return today_desc;
    }

    public String getToday_path() {
        return today_path;
    }

    public String getZan_desc() {
        return zan_desc;
    }

    public String getZan_path() {
        return zan_path;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setAlbums(List<DailyAlbum> albums) {
        this.albums = albums;
    }

    public void setBanners(List<LibraryBanner> banners) {
        this.banners = banners;
    }

    public void setCollect_desc(String collect_desc) {
        this.collect_desc = collect_desc;
    }

    public void setCollect_path(String collect_path) {
        this.collect_path = collect_path;
    }

    public void setDjList(List<RecommendDj> djList) {
        this.djList = djList;
    }

    public void setDown_desc(String down_desc) {
        this.down_desc = down_desc;
    }

    public void setDown_path(String down_path) {
        this.down_path = down_path;
    }

    public void setHomeDailyAlbums(List<HomeDailyAlbum> homeDailyAlbums) {
        this.homeDailyAlbums = homeDailyAlbums;
    }

    public void setHot_desc(String hot_desc) {
        this.hot_desc = hot_desc;
    }

    public void setHot_path(String hot_path) {
        this.hot_path = hot_path;
    }

    public void setLabels(List<Label> labels) {
        this.labels = labels;
    }

    /**
     * Replaces all five lists and refresh in one call, mirroring the six-argument constructor, so
     * a reused instance can be refilled. The path and desc strings keep whatever they held before.
     * The lists are stored as given, not copied.
     */
    public void setList(List<RecommendDj> djList, List<DailyAlbum> albums, List<HomeDailyAlbum> homeDailyAlbums, List<Label> labels, List<LibraryBanner> banners, boolean refresh) {
        this.djList = djList;
        this.albums = albums;
        this.homeDailyAlbums = homeDailyAlbums;
        this.labels = labels;
        this.banners = banners;
        this.refresh = refresh;
    }

    public void setNew_desc(String new_desc) {
        this.new_desc = new_desc;
    }

    public void setNew_path(String new_path) {
        this.new_path = new_path;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setToday_desc(String today_desc) {
        this.today_desc = today_desc;
    }

    public void setToday_path(String today_path) {
        this.today_path = today_path;
    }

    public void setZan_desc(String zan_desc) {
        this.zan_desc = zan_desc;
    }

    public void setZan_path(String zan_path) {
        this.zan_path = zan_path;
    }

    /**
     * Sets the same six fields as setList; the twelve path and desc strings stay null until their
     * setters are called.
     */
    public HomePage(List<RecommendDj> djList, List<DailyAlbum> albums, List<HomeDailyAlbum> homeDailyAlbums, List<Label> labels, List<LibraryBanner> banners, boolean refresh) {
        this.djList = djList;
        this.albums = albums;
        this.homeDailyAlbums = homeDailyAlbums;
        this.labels = labels;
        this.banners = banners;
        this.refresh = refresh;
    }
}
