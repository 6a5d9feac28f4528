package com.norronia.yueyue.electric.util.anim;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.norronia.yueyue.electric.anim.AnimUtils;

/**
 * Animations of the player cover area.
 */
public class AnimHelper {

    /**
     * Same as AnimUtils.createRotateAnimator.
     */
    public static ObjectAnimator createRotateAnimator(View view, int seconds) {
        return AnimUtils.createRotateAnimator(view, seconds);
    }

    /**
     * Fades both views out together. The listener hears the first view's animation; hiding the
     * views at its end is left to it.
     */
    public static void startHideAnimation(View first, View second, Animation.AnimationListener listener) {
        AlphaAnimation firstAnimation = new AlphaAnimation(1f, 0f);
        firstAnimation.setDuration(300);
        firstAnimation.setFillAfter(true);
        firstAnimation.setAnimationListener(listener);
        AlphaAnimation secondAnimation = new AlphaAnimation(1f, 0f);
        secondAnimation.setDuration(300);
        secondAnimation.setFillAfter(true);
        first.startAnimation(firstAnimation);
        second.startAnimation(secondAnimation);
    }
}
