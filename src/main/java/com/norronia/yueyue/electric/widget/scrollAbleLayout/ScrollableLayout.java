package com.norronia.yueyue.electric.widget.scrollAbleLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical header-and-list page. Child 0 is the header; the layout is measured one header
 * (minus the cut distance) taller than its own height, so scrolling it up by that much hides the
 * header and gives the children below it the whole height. A vertical drag scrolls the layout
 * while the header can still move that way (down only once the current list is at its top); after
 * that the list scrolls. A fling that fully hides the header hands its remaining speed to the list.
 */
public class ScrollableLayout extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    /**
     * Holds the scrolling view currently shown below the header, e.g. the list of the selected
     * page.
     */
    public static class Helper {
        private View container;

        public void setCurrentScrollableContainer(View container) {
            this.container = container;
        }

        boolean isTop() {
            return container == null || !container.canScrollVertically(-1);
        }

        void fling(int velocityY) {
            if (container instanceof RecyclerView) {
                ((RecyclerView) container).fling(0, velocityY);
            } else if (container instanceof AbsListView) {
                ((AbsListView) container).fling(velocityY);
            }
        }
    }

    private final Helper helper = new Helper();
    private OnScrollListener onScrollListener;
    private int cutDistance;
    private int maxY;

    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public Helper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Part of the header, in px, that stays in view when the layout is fully scrolled up (e.g.
     * under a title bar).
     */
    public void setCutDistance(int cutDistance) {
        this.cutDistance = cutDistance;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            maxY = Math.max(0, header.getMeasuredHeight() - cutDistance);
        }
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    public void scrollTo(int x, int y) {
        int newY = Math.max(0, Math.min(maxY, y));
        super.scrollTo(x, newY);
        if (onScrollListener != null) {
            onScrollListener.onScroll(newY, maxY);
        }
    }

    private boolean canScrollSelf(float dy) {
        // dy < 0: finger moving up, the header goes away; dy > 0: it comes back.
        return dy < 0 ? getScrollY() < maxY : getScrollY() > 0 && helper.isTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX) && canScrollSelf(dy)) {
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
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) {
                    startDrag(ev);
                }
                if (dragging) {
                    velocityTracker.addMovement(ev);
                    int delta = (int) (lastY - ev.getY());
                    lastY = ev.getY();
                    scrollTo(0, getScrollY() + delta);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.addMovement(ev);
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocityY = (int) -velocityTracker.getYVelocity();
                    velocityTracker.recycle();
                    velocityTracker = null;
                    dragging = false;
                    if (Math.abs(velocityY) > minFlingVelocity) {
                        fling(velocityY);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        lastY = ev.getY();
        velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    private void fling(int velocityY) {
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, maxY);
        postOnAnimation(new Runnable() {
            @Override
            public void run() {
                if (!scroller.computeScrollOffset()) {
                    return;
                }
                scrollTo(0, scroller.getCurrY());
                if (velocityY > 0 && getScrollY() >= maxY) {
                    // The header is gone: the list goes on with what is left of the fling.
                    int left = (int) scroller.getCurrVelocity();
                    scroller.abortAnimation();
                    helper.fling(left);
                    return;
                }
                postOnAnimation(this);
            }
        });
    }
}
