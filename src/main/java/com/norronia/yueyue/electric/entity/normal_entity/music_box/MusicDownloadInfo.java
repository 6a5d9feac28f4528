/*
 * Four strings for one download: sum_coin, dance_type, bit_rate and ddyg_size. All are kept as
 * text, so bit_rate and ddyg_size carry whatever units or formatting they arrive with, and nothing
 * here converts or checks them.
 */
package com.norronia.yueyue.electric.entity.normal_entity.music_box;

public class MusicDownloadInfo {
    String sum_coin;
    String dance_type;
    String bit_rate;
    String ddyg_size;

    public String getSum_coin() {
        return sum_coin;
    }

    public String getDance_type() {
        return dance_type;
    }

    public String getBit_rate() {
        return bit_rate;
    }

    public String getDdyg_size() {
        return ddyg_size;
    }

    public void setSum_coin(String sum_coin) {
        this.sum_coin = sum_coin;
    }

    public void setDance_type(String dance_type) {
        this.dance_type = dance_type;
    }

    public void setBit_rate(String bit_rate) {
        this.bit_rate = bit_rate;
    }

    public void setDdyg_size(String ddyg_size) {
        this.ddyg_size = ddyg_size;
    }
}
