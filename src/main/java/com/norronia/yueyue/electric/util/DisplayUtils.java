package com.norronia.yueyue.electric.util;

import android.util.DisplayMetrics;

import com.norronia.yueyue.electric.application.BaseApplication;

/**
 * Screen size and dp conversion, read from the application's display metrics.
 */
public class DisplayUtils {

    private static DisplayMetrics metrics() {
        return BaseApplication.instance.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * dp to whole pixels, rounded: 50 dp at density 3 gives 150.
     */
    public static int dpToPxInt(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }
}
