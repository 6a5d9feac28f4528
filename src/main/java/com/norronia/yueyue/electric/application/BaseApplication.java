package com.norronia.yueyue.electric.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.norronia.yueyue.electric.entity.event_bus.EventAppRunStatus;
import com.norronia.yueyue.electric.util.SpUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's Application. {@link #instance} is the app-wide Context. SDKs are started only once the
 * user has agreed to the privacy policy: here when the agreement is already stored, otherwise by
 * WelcomeActivity right after the user agrees. Going to the background posts EventAppRunStatus(1),
 * coming back posts EventAppRunStatus(2).
 */
public class BaseApplication extends Application {

    public static BaseApplication instance;

    /**
     * Whether the privacy policy was agreed to: as stored when the process started, and set by initSdks once the
     * user agrees, so a later launch in the same process does not ask again.
     */
    public static boolean privacyAgreed;

    /**
     * Activities between onStart and onStop; 0 means the app is in the background.
     */
    private int startedActivities = 0;
    private boolean inBackground = false;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        privacyAgreed = SpUtils.getBooleanDefault("already_agree_privacy", false);
        registerActivityLifecycleCallbacks(new RunStatusCallbacks());
        if (privacyAgreed) {
            initSdks();
        }
    }

    /**
     * Starts analytics and crash reporting. The app key, channel and crash-report app id come from
     * the manifest's meta-data (UMENG_APPKEY, UMENG_CHANNEL, BUGLY_APPID).
     */
    public void initSdks() {
        privacyAgreed = true;
        UMConfigure.init(this, null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
        CrashReport.initCrashReport(this);
    }

    private class RunStatusCallbacks implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
            if (startedActivities == 1 && inBackground) {
                inBackground = false;
                EventBus.getDefault().post(new EventAppRunStatus(2));
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
            if (startedActivities == 0) {
                inBackground = true;
                EventBus.getDefault().post(new EventAppRunStatus(1));
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
