/*
 * Holds one searchContent string passed to the constructor and returned unchanged by
 * getSearchContent.
 */
package com.norronia.yueyue.electric.entity.event_bus.search;

public class EventSearchHistoryClick {
    String searchContent;

    public EventSearchHistoryClick(String searchContent) {
        this.searchContent = searchContent;
    }

    public String getSearchContent() {
        return searchContent;
    }
}
