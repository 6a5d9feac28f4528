package com.norronia.yueyue.electric.entity.event_bus.album;

import com.norronia.yueyue.electric.entity.normal_entity.album.DailyAlbum;

import java.util.List;

/**
 * isrec is the type the caller passed to the loader, not the one sent to the server.
 */
public class EventDailyAlbum {
    List<DailyAlbum> list;
    String p;
    String isrec;
    boolean wait;

    public EventDailyAlbum(List<DailyAlbum> list, String p, String isrec, boolean wait) {
        this.list = list;
        this.p = p;
        this.isrec = isrec;
        this.wait = wait;
    }

    public String getIsrec() {
        return isrec;
    }

    public List<DailyAlbum> getList() {
        return list;
    }

    public String getP() {
        return p;
    }

    public boolean isWait() {
        return wait;
    }
}
