/*
 * Carries two ints, position and resultP, both set in the constructor; neither is range-checked,
 * so negative values pass straight through.
 */
package com.norronia.yueyue.electric.entity.event_bus.music_box;

public class EventDeleteMusicBox {
    int position;
    int resultP;

    public EventDeleteMusicBox(int position, int resultP) {
        this.position = position;
        this.resultP = resultP;
    }

    public int getPosition() {
        return position;
    }

    public int getResultP() {
        return resultP;
    }
}
