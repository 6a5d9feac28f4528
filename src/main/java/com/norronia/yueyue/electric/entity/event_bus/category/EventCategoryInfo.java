/*
 * Carries a list of SearchMusic results and a second list of Category entries, along with a string
 * p, a wait flag and a tagClass string. The constructor fills all five, and the getters hand them
 * back unchanged.
 */
package com.norronia.yueyue.electric.entity.event_bus.category;

import com.norronia.yueyue.electric.entity.normal_entity.library.Category;
import com.norronia.yueyue.electric.entity.normal_entity.search.SearchMusic;

import java.util.List;

public class EventCategoryInfo {
    List<SearchMusic> list;
    List<Category> listCateTwo;
    String p;
    boolean wait;
    String tagClass;

    /**
     * Both lists are kept as the references passed in, so edits the caller makes to them
     * afterwards show through getList and getListCateTwo.
     */
    public EventCategoryInfo(List<SearchMusic> list, List<Category> listCateTwo, String p, boolean wait, String tagClass) {
        this.list = list;
        this.listCateTwo = listCateTwo;
        this.p = p;
        this.wait = wait;
        this.tagClass = tagClass;
    }

    public List<SearchMusic> getList() {
        return list;
    }

    public List<Category> getListCateTwo() {
        return listCateTwo;
    }

    public String getP() {
        return p;
    }

    public String getTagClass() {
        return tagClass;
    }

    public boolean isWait() {
        return wait;
    }

    public void setList(List<SearchMusic> list) {
        this.list = list;
    }

    public void setListCateTwo(List<Category> listCateTwo) {
        this.listCateTwo = listCateTwo;
    }

    public void setP(String p) {
        this.p = p;
    }

    /**
     * Returns this so tagClass can be reset in the same expression that builds the object; the
     * other setters return nothing.
     */
    public EventCategoryInfo setTagClass(String tagClass) {
        this.tagClass = tagClass;
        return this;
    }

    public void setWait(boolean wait) {
        this.wait = wait;
    }
}
