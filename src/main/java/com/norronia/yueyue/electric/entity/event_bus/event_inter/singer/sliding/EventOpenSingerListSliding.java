/*
 * Carries one BaseFragment named baseBackPressFragment; the constructor stores the reference as
 * passed, null included, and there is no setter.
 */
package com.norronia.yueyue.electric.entity.event_bus.event_inter.singer.sliding;

import com.norronia.yueyue.electric.base.fragment.BaseFragment;

public class EventOpenSingerListSliding {
    BaseFragment baseBackPressFragment;

    public EventOpenSingerListSliding(BaseFragment baseBackPressFragment) {
        this.baseBackPressFragment = baseBackPressFragment;
    }

    public BaseFragment getBaseBackPressFragment() {
        return baseBackPressFragment;
    }
}
