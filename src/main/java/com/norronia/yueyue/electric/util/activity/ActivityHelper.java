package com.norronia.yueyue.electric.util.activity;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.norronia.yueyue.electric.util.skin.SkinManager;

/**
 * Window set-up shared by the activities, called in onCreate before setContentView: the status bar
 * is drawn by the app in the skin colour, so it runs on from the skin-coloured title bar.
 */
public class ActivityHelper {

    public static void init(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(SkinManager.getInstance().getSkinColor());
    }

    /**
     * Same as init.
     */
    public static void setup(Activity activity) {
        init(activity);
    }

    /**
     * Same as init.
     */
    public static void attach(Activity activity) {
        init(activity);
    }

    /**
     * Same as init.
     */
    public static void initWindow(Activity activity) {
        init(activity);
    }

    /**
     * Status bar in the given colour resource instead of the skin colour.
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}
