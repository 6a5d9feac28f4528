/*
 * Carries a single int status from the constructor, unchecked, and read back by getStatus.
 */
package com.norronia.yueyue.electric.entity.event_bus.picture.sliding;

public class EventPopularPictureEnable {
    int status;

    public EventPopularPictureEnable(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
