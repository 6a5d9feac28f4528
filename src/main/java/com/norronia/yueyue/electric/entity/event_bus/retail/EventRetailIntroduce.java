/*
 * Holds a list of RetailIntroduce entries plus two strings, notice and invite_num, all assigned in
 * the constructor.
 */
package com.norronia.yueyue.electric.entity.event_bus.retail;

import com.norronia.yueyue.electric.entity.normal_entity.retail.RetailIntroduce;

import java.util.List;

public class EventRetailIntroduce {
    List<RetailIntroduce> list;
    String notice;
    /**
     * A String, not a number, so it is returned exactly as the caller supplied it.
     */
    String invite_num;

    public EventRetailIntroduce(List<RetailIntroduce> list, String notice, String invite_num) {
        this.list = list;
        this.notice = notice;
        this.invite_num = invite_num;
    }

    public List<RetailIntroduce> getList() {
        return list;
    }

    public String getNotice() {
        return notice;
    }

    public String getInvite_num() {
        return invite_num;
    }
}
