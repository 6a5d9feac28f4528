/*
 * Carries one fragment to open, typed as BaseBackPressFragment rather than BaseFragment; unlike
 * EventOpenMainSliding, it has no fromFragment.
 */
package com.norronia.yueyue.electric.entity.event_bus.drag_left.about_us;

import com.norronia.yueyue.electric.base.fragment.BaseBackPressFragment;

public class EventOpenAboutUSSliding {
    BaseBackPressFragment baseBackPressFragment;

    public EventOpenAboutUSSliding(BaseBackPressFragment baseBackPressFragment) {
        this.baseBackPressFragment = baseBackPressFragment;
    }

    public BaseBackPressFragment getBaseBackPressFragment() {
        return baseBackPressFragment;
    }
}
