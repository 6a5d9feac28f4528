/*
 * Pairs a msg string with the int type, the same type field EventDayRanking carries.
 */
package com.norronia.yueyue.electric.entity.event_bus.ranking;

public class EventDayRankingIOE {
    String msg;
    int type;

    public EventDayRankingIOE(String msg, int type) {
        this.msg = msg;
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public int getType() {
        return type;
    }
}
