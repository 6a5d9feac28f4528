/*
 * Carries one int status, stored as given; no value range is checked here.
 */
package com.norronia.yueyue.electric.entity.event_bus.event_inter.ranking;

public class EventRankingListSlidingEnable {
    int status;

    public EventRankingListSlidingEnable(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
