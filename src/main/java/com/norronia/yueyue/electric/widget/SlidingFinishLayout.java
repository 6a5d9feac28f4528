/*
 * Turns horizontal drags on a separate touch view into a rightward translation of this whole
 * layout. setTouchView installs the listener; a gesture starts sliding once it passes the system
 * touch slop, and on release the layout animates either fully off to the right, then calls the
 * finish listener, or back to zero.
 */
package com.norronia.yueyue.electric.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * A page that can be swiped off to the right: a horizontal drag on the touch view moves the whole
 * layout, and letting go past a third of its width slides it out and calls the finish listener;
 * otherwise it slides back.
 */
public class SlidingFinishLayout extends RelativeLayout {

    public interface OnSlidingFinishListener {
        void onSlidingFinish();
    }

    private OnSlidingFinishListener onSlidingFinishListener;
    private final int touchSlop;
    private float downX;
    private boolean sliding;

    public SlidingFinishLayout(Context context) {
        this(context, null);
    }

    public SlidingFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSildingFinishListener(OnSlidingFinishListener listener) {
        onSlidingFinishListener = listener;
    }

    /**
     * The view whose drags move the layout.
     */
    public void setTouchView(View touchView) {
        touchView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTouchViewEvent(event);
            }
        });
    }

    private boolean onTouchViewEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen X is used because coordinates local to the touch view would shift if
                // that view moves with this layout.
                downX = event.getRawX();
                sliding = false;
                // Claiming DOWN makes the later MOVE and UP events of the gesture reach this
                // listener.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                // Only a rightward drag past the slop starts sliding; after that a drag back to
                // the left is clamped at 0.
                if (!sliding && dx > touchSlop) {
                    sliding = true;
                }
                if (sliding) {
                    setTranslationX(Math.max(0, dx));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A 1080px-wide layout finishes only past 360px of translation; CANCEL is treated
                // like UP.
                if (sliding && getTranslationX() > getWidth() / 3f) {
                    animate().translationX(getWidth()).setDuration(200).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (onSlidingFinishListener != null) {
                                onSlidingFinishListener.onSlidingFinish();
                            }
                        }
                    }).start();
                } else {
                    // The view keeps one property animator, so clearing the listener stops a
                    // finish listener set by an earlier release from firing again.
                    animate().translationX(0).setDuration(200).setListener(null).start();
                }
                sliding = false;
                return true;
            default:
                return true;
        }
    }
}
