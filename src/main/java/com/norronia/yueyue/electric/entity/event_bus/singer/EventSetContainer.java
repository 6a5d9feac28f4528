/*
 * Pairs an Android View with an int status; the View is kept as passed, so anything holding this
 * object also keeps that View reachable.
 */
package com.norronia.yueyue.electric.entity.event_bus.singer;

import android.view.View;

public class EventSetContainer {
    View view;
    int status;

    public EventSetContainer(View view, int status) {
        this.view = view;
        this.status = status;
    }

    public View getView() {
        return view;
    }

    public int getStatus() {
        return status;
    }
}
