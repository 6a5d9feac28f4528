/*
 * Pairs a msg string with the int resultP, the same resultP field that EventDeleteMusicBox
 * carries.
 */
package com.norronia.yueyue.electric.entity.event_bus.music_box;

public class EventDeleteMusicBoxIOE {
    String msg;
    int resultP;

    public EventDeleteMusicBoxIOE(String msg, int resultP) {
        this.msg = msg;
        this.resultP = resultP;
    }

    public String getMsg() {
        return msg;
    }

    public int getResultP() {
        return resultP;
    }
}
