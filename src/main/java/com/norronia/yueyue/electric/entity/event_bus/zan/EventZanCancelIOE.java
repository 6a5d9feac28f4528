/*
 * Pairs an id with a message string; both come from the constructor and have getters but no
 * setters.
 */
package com.norronia.yueyue.electric.entity.event_bus.zan;

public class EventZanCancelIOE {
    String id;
    String msg;

    public EventZanCancelIOE(String id, String msg) {
        this.id = id;
        this.msg = msg;
    }

    public String getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }
}
