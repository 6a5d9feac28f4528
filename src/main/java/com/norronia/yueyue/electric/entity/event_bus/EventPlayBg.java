/*
 * Carries one int status fixed at construction and readable only from this package.
 */
package com.norronia.yueyue.electric.entity.event_bus;

public class EventPlayBg {
    int status;

    public EventPlayBg(int status) {
        this.status = status;
    }
}
