/*
 * Carries one msg string, assigned at construction and read through getMsg.
 */
package com.norronia.yueyue.electric.entity.event_bus.ranking;

public class EventRankingListIOE {
    String msg;

    public EventRankingListIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
