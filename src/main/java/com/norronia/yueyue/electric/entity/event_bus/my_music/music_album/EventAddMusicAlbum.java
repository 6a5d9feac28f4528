/*
 * Carries only a tagClass string, set in the constructor and read back via getTagClass.
 */
package com.norronia.yueyue.electric.entity.event_bus.my_music.music_album;

public class EventAddMusicAlbum {
    String tagClass;

    public EventAddMusicAlbum(String tagClass) {
        this.tagClass = tagClass;
    }

    public String getTagClass() {
        return tagClass;
    }
}
