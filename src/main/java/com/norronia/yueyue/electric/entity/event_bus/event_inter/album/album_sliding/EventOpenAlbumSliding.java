/*
 * Carries one BaseFragment, though its field and getter are named baseBackPressFragment; the
 * constructor stores the reference as passed, null included.
 */
package com.norronia.yueyue.electric.entity.event_bus.event_inter.album.album_sliding;

import com.norronia.yueyue.electric.base.fragment.BaseFragment;

public class EventOpenAlbumSliding {
    BaseFragment baseBackPressFragment;

    public EventOpenAlbumSliding(BaseFragment baseBackPressFragment) {
        this.baseBackPressFragment = baseBackPressFragment;
    }

    public BaseFragment getBaseBackPressFragment() {
        return baseBackPressFragment;
    }
}
