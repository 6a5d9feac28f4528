// Stand-in for the Tencent GDT ad SDK (com.qq.e.ads.splash.SplashADZoomOutListener), an outside ad
// service that no package registry serves: the splash callbacks plus the zoom-out ones.
package com.qq.e.ads.splash;

public interface SplashADZoomOutListener extends SplashADListener {
    boolean isSupportZoomOut();

    void onZoomOut();

    void onZoomOutPlayFinish();
}
