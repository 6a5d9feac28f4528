/*
 * Holds one BaseFragment reference, shaped like EventOpenAttentionSliding; the getter returns the
 * very fragment passed in, null included.
 */
package com.norronia.yueyue.electric.entity.event_bus.picture.sliding;

import com.norronia.yueyue.electric.base.fragment.BaseFragment;

public class EventOpenPopularPictureSliding {
    BaseFragment baseBackPressFragment;

    public EventOpenPopularPictureSliding(BaseFragment baseBackPressFragment) {
        this.baseBackPressFragment = baseBackPressFragment;
    }

    public BaseFragment getBaseBackPressFragment() {
        return baseBackPressFragment;
    }
}
