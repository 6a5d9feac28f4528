/*
 * Carries a uid with two boolean flags, inviteCode and bindPhone; the constructor sets all three
 * together, and the class has no setters.
 */
package com.norronia.yueyue.electric.entity.event_bus.login;

public class EventLoginBlock {
    String uid;
    boolean inviteCode;
    boolean bindPhone;

    public EventLoginBlock(String uid, boolean inviteCode, boolean bindPhone) {
        this.uid = uid;
        this.inviteCode = inviteCode;
        this.bindPhone = bindPhone;
    }

    public String getUid() {
        return uid;
    }

    public boolean isInviteCode() {
        return inviteCode;
    }

    public boolean isBindPhone() {
        return bindPhone;
    }
}
