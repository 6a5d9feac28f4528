package com.norronia.yueyue.electric.entity.event_bus.retail;

public class EventRetailIOE {
    String msg;

    public EventRetailIOE(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
