/*
 * Carries a list of Vip entries; the getter hands back the exact list given to the constructor.
 */
package com.norronia.yueyue.electric.entity.event_bus.me.vip;

import com.norronia.yueyue.electric.entity.normal_entity.Vip;

import java.util.List;

public class EventVipPrice {
    List<Vip> list;

    public EventVipPrice(List<Vip> list) {
        this.list = list;
    }

    public List<Vip> getList() {
        return list;
    }
}
