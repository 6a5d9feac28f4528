/*
 * Carries the birthday as a plain String; this class checks no date format.
 */
package com.norronia.yueyue.electric.entity.event_bus.me;

public class EventCorrectBirthday {
    String birthday;

    public EventCorrectBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthday() {
        return birthday;
    }
}
