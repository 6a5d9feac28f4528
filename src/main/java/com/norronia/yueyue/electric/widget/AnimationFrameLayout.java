/*
 * Extends FrameLayout so that each real visibility change is reported to one listener, and a
 * change to VISIBLE also starts a 200 ms fade from transparent to opaque.
 */
package com.norronia.yueyue.electric.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A bar that fades in when shown and tells its listener about every visibility change.
 */
public class AnimationFrameLayout extends FrameLayout {

    public interface OnVisibleGoneListener {
        void onVisibilityChanged(int visible);
    }

    private OnVisibleGoneListener onVisibleGoneListener;

    public AnimationFrameLayout(Context context) {
        super(context);
    }

    public AnimationFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVisibleGoneListener(OnVisibleGoneListener listener) {
        onVisibleGoneListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        // The old value is read before super changes it; a call that repeats the current
        // visibility returns early, so it neither restarts the fade nor notifies the listener.
        int old = getVisibility();
        super.setVisibility(visibility);
        if (old == visibility) {
            return;
        }
        if (visibility == VISIBLE) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(200).start();
        }
        if (onVisibleGoneListener != null) {
            onVisibleGoneListener.onVisibilityChanged(visibility);
        }
    }
}
