/*
 * Holds a list of IncomeList records, stored by reference in the constructor and returned as is by
 * getmIncomeList.
 */
package com.norronia.yueyue.electric.entity.event_bus.retail;

import com.norronia.yueyue.electric.entity.normal_entity.me.IncomeList;

import java.util.List;

public class EventRequestIncome {
    List<IncomeList> mIncomeList;

    public EventRequestIncome(List<IncomeList> mIncomeList) {
        this.mIncomeList = mIncomeList;
    }

    public List<IncomeList> getmIncomeList() {
        return mIncomeList;
    }
}
