/*
 * Bundles a tagClass string, a list of RetailInvite rows, the p string, an int totalCount and a
 * String totalCoin, all set by one constructor and returned by their getters.
 */
package com.norronia.yueyue.electric.entity.event_bus.retail;

import com.norronia.yueyue.electric.entity.normal_entity.retail.RetailInvite;

import java.util.List;

public class EventRetail {
    String tagClass;
    List<RetailInvite> retaillists;
    String p;
    /**
     * Stored as given; nothing ties totalCount to the size of retaillists.
     */
    int totalCount;
    /**
     * A String rather than a number, so any formatting the caller used is kept as is.
     */
    String totalCoin;

    public EventRetail(String tagClass, List<RetailInvite> retaillists, String p, int totalCount, String totalCoin) {
        this.tagClass = tagClass;
        this.retaillists = retaillists;
        this.p = p;
        this.totalCount = totalCount;
        this.totalCoin = totalCoin;
    }

    public String getTagClass() {
        return tagClass;
    }

    public List<RetailInvite> getRetaillists() {
        return retaillists;
    }

    public String getP() {
        return p;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getTotalCoin() {
        return totalCoin;
    }
}
