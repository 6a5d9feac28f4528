package com.norronia.yueyue.electric.widget.i;

import android.view.View;
import android.view.ViewGroup;

public class AdViewUtils {

    /**
     * Takes a view out of its parent, if it has one, so it can be added elsewhere.
     */
    public static void removeFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
