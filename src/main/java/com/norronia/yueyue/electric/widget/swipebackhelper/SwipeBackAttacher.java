package com.norronia.yueyue.electric.widget.swipebackhelper;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Makes an activity's window translucent with a transparent background, so the activity beneath
 * shows through while this one is swiped away. Calling it again changes nothing.
 */
public class SwipeBackAttacher {

    public static void attach(Activity activity) {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
            return;
        }
        // Before API 30 the conversion is only reachable through the hidden
        // Activity.convertToTranslucent(TranslucentConversionListener, ActivityOptions).
        try {
            Class<?> listenerClass = null;
            for (Class<?> c : Activity.class.getDeclaredClasses()) {
                if (c.getSimpleName().contains("TranslucentConversionListener")) {
                    listenerClass = c;
                }
            }
            Class<?> optionsClass = Class.forName("android.app.ActivityOptions");
            Method convert = Activity.class.getDeclaredMethod("convertToTranslucent", listenerClass, optionsClass);
            convert.setAccessible(true);
            convert.invoke(activity, null, null);
        } catch (Throwable ignored) {
            // The window stays opaque; swiping still works, only the activity beneath is not shown.
        }
    }
}
