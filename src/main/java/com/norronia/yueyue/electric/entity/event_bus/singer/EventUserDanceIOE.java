/*
 * Pairs a message with a dance_type string, both set in the constructor; the getter getDance_type
 * keeps the field's name as written.
 */
package com.norronia.yueyue.electric.entity.event_bus.singer;

public class EventUserDanceIOE {
    String msg;
    String dance_type;

    public EventUserDanceIOE(String msg, String dance_type) {
        this.msg = msg;
        this.dance_type = dance_type;
    }

    public String getMsg() {
        return msg;
    }

    public String getDance_type() {
        return dance_type;
    }
}
