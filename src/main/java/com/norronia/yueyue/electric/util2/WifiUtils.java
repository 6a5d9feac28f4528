/*
 * Reports whether the device's active network is a connected Wi-Fi link, asking the system
 * ConnectivityManager through the application instance.
 */
package com.norronia.yueyue.electric.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norronia.yueyue.electric.application.BaseApplication;

public class WifiUtils {

    /**
     * True when the active network is connected and is Wi-Fi.
     */
    public static boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service there is no network to check, so the answer is false.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
