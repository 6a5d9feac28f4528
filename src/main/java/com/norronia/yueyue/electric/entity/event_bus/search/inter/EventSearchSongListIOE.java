/*
 * Stores one msg string passed to the constructor and hands it back through getMsg.
 */
package com.norronia.yueyue.electric.entity.event_bus.search.inter;

public class EventSearchSongListIOE {
    String msg;

    public EventSearchSongListIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
