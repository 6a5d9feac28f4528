/*
 * Carries one msg string, stored at construction and returned by getMsg.
 */
package com.norronia.yueyue.electric.entity.event_bus.retail;

public class EventRetailIntroduceIOE {
    String msg;

    public EventRetailIntroduceIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
