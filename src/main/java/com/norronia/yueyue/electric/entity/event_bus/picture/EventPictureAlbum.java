/*
 * Bundles a type string, the p string, a list of PicAlbum entries and a wait flag; type here is a
 * String, not an int as in the ranking holders.
 */
package com.norronia.yueyue.electric.entity.event_bus.picture;

import com.norronia.yueyue.electric.entity.normal_entity.picture.PicAlbum;

import java.util.List;

public class EventPictureAlbum {
    String type;
    String p;
    List<PicAlbum> list;
    boolean wait;

    public EventPictureAlbum(String type, String p, List<PicAlbum> list, boolean wait) {
        this.type = type;
        this.p = p;
        // The list is held by reference, not copied.
        this.list = list;
        this.wait = wait;
    }

    public String getType() {
        return type;
    }

    public String getP() {
        return p;
    }

    public List<PicAlbum> getList() {
        return list;
    }

    public boolean isWait() {
        return wait;
    }
}
