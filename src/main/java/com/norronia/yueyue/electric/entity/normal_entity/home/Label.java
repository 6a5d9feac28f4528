/*
 * Holds a single name string with a getter and setter.
 */
package com.norronia.yueyue.electric.entity.normal_entity.home;

public class Label {
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
