/*
 * Holds a mutable int time, which reads zero until setTime assigns it.
 */
package com.norronia.yueyue.electric.entity.event_bus.login;

public class EventLoginCodeDelayUpdate {
    int time;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
