/*
 * Holds a message string with no getter, so only same-package code reads it.
 */
package com.norronia.yueyue.electric.entity.event_bus.home;

public class HomePageIOE {
    String msg;

    public HomePageIOE(String msg) {
        this.msg = msg;
    }
}
