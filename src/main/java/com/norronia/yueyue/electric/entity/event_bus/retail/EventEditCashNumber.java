/*
 * Carries only a tagClass string, assigned in the constructor and returned by getTagClass.
 */
package com.norronia.yueyue.electric.entity.event_bus.retail;

public class EventEditCashNumber {
    String tagClass;

    public EventEditCashNumber(String tagClass) {
        this.tagClass = tagClass;
    }

    public String getTagClass() {
        return tagClass;
    }
}
