/*
 * Carries one BaseFragment under the name baseBackPressFragment; the constructor keeps the
 * reference exactly as passed, with no null check or copy.
 */
package com.norronia.yueyue.electric.entity.event_bus.event_inter.album.daily_album_sliding;

import com.norronia.yueyue.electric.base.fragment.BaseFragment;

public class EventOpenAlbumDailySliding {
    BaseFragment baseBackPressFragment;

    public EventOpenAlbumDailySliding(BaseFragment baseBackPressFragment) {
        this.baseBackPressFragment = baseBackPressFragment;
    }

    public BaseFragment getBaseBackPressFragment() {
        return baseBackPressFragment;
    }
}
