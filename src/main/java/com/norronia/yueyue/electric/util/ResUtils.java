package com.norronia.yueyue.electric.util;

import androidx.core.content.ContextCompat;

import com.norronia.yueyue.electric.application.BaseApplication;

/**
 * Colours and dimensions of the app's resources, read through the application context.
 */
public class ResUtils {

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(BaseApplication.instance, colorRes);
    }

    /**
     * The dimension in pixels, cut to an int (offset rounding).
     */
    public static int getDimen(int dimenRes) {
        return BaseApplication.instance.getResources().getDimensionPixelOffset(dimenRes);
    }

    /**
     * The dimension in pixels, rounded, at least 1 for a non-zero size.
     */
    public static int getDimenPx(int dimenRes) {
        return BaseApplication.instance.getResources().getDimensionPixelSize(dimenRes);
    }
}
