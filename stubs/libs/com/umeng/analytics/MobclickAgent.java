// Stand-in for Umeng analytics' MobclickAgent (com.umeng.umsdk:analytics). The served jars cannot load here
// (their bytecode fails verification and analytics 8.0.0 does not fit common 9.5.6), so page and session
// reports go nowhere: an outside analytics service is not rebuilt.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onProfileSignIn(String uid) {
    }

    public static void onProfileSignOff() {
    }
}
