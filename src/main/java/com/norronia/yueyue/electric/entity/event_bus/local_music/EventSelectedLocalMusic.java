/*
 * Carries a single LocalMusic, the one-item counterpart of EventLocalMusic's list; the reference
 * is stored as passed.
 */
package com.norronia.yueyue.electric.entity.event_bus.local_music;

import com.norronia.yueyue.electric.entity.normal_entity.LocalMusic;

public class EventSelectedLocalMusic {
    LocalMusic localMusic;

    public EventSelectedLocalMusic(LocalMusic localMusic) {
        this.localMusic = localMusic;
    }

    public LocalMusic getLocalMusic() {
        return localMusic;
    }
}
