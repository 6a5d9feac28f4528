/*
 * Wraps an activity's content so that a rightward drag moves it off to the right. On release it is
 * animated either out, which finishes the activity, or back to rest. attachToActivity must run
 * once the content exists, and moves the decor view's first child inside this frame.
 * onInterceptTouchEvent decides from the down point and the first moves whether to take a gesture;
 * startDrag then rebases the finger so onTouchEvent can follow it with moveTo, and settleTo
 * animates the release. Listeners hear state changes, and the scroll callback hears each position
 * as a share of the width.
 */
package com.norronia.yueyue.electric.widget.swipebackhelper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Frame put between an activity's decor view and its content. Dragging the content to the right
 * and letting go past the close percent (or with a rightward fling) slides it out and finishes the
 * activity; otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * Passed to SwipeListener as the first argument: dragging starts in startDrag, settling on
     * release, and idle once a settle animation ends without being cancelled.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    /**
     * state is STATE_IDLE, STATE_DRAGGING or STATE_SETTLING; offset is how far, in px, the finger
     * has moved right since it went down (zero or less for a drag that did not move right).
     */
    public interface SwipeListener {
        void onSwipeStateChanged(int state, int offset);
    }

    /**
     * Receives the content's translation as a share of the width, 0 at rest and 1 fully out, on
     * every drag step and animation frame.
     */
    interface ScrollCallback {
        void onScroll(float percent);
    }

    private Activity activity;
    private View content;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private ScrollCallback scrollCallback;

    /**
     * With edgeOnly on, a swipe can start only within max(edgeSize, width × edgePercent) px of the
     * left edge.
     */
    private boolean enable = true;
    private boolean edgeOnly = true;
    private boolean disallowIntercept;
    private int edgeSize;
    private float edgePercent;
    private float sensitivity = 1f;
    /**
     * closePercent is a share of the width. sensitivity divides touchSlop, so a sensitivity of 0
     * makes the slop infinite and no drag starts.
     */
    private float closePercent = 0.4f;

    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean unableToDrag;

    public SwipeBackLayout(Context context) {
        super(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    void attachToActivity(Activity activity) {
        // A second call returns at once, so the content is moved into this frame only once.
        if (this.activity != null) {
            return;
        }
        this.activity = activity;
        // The theme's window background as a resource id, 0 when the theme sets none, in which
        // case nothing is copied.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        // The window background goes onto the content, so it moves with the content when swiped.
        if (decorChild.getBackground() == null && background != 0) {
            decorChild.setBackgroundResource(background);
        }
        // A view may have only one parent, so the content leaves the decor before being added
        // here, and this frame then takes its place among the decor's children.
        decor.removeView(decorChild);
        addView(decorChild);
        content = decorChild;
        decor.addView(this);
    }

    void setScrollCallback(ScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    void setEnableGesture(boolean enable) {
        this.enable = enable;
    }

    void setEdgeSize(int edgeSize) {
        this.edgeSize = edgeSize;
    }

    void setEdgePercent(float edgePercent) {
        this.edgePercent = edgePercent;
    }

    void setEdgeOnly(boolean edgeOnly) {
        this.edgeOnly = edgeOnly;
    }

    /**
     * Higher values start a drag after a shorter move.
     */
    void setSensitivity(float sensitivity) {
        this.sensitivity = sensitivity;
    }

    void setClosePercent(float closePercent) {
        this.closePercent = closePercent;
    }

    void setDisallowIntercept(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
    }

    void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    private void dispatchState(int state, int offset) {
        // Iterates a copy, so a listener may add listeners while being notified without breaking
        // the loop.
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            listener.onSwipeStateChanged(state, offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enable || disallowIntercept || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // At width 1080, an edgePercent of 0.1 gives 108 px, which wins over an edgeSize
                // of 50; a down at x 200 with edgeOnly on then rules the gesture out.
                int edge = Math.max(edgeSize, (int) (getWidth() * edgePercent));
                unableToDrag = edgeOnly && downX > edge;
                // The down is never intercepted, so the children receive it and can still handle a
                // tap.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (unableToDrag) {
                    return false;
                }
                // touchSlop 24 at sensitivity 2 gives 12 px; dividing by a float keeps any
                // fraction.
                float slop = touchSlop / sensitivity;
                float dx = ev.getX() - downX;
                float ady = Math.abs(ev.getY() - downY);
                // A mostly vertical move belongs to the views inside.
                if (ady > slop && ady > Math.abs(dx)) {
                    unableToDrag = true;
                } else if (dx > slop && dx > ady) {
                    startDrag(ev);
                    // Returning true takes the gesture from the children, which get ACTION_CANCEL;
                    // later events go to onTouchEvent.
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enable || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                int edge = Math.max(edgeSize, (int) (getWidth() * edgePercent));
                // True only where a swipe could start; returning false means the rest of the
                // gesture is not sent here.
                return !disallowIntercept && (!edgeOnly || downX <= edge);
            case MotionEvent.ACTION_MOVE:
                // Reached when no child took the down; only the rightward distance is tested here,
                // not the vertical one.
                if (!dragging && ev.getX() - downX > touchSlop / sensitivity) {
                    startDrag(ev);
                }
                if (dragging) {
                    velocityTracker.addMovement(ev);
                    // Clamped to 0..width, so mid-drag the content never moves left of its place
                    // or wholly past the right edge.
                    moveTo(Math.max(0f, Math.min(getWidth(), ev.getX() - downX)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.addMovement(ev);
                    velocityTracker.computeCurrentVelocity(1000);
                    float xvel = velocityTracker.getXVelocity();
                    velocityTracker.recycle();
                    velocityTracker = null;
                    dragging = false;
                    float left = content.getTranslationX();
                    // At width 1000 and closePercent 0.4, a slow release at 450 px closes and one
                    // at 300 px slides back. A fast rightward fling closes and a fast leftward one
                    // returns, wherever the content is.
                    boolean close = xvel > minFlingVelocity || (xvel > -minFlingVelocity && left > getWidth() * closePercent);
                    settleTo(close ? getWidth() : 0);
                }
                return true;
            default:
                return true;
        }
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        // Taken before downX is rebased, so listeners get the finger's travel since the down
        // rather than the content's position.
        int offset = (int) (ev.getX() - downX);
        if (animator != null) {
            animator.cancel();
        }
        // Rebasing downX by the current translation lets a drag that catches a settle mid-way go
        // on from where the content is, without a jump.
        downX = ev.getX() - content.getTranslationX();
        velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
        getParent().requestDisallowInterceptTouchEvent(true);
        dispatchState(STATE_DRAGGING, offset);
    }

    private void moveTo(float left) {
        content.setTranslationX(left);
        if (scrollCallback != null) {
            // A zero width reports 0 rather than a non-finite share.
            scrollCallback.onScroll(getWidth() == 0 ? 0 : left / getWidth());
        }
    }

    private void settleTo(final int target) {
        dispatchState(STATE_SETTLING, (int) content.getTranslationX());
        animator = ValueAnimator.ofFloat(content.getTranslationX(), target);
        // A fixed 200 ms, whatever the distance.
        animator.setDuration(200);
        animator.addUpdateListener(animation -> moveTo((float) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            // A cancelled animator still gets onAnimationEnd, so this flag keeps a settle
            // interrupted by a new drag from reporting idle or finishing the activity.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                dispatchState(STATE_IDLE, (int) content.getTranslationX());
                // A positive target means the content slid out. isFinishing keeps finish from
                // being called twice, and overridePendingTransition(0, 0) drops the exit animation
                // because the content is already off screen.
                if (target > 0 && !activity.isFinishing()) {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
            }
        });
        animator.start();
    }
}
