/*
 * Reads build constants and the ActivityManager's memory figure each time, with no caching. The
 * memory call goes through BaseApplication.instance, so the application must be set up first.
 */
package com.norronia.yueyue.electric.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.norronia.yueyue.electric.application.BaseApplication;

/**
 * Facts about the device, for reports and feature checks.
 */
public class DeviceInfo {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * The Android release, e.g. "10".
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Total RAM in kB.
     */
    public static long getTotalMemory() {
        ActivityManager am = (ActivityManager) BaseApplication.instance.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // totalMem is in bytes, so dividing by 1024 gives kB: 4294967296 bytes gives 4194304.
        return info.totalMem / 1024;
    }
}
