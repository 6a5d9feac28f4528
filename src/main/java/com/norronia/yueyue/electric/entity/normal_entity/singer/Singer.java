/*
 * Holds nine strings for one singer: name, path, intro and vip_status, then attent_status and the
 * counters attent_num, fans_num, dance_num and hits. The counters are text, not numbers, so any
 * sum or comparison must parse them first, and an unset field stays null. There is no id field, so
 * an instance cannot be matched to a MusicInfo's singer_id on its own.
 */
package com.norronia.yueyue.electric.entity.normal_entity.singer;

public class Singer {
    String name;
    String path;
    String intro;
    String vip_status;
    /**
     * attent_status and attent_num are separate texts; setting one leaves the other as it was.
     */
    String attent_status;
    String attent_num;
    String fans_num;
    String dance_num;
    String hits;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getIntro() {
        return intro;
    }

    public String getVip_status() {
        return vip_status;
    }

    public String getAttent_status() {
        return attent_status;
    }

    public String getAttent_num() {
        return attent_num;
    }

    public String getFans_num() {
        return fans_num;
    }

    public String getDance_num() {
        return dance_num;
    }

    public String getHits() {
        return hits;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setVip_status(String vip_status) {
        this.vip_status = vip_status;
    }

    public void setAttent_status(String attent_status) {
        this.attent_status = attent_status;
    }

    public void setAttent_num(String attent_num) {
        this.attent_num = attent_num;
    }

    public void setFans_num(String fans_num) {
        this.fans_num = fans_num;
    }

    public void setDance_num(String dance_num) {
        this.dance_num = dance_num;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }
}
