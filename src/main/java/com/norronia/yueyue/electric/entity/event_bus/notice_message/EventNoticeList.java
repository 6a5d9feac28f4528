/*
 * Pairs a list of NoticeMessage items with the p string; both getters return exactly what the
 * constructor stored, including null.
 */
package com.norronia.yueyue.electric.entity.event_bus.notice_message;

import com.norronia.yueyue.electric.entity.normal_entity.message.NoticeMessage;

import java.util.List;

public class EventNoticeList {
    List<NoticeMessage> list;
    String p;

    public EventNoticeList(List<NoticeMessage> list, String p) {
        this.list = list;
        this.p = p;
    }

    public List<NoticeMessage> getList() {
        return list;
    }

    public String getP() {
        return p;
    }
}
