// Stand-in for the Tencent GDT ad SDK (com.qq.e.ads.splash.SplashADListener), an outside ad service
// that no package registry serves: the splash ad callbacks the app implements.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();

    void onADLoaded(long expireTimestamp);
}
