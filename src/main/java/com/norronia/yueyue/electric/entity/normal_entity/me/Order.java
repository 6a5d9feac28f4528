/*
 * Mutable record of seven strings for one order: id, memo, coin, money, type_name, createtime and
 * status_name. coin and money are separate values with no conversion between them here. Setters
 * accept any value, including null or empty text, without checks.
 */
package com.norronia.yueyue.electric.entity.normal_entity.me;

public class Order {
    String id;
    String memo;
    /**
     * Both amounts are strings, so "2.50" and "2.5" are unequal as text even though they are the
     * same number.
     */
    String coin;
    String money;
    String type_name;
    String createtime;
    String status_name;

    public String getId() {
        return id;
    }

    public String getMemo() {
        return memo;
    }

    public String getCoin() {
        return coin;
    }

    public String getMoney() {
        return money;
    }

    public String getType_name() {
        return type_name;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }
}
