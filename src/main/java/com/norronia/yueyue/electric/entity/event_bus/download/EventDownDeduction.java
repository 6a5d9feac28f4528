/*
 * Carries a list of MusicDownload entries with an int status; the list is the reference the caller
 * passed, so later changes to that list show through.
 */
package com.norronia.yueyue.electric.entity.event_bus.download;

import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicDownload;

import java.util.List;

public class EventDownDeduction {
    List<MusicDownload> list;
    int status;

    public EventDownDeduction(List<MusicDownload> list, int status) {
        this.list = list;
        this.status = status;
    }

    public List<MusicDownload> getList() {
        return list;
    }

    public int getStatus() {
        return status;
    }
}
