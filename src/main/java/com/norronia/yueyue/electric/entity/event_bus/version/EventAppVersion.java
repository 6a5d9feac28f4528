/*
 * Wraps one AppVersion object, stored by reference in the constructor and returned as is by
 * getAppVersion.
 */
package com.norronia.yueyue.electric.entity.event_bus.version;

import com.norronia.yueyue.electric.entity.normal_entity.version.AppVersion;

public class EventAppVersion {
    AppVersion appVersion;

    public EventAppVersion(AppVersion appVersion) {
        this.appVersion = appVersion;
    }

    public AppVersion getAppVersion() {
        return appVersion;
    }
}
