/*
 * Wraps a single UserInfo reference; setUserInfo swaps it and returns the same instance so the
 * call can be chained.
 */
package com.norronia.yueyue.electric.entity.event_bus.me;

import com.norronia.yueyue.electric.entity.normal_entity.me.UserInfo;

public class EventUserInfo {
    UserInfo userInfo;

    public EventUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public EventUserInfo setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        return this;
    }
}
