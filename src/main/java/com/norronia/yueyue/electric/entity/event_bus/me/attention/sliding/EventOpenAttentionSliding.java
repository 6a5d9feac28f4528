/*
 * Holds a reference to one BaseFragment given to the constructor and returns that same object from
 * getBaseBackPressFragment; a null argument is stored and returned as null.
 */
package com.norronia.yueyue.electric.entity.event_bus.me.attention.sliding;

import com.norronia.yueyue.electric.base.fragment.BaseFragment;

public class EventOpenAttentionSliding {
    BaseFragment baseBackPressFragment;

    public EventOpenAttentionSliding(BaseFragment baseBackPressFragment) {
        this.baseBackPressFragment = baseBackPressFragment;
    }

    public BaseFragment getBaseBackPressFragment() {
        return baseBackPressFragment;
    }
}
