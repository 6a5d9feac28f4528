/*
 * Carries only a tag string, set once and read through getTag.
 */
package com.norronia.yueyue.electric.entity.event_bus.download;

public class EventDownloadALL {
    String tag;

    public EventDownloadALL(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
