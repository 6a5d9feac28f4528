/*
 * Two string values, money and points, with getters and setters; both are text, so any numeric use
 * needs parsing first.
 */
package com.norronia.yueyue.electric.entity.normal_entity;

public class Vip {
    String money;
    String points;

    public String getMoney() {
        return money;
    }

    public String getPoints() {
        return points;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPoints(String points) {
        this.points = points;
    }
}
