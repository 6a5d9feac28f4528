/*
 * The drawer's openness is a single value, percent, running from 0 (closed) to 1 (open), and the
 * content is translated by percent times the range. Drags set percent directly, while a release or
 * an open or close call animates it to 0 or 1. The layout takes a gesture on the down when the
 * drawer is open and the touch lands on the content, or on a mostly rightward move while closed.
 * The listener hears every change through onDrag, and hears onOpen or onClose when an animation or
 * a released drag settles at an end.
 */
package com.norronia.yueyue.electric.widget.slide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The left drawer. Child 0 is the menu, child 1 the main content, which slides right by three
 * quarters of the width to uncover the menu. Open and close run animated; while open a tap on the
 * content closes the drawer and a drag moves it. Dragging it open from the content needs
 * setTouchDrag(true).
 */
public class DragLayout extends FrameLayout {

    public interface DragListener {
        void onOpen();

        void onDrag(float percent);

        void onClose();
    }

    private DragListener dragListener;
    private boolean touchDrag = true;
    /**
     * Runs from 0 when closed to 1 when open; moveTo and onSizeChanged keep the main child's
     * translationX equal to this times getRange.
     */
    private float percent;
    private ValueAnimator animator;

    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float startPercent;
    private boolean dragging;
    /**
     * True only during the animateTo call made on ACTION_UP or ACTION_CANCEL. This way a drag that
     * ends exactly at 0 or 1 still reports onOpen or onClose.
     */
    private boolean dragEnded;
    /**
     * Set when a gesture turns out to be vertical first, so the rest of it is left to the
     * children.
     */
    private boolean unableToDrag;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * Whether a drag on the closed content may open the drawer.
     */
    public void setTouchDrag(boolean touchDrag) {
        this.touchDrag = touchDrag;
    }

    public void open() {
        animateTo(1f);
    }

    public void close() {
        animateTo(0f);
    }

    private int getRange() {
        // Three quarters of the width: on a 1080 px wide layout, fully open slides the content 810
        // px.
        return (int) (getWidth() * 0.75f);
    }

    private View getMain() {
        return getChildAt(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (getMain() != null) {
            // Keeps the content at the same percent when the width, and with it the range,
            // changes.
            getMain().setTranslationX(percent * getRange());
        }
    }

    private void moveTo(float newPercent) {
        percent = newPercent;
        getMain().setTranslationX(percent * getRange());
        if (dragListener != null) {
            dragListener.onDrag(percent);
        }
    }

    private void animateTo(final float target) {
        if (animator != null) {
            animator.cancel();
        }
        if (getMain() == null) {
            return;
        }
        if (percent == target) {
            // Only a drag can leave the drawer at the end without it being settled there.
            if (dragEnded) {
                settled(target);
            }
            return;
        }
        animator = ValueAnimator.ofFloat(percent, target);
        // A full swing takes 300 ms plus 50, and part of one takes less: going from 0.4 to 1 takes
        // 180 + 50 = 230 ms.
        animator.setDuration((long) (300 * Math.abs(target - percent)) + 50);
        animator.addUpdateListener(animation -> moveTo((float) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            // onAnimationEnd also follows a cancel, and this flag keeps a replaced or interrupted
            // animation from reporting open or close.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    settled(target);
                }
            }
        });
        animator.start();
    }

    private void settled(float target) {
        if (dragListener == null) {
            return;
        }
        if (target >= 1f) {
            dragListener.onOpen();
        } else {
            dragListener.onClose();
        }
    }

    private boolean isOnMain(MotionEvent ev) {
        // Compares against the content's current on-screen left edge, which is its layout left
        // plus how far it has slid.
        return ev.getX() >= getMain().getLeft() + getMain().getTranslationX();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getMain() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                unableToDrag = false;
                // While open, the content takes no touches: a tap closes, a drag moves the drawer.
                return percent > 0f && isOnMain(ev);
            case MotionEvent.ACTION_MOVE:
                if (unableToDrag || percent > 0f || !touchDrag) {
                    return false;
                }
                float dx = ev.getX() - downX;
                float ady = Math.abs(ev.getY() - downY);
                // Whichever of vertical or rightward movement passes the slop first decides the
                // gesture. A leftward move on the closed drawer never starts a drag here.
                if (ady > touchSlop && ady > Math.abs(dx)) {
                    unableToDrag = true;
                } else if (dx > touchSlop && dx > ady) {
                    startDrag(ev);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getMain() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Keeps the gesture only if a drag or tap can act on it, meaning the drawer is
                // open or dragging is allowed.
                return percent > 0f || touchDrag;
            case MotionEvent.ACTION_MOVE:
                // Here a drag starts in either horizontal direction, including for a gesture taken
                // on the down of an open drawer.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    startDrag(ev);
                }
                if (dragging) {
                    velocityTracker.addMovement(ev);
                    // Measured from where the drag began, not per move. Starting from 0.2, a 270
                    // px move right on a 1080 px layout (range 810) gives 0.2 + 0.333, about 0.53,
                    // clamped to 0..1.
                    float newPercent = startPercent + (ev.getX() - downX) / getRange();
                    moveTo(Math.max(0f, Math.min(1f, newPercent)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // A tap on the open drawer's content.
                    if (percent > 0f) {
                        close();
                    }
                    return true;
                }
                velocityTracker.addMovement(ev);
                velocityTracker.computeCurrentVelocity(1000);
                float xvel = velocityTracker.getXVelocity();
                endDrag();
                // A fast enough fling decides the direction. Otherwise the drawer goes to the
                // nearer end, opening only past halfway.
                boolean open = xvel > minFlingVelocity || (xvel > -minFlingVelocity && percent > 0.5f);
                dragEnded = true;
                animateTo(open ? 1f : 0f);
                dragEnded = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    endDrag();
                    dragEnded = true;
                    animateTo(percent > 0.5f ? 1f : 0f);
                    dragEnded = false;
                }
                return true;
            default:
                return true;
        }
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        if (animator != null) {
            animator.cancel();
        }
        // Resets the drag origin to where the drag starts, so the slop already covered does not
        // make the content jump.
        downX = ev.getX();
        startPercent = percent;
        velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    private void endDrag() {
        dragging = false;
        velocityTracker.recycle();
        velocityTracker = null;
    }
}
