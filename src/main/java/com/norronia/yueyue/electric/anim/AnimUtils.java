package com.norronia.yueyue.electric.anim;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Animations of the player discs and buttons.
 */
public class AnimUtils {

    /**
     * Endless, even spin of the view, one turn every seconds seconds (15 gives one turn per 15 s).
     * The animator is returned unstarted.
     */
    public static ObjectAnimator createRotateAnimator(View view, int seconds) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        animator.setDuration(seconds * 1000L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    /**
     * Short grow-and-back pulse, e.g. on the like button after a like.
     */
    public static void bounce(View view) {
        view.animate().cancel();
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.animate().scaleX(1.3f).scaleY(1.3f).setDuration(150)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(150).start())
                .start();
    }

    /**
     * Same as bounce (the comment like button).
     */
    public static void playLikeAnim(View view) {
        bounce(view);
    }
}
