/*
 * Holds a list of PicAlbumDetails, the p string and a wait flag, each set in the constructor and
 * read back unchanged.
 */
package com.norronia.yueyue.electric.entity.event_bus.picture;

import com.norronia.yueyue.electric.entity.normal_entity.picture.PicAlbumDetails;

import java.util.List;

public class EventPictureAlbumDetails {
    List<PicAlbumDetails> list;
    String p;
    boolean wait;

    public EventPictureAlbumDetails(List<PicAlbumDetails> list, String p, boolean wait) {
        // Same list object as the caller's; no copy is taken.
        this.list = list;
        this.p = p;
        this.wait = wait;
    }

    public List<PicAlbumDetails> getList() {
        return list;
    }

    public String getP() {
        return p;
    }

    public boolean isWait() {
        return wait;
    }
}
