/*
 * Holds a single msg string, set in the constructor and returned by getMsg.
 */
package com.norronia.yueyue.electric.entity.event_bus.search.inter;

public class EventSearchSingleMusicIOE {
    String msg;

    public EventSearchSingleMusicIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
