package com.norronia.yueyue.electric.utils.ad.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.splash.SplashAD;

/**
 * Shrinks a splash ad view into a small floating window in the bottom-right corner (the "zoom
 * out" the splash SDK asks for), and keeps the ad for a screen that continues the zoom-out.
 */
public class SplashZoomOutHelper {

    private static volatile SplashZoomOutHelper instance;

    /**
     * Duration of the shrink animation in ms.
     */
    private static final int ANIMATION_DURATION = 300;

    /**
     * The ad and view handed over by a splash screen that finished while zooming out.
     */
    private SplashAD splashAD;
    private View splashView;
    private View decorView;

    private SplashZoomOutHelper() {
    }

    public static SplashZoomOutHelper getInstance() {
        if (instance == null) {
            synchronized (SplashZoomOutHelper.class) {
                if (instance == null) {
                    instance = new SplashZoomOutHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the ad, its view and the splash window's decor view for the next screen.
     */
    public void saveSplashInfo(SplashAD splashAD, View splashView, View decorView) {
        this.splashAD = splashAD;
        this.splashView = splashView;
        this.decorView = decorView;
    }

    /**
     * Moves splash into a holder on animationContainer and shrinks it to a third of the
     * container's width in the bottom-right corner; at the end the holder (keeping its place) is
     * moved onto zoomOutContainer when that is another view, and the listener hears onAnimationEnd. Returns the holder (null when there is
     * no view to zoom).
     */
    public ViewGroup startZoomOut(final View splash, final ViewGroup animationContainer,
                                  final ViewGroup zoomOutContainer, final ZoomOutAnimationListener listener) {
        if (splash == null || animationContainer == null || zoomOutContainer == null) {
            return null;
        }
        final int fromWidth = splash.getWidth() > 0 ? splash.getWidth() : animationContainer.getWidth();
        final int fromHeight = splash.getHeight() > 0 ? splash.getHeight() : animationContainer.getHeight();
        int containerWidth = animationContainer.getWidth();
        int containerHeight = animationContainer.getHeight();
        float margin = 16 * splash.getResources().getDisplayMetrics().density;
        final float scale = fromWidth > 0 ? (containerWidth / 3f) / fromWidth : 1f / 3;

        ViewGroup parent = (ViewGroup) splash.getParent();
        if (parent != null) {
            parent.removeView(splash);
        }
        final FrameLayout holder = new FrameLayout(splash.getContext());
        holder.addView(splash, new FrameLayout.LayoutParams(fromWidth, fromHeight));
        animationContainer.addView(holder, new FrameLayout.LayoutParams(fromWidth, fromHeight));
        holder.setPivotX(0);
        holder.setPivotY(0);

        float toX = containerWidth - fromWidth * scale - margin;
        float toY = containerHeight - fromHeight * scale - margin;
        if (listener != null) {
            listener.onAnimationStart(ANIMATION_DURATION);
        }
        holder.animate()
                .scaleX(scale).scaleY(scale)
                .translationX(toX).translationY(toY)
                .setDuration(ANIMATION_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (zoomOutContainer != animationContainer) {
                            animationContainer.removeView(holder);
                            zoomOutContainer.addView(holder, new FrameLayout.LayoutParams(fromWidth, fromHeight));
                        }
                        if (listener != null) {
                            listener.onAnimationEnd();
                        }
                    }
                })
                .start();
        return holder;
    }

    public interface ZoomOutAnimationListener {
        void onAnimationStart(int duration);

        void onAnimationEnd();
    }
}
