/*
 * Scales the view up to 1.15 times on both axes and back over 250 ms, animating the two axes
 * together around the view's pivot.
 */
package com.norronia.yueyue.electric.widget.navigationAnim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The bounce of a bottom tab when it is selected.
 */
public class NavigationAnim {

    public static void animate(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.15f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.15f, 1f));
        set.setDuration(250);
        set.start();
    }
}
