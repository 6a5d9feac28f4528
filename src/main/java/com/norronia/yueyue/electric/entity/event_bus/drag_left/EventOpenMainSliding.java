package com.norronia.yueyue.electric.entity.event_bus.drag_left;

import com.norronia.yueyue.electric.base.fragment.BaseFragment;

/**
 * Opens baseBackPressFragment in the main sliding pane. fromFragment is the screen it is opened
 * from and may be null.
 */
public class EventOpenMainSliding {
    BaseFragment fromFragment;
    BaseFragment baseBackPressFragment;

    public EventOpenMainSliding(BaseFragment fromFragment, BaseFragment baseBackPressFragment) {
        this.fromFragment = fromFragment;
        this.baseBackPressFragment = baseBackPressFragment;
    }

    public BaseFragment getBaseBackPressFragment() {
        return baseBackPressFragment;
    }

    public BaseFragment getFromFragment() {
        return fromFragment;
    }
}
