/*
 * An id and name with a selected flag that defaults to false. Unlike Category, setSelected here
 * returns void, so calls cannot be chained.
 */
package com.norronia.yueyue.electric.entity.normal_entity.picture;

public class PicCate {
    String id;
    String name;
    boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
