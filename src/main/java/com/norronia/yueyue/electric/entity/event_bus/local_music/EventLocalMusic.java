/*
 * Carries a list of LocalMusic entries, stored as the reference passed in, with no copy or null
 * check made.
 */
package com.norronia.yueyue.electric.entity.event_bus.local_music;

import com.norronia.yueyue.electric.entity.normal_entity.LocalMusic;

import java.util.List;

public class EventLocalMusic {
    List<LocalMusic> list;

    public EventLocalMusic(List<LocalMusic> list) {
        this.list = list;
    }

    public List<LocalMusic> getList() {
        return list;
    }
}
