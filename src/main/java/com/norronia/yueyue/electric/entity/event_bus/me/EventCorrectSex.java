/*
 * Holds a single sex string, set once in the constructor and read through getSex.
 */
package com.norronia.yueyue.electric.entity.event_bus.me;

public class EventCorrectSex {
    String sex;

    public EventCorrectSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }
}
