/*
 * Holds one MusicBox object; getMusicBox returns the very instance passed in, so changes to it are
 * shared with the sender.
 */
package com.norronia.yueyue.electric.entity.event_bus.music_box;

import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicBox;

public class EventSetEditBox {
    MusicBox musicBox;

    public EventSetEditBox(MusicBox musicBox) {
        this.musicBox = musicBox;
    }

    public MusicBox getMusicBox() {
        return musicBox;
    }
}
