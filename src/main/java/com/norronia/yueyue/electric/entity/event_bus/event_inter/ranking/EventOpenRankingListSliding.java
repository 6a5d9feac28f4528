/*
 * Carries one BaseFragment, though its field and getter are named baseBackPressFragment; the
 * constructor stores the reference as passed, null included.
 */
package com.norronia.yueyue.electric.entity.event_bus.event_inter.ranking;

import com.norronia.yueyue.electric.base.fragment.BaseFragment;

public class EventOpenRankingListSliding {
    BaseFragment baseBackPressFragment;

    public EventOpenRankingListSliding(BaseFragment baseBackPressFragment) {
        this.baseBackPressFragment = baseBackPressFragment;
    }

    public BaseFragment getBaseBackPressFragment() {
        return baseBackPressFragment;
    }
}
