/*
 * Same shape as EventFirstPlay: an item of BaseMusic subtype T and an int position, both set in
 * the constructor and returned as given.
 */
package com.norronia.yueyue.electric.entity.event_bus.play;

import com.norronia.yueyue.electric.entity.base_music.BaseMusic;

public class EventFirstPrePlay<T extends BaseMusic> {
    T baseMusic;
    int position;

    public EventFirstPrePlay(T baseMusic, int position) {
        this.baseMusic = baseMusic;
        this.position = position;
    }

    public T getBaseMusic() {
        return baseMusic;
    }

    public int getPosition() {
        return position;
    }
}
