/*
 * Holds one BaseBackPressFragment reference, set once by the constructor and read back through a
 * getter; there is no setter.
 */
package com.norronia.yueyue.electric.entity.event_bus.search.sliding;

import com.norronia.yueyue.electric.base.fragment.BaseBackPressFragment;

public class EventOpenSearchSliding {
    /**
     * Package-private, so other code in this package can still reassign it directly.
     */
    BaseBackPressFragment baseBackPressFragment;

    public EventOpenSearchSliding(BaseBackPressFragment baseBackPressFragment) {
        this.baseBackPressFragment = baseBackPressFragment;
    }

    public BaseBackPressFragment getBaseBackPressFragment() {
        return baseBackPressFragment;
    }
}
