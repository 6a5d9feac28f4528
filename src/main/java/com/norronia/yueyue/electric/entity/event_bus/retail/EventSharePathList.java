/*
 * Wraps one path string, stored at construction and returned by getPath.
 */
package com.norronia.yueyue.electric.entity.event_bus.retail;

public class EventSharePathList {
    String path;

    public EventSharePathList(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
