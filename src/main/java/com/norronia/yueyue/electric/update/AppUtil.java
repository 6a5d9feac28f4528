/*
 * Static helpers that read app and device details through the BaseApplication.instance context.
 * The version lookups fall back to an empty string or -1 when the package lookup fails. The screen
 * size comes from the application's display metrics in pixels.
 */
package com.norronia.yueyue.electric.update;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.norronia.yueyue.electric.application.BaseApplication;
import com.norronia.yueyue.electric.widget.CustomToast;

public class AppUtil {
    public static String getPackageName() {
        return BaseApplication.instance.getPackageName();
    }

    //获取版本名
    public static String getVersionName() {
        //获取packagemanager的实例
        PackageManager packageManager = BaseApplication.instance.getPackageManager();
        //getPackageName()是当前应用的包名
        PackageInfo packInfo = null;
        // If the lookup fails, the method returns this empty string instead of null.
        String version = "";
        try {
            packInfo = packageManager.getPackageInfo(BaseApplication.instance.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }


    public static int getVersionCode() {
        // A value of -1 is lower than any real version code, so AppUpdater's check versionCode >=
        // version_code fails and the update dialog is shown.
        int versionCode = -1;
        try {
            versionCode = BaseApplication.instance.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 获取失败时返回-1
        }
        return versionCode;
    }

    public static int getScreenHeight(Context context) {
        // This is the height in pixels from the application resources' current display metrics.
        return context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }


    public static void copyToClipboard(String content) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) BaseApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            //放入剪贴板
            cm.setText(content);
        }
        // The toast is shown even when cm is null and nothing was copied.
        CustomToast.instance.showWithDuration(BaseApplication.instance, "已复制到剪切板", Toast.LENGTH_SHORT);

    }

}
