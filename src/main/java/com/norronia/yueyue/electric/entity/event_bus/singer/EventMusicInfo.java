/*
 * Bundles a MusicInfo, a String id and a list of SingerMusic into one object, all set by the
 * constructor. The list is stored by reference, so later changes to the caller's list show through
 * getList.
 */
package com.norronia.yueyue.electric.entity.event_bus.singer;

import com.norronia.yueyue.electric.entity.normal_entity.singer.MusicInfo;
import com.norronia.yueyue.electric.entity.normal_entity.singer.SingerMusic;

import java.util.List;

public class EventMusicInfo {
    MusicInfo musicInfo;
    String id;
    List<SingerMusic> list;

    public EventMusicInfo(MusicInfo musicInfo, String id, List<SingerMusic> list) {
        this.musicInfo = musicInfo;
        this.id = id;
        this.list = list;
    }

    public MusicInfo getMusicInfo() {
        return musicInfo;
    }

    public String getId() {
        return id;
    }

    public List<SingerMusic> getList() {
        return list;
    }
}
