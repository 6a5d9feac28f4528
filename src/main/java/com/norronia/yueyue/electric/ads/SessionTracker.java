package com.norronia.yueyue.electric.ads;

import android.app.Activity;
import android.content.Intent;

import com.norronia.yueyue.electric.activity.splash.SplashADActivity;

/**
 * Decides when the splash ad screen shows. At cold start (WelcomeActivity) it always shows and
 * leads on to MainActivity; back from the background (MainActivity) it shows again once
 * AD_INTERVAL has passed since the last one, and then returns to the screen below it.
 */
public class SessionTracker {

    private static volatile SessionTracker instance;

    /**
     * 30 minutes between two splash screens.
     */
    private static final long AD_INTERVAL = 30 * 60 * 1000L;

    /**
     * When the splash screen was last opened; 0 before the session has started.
     */
    private long lastAdTime;

    private SessionTracker() {
    }

    public static SessionTracker getInstance() {
        if (instance == null) {
            synchronized (SessionTracker.class) {
                if (instance == null) {
                    instance = new SessionTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Cold start: the splash screen, which starts MainActivity when needStartMain is true.
     */
    public void startSession(Activity activity, boolean needStartMain) {
        showAd(activity, needStartMain);
    }

    /**
     * True once a session has started and AD_INTERVAL has passed since the last splash screen.
     */
    public boolean needShowAd() {
        return lastAdTime != 0 && System.currentTimeMillis() - lastAdTime >= AD_INTERVAL;
    }

    /**
     * Opens SplashADActivity. It finishes itself when the ad is dismissed or none is served, and
     * with need_start_main it starts MainActivity first.
     */
    public void showAd(Activity activity, boolean needStartMain) {
        lastAdTime = System.currentTimeMillis();
        Intent intent = new Intent(activity, SplashADActivity.class);
        intent.putExtra("need_start_main", needStartMain);
        activity.startActivity(intent);
    }
}
