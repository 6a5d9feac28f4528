/*
 * Holds one message string, set in the constructor and exposed only through getMsg.
 */
package com.norronia.yueyue.electric.entity.normal_entity.music_box;

public class EventDeleteFromBoxIOE {
    String msg;

    public EventDeleteFromBoxIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
