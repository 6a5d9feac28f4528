/*
 * Pairs a list of Order items with the p string and a refresh flag, all three set in the
 * constructor and returned by their getters.
 */
package com.norronia.yueyue.electric.entity.event_bus.me.order;

import com.norronia.yueyue.electric.entity.normal_entity.me.Order;

import java.util.List;

public class EventOrder {
    List<Order> list;
    String p;
    boolean refresh;

    public EventOrder(List<Order> list, String p, boolean refresh) {
        // The list is kept by reference, so the receiver sees the caller's own list, not a
        // snapshot.
        this.list = list;
        this.p = p;
        this.refresh = refresh;
    }

    public List<Order> getList() {
        return list;
    }

    public String getP() {
        return p;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
