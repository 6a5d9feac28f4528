/*
 * Wraps one msg string supplied to the constructor and read back through getMsg.
 */
package com.norronia.yueyue.electric.entity.event_bus.music_box;

public class EventAddMusicToBoxIOE {
    String msg;

    public EventAddMusicToBoxIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
