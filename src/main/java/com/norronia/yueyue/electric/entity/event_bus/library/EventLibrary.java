/*
 * Carries a list of LibraryCategoryAll entries under the field cate_list, together with a wait
 * flag; the constructor sets both once, and it keeps the list by reference.
 */
package com.norronia.yueyue.electric.entity.event_bus.library;

import com.norronia.yueyue.electric.entity.normal_entity.library.LibraryCategoryAll;

import java.util.List;

public class EventLibrary {
    List<LibraryCategoryAll> cate_list;
    boolean wait;

    public EventLibrary(List<LibraryCategoryAll> cate_list, boolean wait) {
        this.cate_list = cate_list;
        this.wait = wait;
    }

    public List<LibraryCategoryAll> getCate_list() {
        return cate_list;
    }

    public boolean isWait() {
        return wait;
    }
}
