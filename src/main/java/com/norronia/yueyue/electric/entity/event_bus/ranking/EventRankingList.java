/*
 * Groups a list of RankingListCate entries with the p string and a wait flag; the getters return
 * exactly the constructor's arguments.
 */
package com.norronia.yueyue.electric.entity.event_bus.ranking;

import com.norronia.yueyue.electric.entity.normal_entity.ranking.RankingListCate;

import java.util.List;

public class EventRankingList {
    List<RankingListCate> list;
    String p;
    boolean wait;

    public EventRankingList(List<RankingListCate> list, String p, boolean wait) {
        // Kept by reference, not copied.
        this.list = list;
        this.p = p;
        this.wait = wait;
    }

    public List<RankingListCate> getList() {
        return list;
    }

    public String getP() {
        return p;
    }

    public boolean isWait() {
        return wait;
    }
}
