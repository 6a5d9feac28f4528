package com.norronia.yueyue.electric.entity.event_bus;

import android.view.View;

/**
 * Status 0 comes with the scrolling view of the play page, status 1 with a null view.
 */
public class EventUpPaneEnableSliding {
    View view;
    int status;

    public EventUpPaneEnableSliding(View view, int status) {
        this.view = view;
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public View getView() {
        return view;
    }
}
