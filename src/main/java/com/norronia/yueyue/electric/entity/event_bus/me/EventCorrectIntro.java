/*
 * Carries one intro string, stored as given and returned by getIntro.
 */
package com.norronia.yueyue.electric.entity.event_bus.me;

public class EventCorrectIntro {
    String intro;

    public EventCorrectIntro(String intro) {
        this.intro = intro;
    }

    public String getIntro() {
        return intro;
    }
}
