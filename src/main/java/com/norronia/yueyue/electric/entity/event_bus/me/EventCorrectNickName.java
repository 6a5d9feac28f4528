/*
 * Carries one name string, stored as given and returned by getName.
 */
package com.norronia.yueyue.electric.entity.event_bus.me;

public class EventCorrectNickName {
    String name;

    public EventCorrectNickName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
