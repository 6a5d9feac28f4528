/*
 * Holds a list of Bank entries; getBanks returns the same list object passed to the constructor.
 */
package com.norronia.yueyue.electric.entity.event_bus.retail;

import com.norronia.yueyue.electric.entity.normal_entity.retail.Bank;

import java.util.List;

public class EventGetBankList {
    List<Bank> banks;

    public EventGetBankList(List<Bank> banks) {
        this.banks = banks;
    }

    public List<Bank> getBanks() {
        return banks;
    }
}
