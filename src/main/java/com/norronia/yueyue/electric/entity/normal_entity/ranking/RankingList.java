/*
 * Two strings per row, name and singer_name, with getters and setters; there is no id field, so a
 * row carries no key of its own.
 */
package com.norronia.yueyue.electric.entity.normal_entity.ranking;

public class RankingList {
    String name;
    String singer_name;

    public String getName() {
        return name;
    }

    public String getSinger_name() {
        return singer_name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSinger_name(String singer_name) {
        this.singer_name = singer_name;
    }
}
