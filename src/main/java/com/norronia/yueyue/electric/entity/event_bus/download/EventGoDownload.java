package com.norronia.yueyue.electric.entity.event_bus.download;

import java.util.List;

/**
 * Posted sticky with the songs to offer on the batch-download screen, which removes it on receipt.
 */
public class EventGoDownload<T> {
    List<T> list;

    public EventGoDownload(List<T> list) {
        this.list = list;
    }

    public List<T> getList() {
        return list;
    }
}
