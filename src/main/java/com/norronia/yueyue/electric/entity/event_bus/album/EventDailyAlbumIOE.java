/*
 * Pairs an error message with an isrec string; the constructor sets both and getters return them
 * unchanged.
 */
package com.norronia.yueyue.electric.entity.event_bus.album;

public class EventDailyAlbumIOE {
    String msg;
    String isrec;

    public EventDailyAlbumIOE(String msg, String isrec) {
        this.msg = msg;
        this.isrec = isrec;
    }

    public String getIsrec() {
        return isrec;
    }

    public String getMsg() {
        return msg;
    }
}
