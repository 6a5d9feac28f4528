/*
 * Carries one message string, set once and read by getMsg.
 */
package com.norronia.yueyue.electric.entity.event_bus.library;

public class EventLibraryIOE {
    String msg;

    public EventLibraryIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
