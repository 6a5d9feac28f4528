/*
 * Holds a title, an int resId, a list of RankingList rows and an int status, each with a getter
 * and setter. resId and status read as 0 and list as null until their setters run, and setList
 * keeps the caller's list itself rather than a copy.
 */
package com.norronia.yueyue.electric.entity.normal_entity.ranking;

import java.util.List;

/**
 * One board of the ranking list page; built in MusicApi.loadRankingCategories, not parsed.
 */
public class RankingListCate {
    String title;
    int resId;
    List<RankingList> list;
    int status;

    public String getTitle() {
        return title;
    }

    public int getResId() {
        return resId;
    }

    public List<RankingList> getList() {
        return list;
    }

    public int getStatus() {
        return status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setList(List<RankingList> list) {
        this.list = list;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
