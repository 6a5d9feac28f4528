/*
 * Carries a list of MyCashNumber entries; the constructor keeps the reference as given and
 * getMyCashNumbers returns it unchanged, null included.
 */
package com.norronia.yueyue.electric.entity.event_bus.retail;

import com.norronia.yueyue.electric.entity.normal_entity.retail.MyCashNumber;

import java.util.List;

public class EventGetCashNumberList {
    List<MyCashNumber> myCashNumbers;

    public EventGetCashNumberList(List<MyCashNumber> myCashNumbers) {
        this.myCashNumbers = myCashNumbers;
    }

    public List<MyCashNumber> getMyCashNumbers() {
        return myCashNumbers;
    }
}
