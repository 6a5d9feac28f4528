/*
 * Bundles a list of AttentionDj rows with the p string and a wait flag; the constructor sets all
 * three and each getter returns its field unchanged.
 */
package com.norronia.yueyue.electric.entity.event_bus.me.attention;

import com.norronia.yueyue.electric.entity.normal_entity.fans_attention.AttentionDj;

import java.util.List;

public class EventAttentionDj {
    List<AttentionDj> dj_list;
    String p;
    boolean wait;

    public EventAttentionDj(List<AttentionDj> dj_list, String p, boolean wait) {
        // The list reference is stored as given, not copied, so later changes to the caller's list
        // show through getDj_list.
        this.dj_list = dj_list;
        this.p = p;
        this.wait = wait;
    }

    public List<AttentionDj> getDj_list() {
        return dj_list;
    }

    public String getP() {
        return p;
    }

    public boolean isWait() {
        return wait;
    }
}
