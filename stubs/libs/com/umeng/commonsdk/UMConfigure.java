// Stand-in for Umeng's UMConfigure (com.umeng.umsdk:common), which cannot load here (see MobclickAgent):
// initialising the outside analytics service does nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
