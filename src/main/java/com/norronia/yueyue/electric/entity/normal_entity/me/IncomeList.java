/*
 * Three strings for one income entry: createtime, name and income_coin. The coin value stays text,
 * so summing entries means parsing each one, e.g. "5" and "10" give 15, whereas joining the
 * strings gives "510".
 */
package com.norronia.yueyue.electric.entity.normal_entity.me;

public class IncomeList {
    String createtime;
    String name;
    String income_coin;

    public String getCreatetime() {
        return createtime;
    }

    public String getName() {
        return name;
    }

    public String getIncome_coin() {
        return income_coin;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIncome_coin(String income_coin) {
        this.income_coin = income_coin;
    }
}
