/*
 * Carries two ints, currentPosition and duration, set together in the constructor; nothing keeps
 * currentPosition within duration or either value non-negative.
 */
package com.norronia.yueyue.electric.entity.event_bus.play;

public class EventUpdatePlayProgress {
    int currentPosition;
    int duration;

    public EventUpdatePlayProgress(int currentPosition, int duration) {
        this.currentPosition = currentPosition;
        this.duration = duration;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getDuration() {
        return duration;
    }
}
