/*
 * Carries one BaseFragment under the name baseBackPressFragment; the constructor stores it
 * unchanged, with no null check, and no setter follows.
 */
package com.norronia.yueyue.electric.entity.event_bus.event_inter.singer.sliding;

import com.norronia.yueyue.electric.base.fragment.BaseFragment;

public class EventOpenSingerSliding {
    BaseFragment baseBackPressFragment;

    public EventOpenSingerSliding(BaseFragment baseBackPressFragment) {
        this.baseBackPressFragment = baseBackPressFragment;
    }

    public BaseFragment getBaseBackPressFragment() {
        return baseBackPressFragment;
    }
}
