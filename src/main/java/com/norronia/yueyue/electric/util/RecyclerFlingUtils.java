package com.norronia.yueyue.electric.util;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerFlingUtils {

    /**
     * Stops a running fling or smooth scroll, so a following scrollToPosition is not overridden.
     */
    public static void stopFling(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.stopScroll();
        }
    }
}
