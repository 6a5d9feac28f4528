/*
 * An id and name pair with a selected flag that defaults to false. The two-argument constructor
 * fills only id and name, and setSelected returns this so calls can chain, e.g. new Category(id,
 * name).setSelected(true).
 */
package com.norronia.yueyue.electric.entity.normal_entity.library;

public class Category {
    String id;
    String name;
    boolean selected;

    public Category() {
    }

    public Category(String id, String name) {
        this.id = id;
        this.name = name;
    }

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

    public Category setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }
}
