/*
 * Carries an int status and a code string, both set once in the constructor and read through
 * getters, with no setters.
 */
package com.norronia.yueyue.electric.entity.event_bus.login;

public class EventGetPhoneCode {
    int status;
    String code;

    public EventGetPhoneCode(int status, String code) {
        this.status = status;
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }
}
