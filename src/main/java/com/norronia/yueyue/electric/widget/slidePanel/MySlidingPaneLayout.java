/*
 * Slides the panel child over the content child by setting its translationX to the offset times
 * the width, driven by a drag or by an animation. onInterceptTouchEvent watches each move and
 * hands a rightward one to onTouchEvent through startDrag when no inner view can scroll.
 * onTouchEvent then maps the finger position to an offset. On release it picks an end, and slideTo
 * animates there, with moveTo reporting each step and settled reporting the end. slideOffset is
 * the state all of these read and write.
 */
package com.norronia.yueyue.electric.widget.slidePanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Two full-size children: child 0 is the content, child 1 the panel a fragment is shown in.
 * Closed, the panel covers the content; open, it lies off to the right. While sliding is enabled
 * the closed panel can be dragged to the right and, let go past half way (or flung right), opens.
 * The slide offset runs from 0 (closed) to 1 (open).
 */
public class MySlidingPaneLayout extends FrameLayout {

    /**
     * onPanelSlide receives every drag step and animation frame with an offset in 0..1;
     * onPanelOpened and onPanelClosed come only once the panel rests at exactly 1 or 0.
     */
    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelOpened(View panel);

        void onPanelClosed(View panel);
    }

    private PanelSlideListener panelSlideListener;
    private boolean slidingEnable = true;
    private int sliderFadeColor = 0xCCCCCCCC;
    /**
     * Starts at 1, so the panel begins open, off to the right, until closePane is called.
     */
    private float slideOffset = 1f;
    /**
     * Only one animation runs at a time: slideTo and startDrag cancel the running one before
     * anything else moves the panel.
     */
    private ValueAnimator animator;

    /**
     * Both come from ViewConfiguration scaled for the screen density, in px and in px per second.
     */
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    /**
     * dragging is set by startDrag and cleared on release; unableToDrag marks a gesture given up
     * as vertical or kept by an inner scroller, and lasts until the next ACTION_DOWN.
     */
    private boolean dragging;
    /**
     * Set only for the length of the slideTo call made on release, so a slideTo from code to the
     * current offset stays silent.
     */
    private boolean dragEnded;
    private boolean unableToDrag;

    public MySlidingPaneLayout(Context context) {
        this(context, null);
    }

    public MySlidingPaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        setWillNotDraw(false);
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        panelSlideListener = listener;
    }

    /**
     * Colour laid over the content while the panel covers it, fading out as the panel opens.
     */
    public void setSliderFadeColor(int color) {
        sliderFadeColor = color;
        invalidate();
    }

    public void setSlidingEnable(boolean enable) {
        slidingEnable = enable;
    }

    public void openPane() {
        slideTo(1f);
    }

    public void closePane() {
        slideTo(0f);
    }

    private View getPanel() {
        return getChildAt(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The translation is in px and grows with the width, so each new width needs it reapplied,
        // including the first layout after a slideTo that only stored its target. For example,
        // offset 0.5 gives 540 px at width 1080 and must become 960 px at width 1920.
        applyOffset(slideOffset);
    }

    private void applyOffset(float offset) {
        slideOffset = offset;
        View panel = getPanel();
        if (panel != null) {
            panel.setTranslationX(offset * getWidth());
        }
        invalidate();
    }

    /**
     * Before the first layout the offset is only stored and no listener hears of it.
     */
    private void slideTo(final float target) {
        if (animator != null) {
            animator.cancel();
        }
        if (getWidth() == 0 || getPanel() == null) {
            applyOffset(target);
            return;
        }
        if (slideOffset == target) {
            // Only a drag can leave the panel at the end without it being settled there.
            if (dragEnded) {
                settled();
            }
            return;
        }
        animator = ValueAnimator.ofFloat(slideOffset, target);
        // Duration scales with the distance left: from 0.4 to 1 it is 250 × 0.6 + 50 = 200 ms, and
        // a full slide takes 300 ms.
        animator.setDuration((long) (250 * Math.abs(target - slideOffset)) + 50);
        animator.addUpdateListener(animation -> moveTo((float) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            // A cancelled animator still gets onAnimationEnd, so this flag keeps an interrupted
            // slide from reporting an end it never reached.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    settled();
                }
            }
        });
        animator.start();
    }

    private void moveTo(float offset) {
        applyOffset(offset);
        if (panelSlideListener != null) {
            panelSlideListener.onPanelSlide(getPanel(), offset);
        }
    }

    private void settled() {
        if (panelSlideListener == null) {
            return;
        }
        // Only the exact ends count; an offset strictly between 0 and 1 reports nothing.
        if (slideOffset >= 1f) {
            panelSlideListener.onPanelOpened(getPanel());
        } else if (slideOffset <= 0f) {
            panelSlideListener.onPanelClosed(getPanel());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once fully open the layout leaves every touch to its children, so a drag can only begin
        // while the panel covers some of the content.
        if (!slidingEnable || getPanel() == null || slideOffset >= 1f) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts fresh: the last one's flags are cleared, and the down itself
                // is never intercepted, so children still receive it.
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                unableToDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (unableToDrag) {
                    return false;
                }
                float dx = ev.getX() - downX;
                float ady = Math.abs(ev.getY() - downY);
                // A move counts only once it passes touchSlop, and the longer axis decides. With a
                // slop of 16, dx 20 and dy 5 start a drag, while dx 5 and dy 20 give the gesture
                // up for good.
                if (ady > touchSlop && ady > Math.abs(dx)) {
                    unableToDrag = true;
                } else if (dx > touchSlop && dx > ady) {
                    // A view under the finger that can still scroll left-to-right keeps the move.
                    if (canScroll(getPanel(), (int) dx, (int) (ev.getX() - getPanel().getTranslationX()), (int) ev.getY())) {
                        unableToDrag = true;
                    } else {
                        startDrag(ev);
                        // Returning true takes the rest of the gesture from the children, which
                        // get ACTION_CANCEL; the following events go to onTouchEvent.
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slidingEnable || getPanel() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // The down is claimed only while the panel is not fully open; returning false
                // means no further events of this gesture arrive here.
                return slideOffset < 1f;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dx = ev.getX() - downX;
                    // This path serves a gesture no child took, so the same rightward test that
                    // onInterceptTouchEvent uses starts the drag here.
                    if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                        startDrag(ev);
                    }
                }
                if (dragging) {
                    velocityTracker.addMovement(ev);
                    // Because startDrag shifted downX, this is the current offset plus the
                    // finger's travel. At width 1000 and offset 0.3, a drag begun at x 500 sets
                    // downX to 200, and x 700 then gives 0.5.
                    float offset = (ev.getX() - downX) / getWidth();
                    moveTo(Math.max(0f, Math.min(1f, offset)));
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
                    // A fast fling right opens and a fast fling left closes wherever the panel is;
                    // otherwise the half-way mark decides, so xvel 0 opens at offset 0.6 and
                    // closes at 0.4.
                    boolean open = xvel > minFlingVelocity || (xvel > -minFlingVelocity && slideOffset > 0.5f);
                    dragEnded = true;
                    slideTo(open ? 1f : 0f);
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
        // The drag starts where the panel is, so it does not jump.
        downX = ev.getX() - slideOffset * getWidth();
        velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
        // Stops ancestors such as a scrolling parent from taking the gesture back while the panel
        // is dragged.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    /**
     * x and y arrive in the panel's coordinates, because the caller subtracts the panel's
     * translation from the touch x before calling.
     */
    private boolean canScroll(View v, int dx, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int scrollX = v.getScrollX();
            int scrollY = v.getScrollY();
            // Children are walked from last to first, so the top-most is tried first. A hit is
            // mapped into the child's coordinates by adding this group's scroll and subtracting
            // the child's left and top.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE
                        && x + scrollX >= child.getLeft() && x + scrollX < child.getRight()
                        && y + scrollY >= child.getTop() && y + scrollY < child.getBottom()
                        && canScroll(child, dx, x + scrollX - child.getLeft(), y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }
        // The panel itself is left out, so only views inside it can keep the gesture; with a
        // positive dx, canScrollHorizontally(-dx) asks whether the view can still scroll back
        // toward its start.
        return v != getPanel() && v.canScrollHorizontally(-dx);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        // Drawn right after child 0, the veil lies over the content and under the panel in the
        // default drawing order. It is skipped once the panel is fully open or the colour's alpha
        // is 0.
        if (child == getChildAt(0) && Color.alpha(sliderFadeColor) > 0 && slideOffset < 1f) {
            // Alpha fades in step with the offset: an alpha of 200 at offset 0.25 becomes 150, and
            // the colour keeps its RGB with only the alpha byte replaced.
            int alpha = (int) (Color.alpha(sliderFadeColor) * (1f - slideOffset));
            canvas.drawColor((alpha << 24) | (sliderFadeColor & 0xffffff));
        }
        return result;
    }
}
