/*
 * Holds a start and end integer pair with a vip_str text in plain fields with getters and setters;
 * both ints read 0 until they are set.
 */
package com.norronia.yueyue.electric.entity.normal_entity.retail;

public class RetailIntroduce {
    int start;
    int end;
    String vip_str;

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public String getVip_str() {
        return vip_str;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setVip_str(String vip_str) {
        this.vip_str = vip_str;
    }
}
