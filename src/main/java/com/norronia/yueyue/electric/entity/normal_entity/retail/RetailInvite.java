/*
 * Holds four strings for one invite entry: name, path, createtime and coin. All are kept as text,
 * so a caller that computes with coin or createtime must parse them, and an unset field is null.
 */
package com.norronia.yueyue.electric.entity.normal_entity.retail;

public class RetailInvite {
    String name;
    String path;
    String createtime;
    String coin;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getCoin() {
        return coin;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }
}
