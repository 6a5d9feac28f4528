/*
 * Carries one path string, stored unchanged and returned by getPath.
 */
package com.norronia.yueyue.electric.entity.event_bus.me;

public class EventChangeHeader {
    String path;

    public EventChangeHeader(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
