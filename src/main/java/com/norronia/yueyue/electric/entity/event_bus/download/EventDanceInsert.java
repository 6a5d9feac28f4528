package com.norronia.yueyue.electric.entity.event_bus.download;

/**
 * Answers insertDance, the free purchase after an ad; DownloadUtils then queues its whole batch.
 */
public class EventDanceInsert {
    String dance_id;

    public EventDanceInsert(String dance_id) {
        this.dance_id = dance_id;
    }
}
