/*
 * Holds a msg string and an int type, matching EventDayRankingIOE field for field.
 */
package com.norronia.yueyue.electric.entity.event_bus.ranking;

public class EventRankingIOE {
    String msg;
    int type;

    public EventRankingIOE(String msg, int type) {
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
