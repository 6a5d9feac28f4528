/*
 * Has the same four fields as EventDayRanking: a Ranking list, the p string, an int type and a
 * wait flag, each returned exactly as stored.
 */
package com.norronia.yueyue.electric.entity.event_bus.ranking;

import com.norronia.yueyue.electric.entity.normal_entity.ranking.Ranking;

import java.util.List;

public class EventRanking {
    List<Ranking> list;
    String p;
    int type;
    boolean wait;

    public EventRanking(List<Ranking> list, String p, int type, boolean wait) {
        // The list is not copied; receiver and sender share it.
        this.list = list;
        this.p = p;
        this.type = type;
        this.wait = wait;
    }

    public List<Ranking> getList() {
        return list;
    }

    public String getP() {
        return p;
    }

    public int getType() {
        return type;
    }

    public boolean isWait() {
        return wait;
    }
}
