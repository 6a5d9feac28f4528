/*
 * One entry of an attendance list: an int day, a coin amount as a string and a sign_status string.
 * day is the only numeric field and reads as 0 when never set.
 */
package com.norronia.yueyue.electric.entity.normal_entity.me;

public class AttendanceList {
    int day;
    String coin;
    String sign_status;

    public int getDay() {
        return day;
    }

    public String getCoin() {
        return coin;
    }

    public String getSign_status() {
        return sign_status;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setSign_status(String sign_status) {
        this.sign_status = sign_status;
    }
}
