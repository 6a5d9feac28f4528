// Stand-in for the Tencent GDT ad SDK (com.qq.e.ads.splash.SplashAD), an outside ad service that no
// package registry serves. No ad is ever served: every fetch or show call posts onNoAD to the
// listener on the main looper, so the app goes on as it does when no ad is available.
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    private static final int NO_AD = 1;

    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void setDeveloperLogo(int logoRes) {
    }

    public void fetchAdOnly() {
        noAd();
    }

    public void fetchFullScreenAdOnly() {
        noAd();
    }

    public void fetchAndShowIn(ViewGroup container) {
        noAd();
    }

    public void fetchFullScreenAndShowIn(ViewGroup container) {
        noAd();
    }

    public void showAd(ViewGroup container) {
        noAd();
    }

    public void showFullScreenAd(ViewGroup container) {
        noAd();
    }

    public Bitmap getZoomOutBitmap() {
        return null;
    }

    public void zoomOutAnimationFinish() {
    }

    private void noAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(NO_AD, "no ad: ads are not served in this build"));
            }
        });
    }
}
