/*
 * Hides the header as the first child behind a negative top padding equal to its measured height.
 * Pulling shrinks that padding, so the header comes into view and the content below moves down
 * with it. A small state machine (idle, pulling down, release to refresh, refreshing) drives both
 * the padding and the holder's looks. Load-more asks come from a RecyclerView scroll listener and
 * from the pull-up check in dispatchTouchEvent, and both pass through beginLoadingMore's guards.
 */
package com.norronia.yueyue.electric.widget.myBGA;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pull-to-refresh and load-more around one content child. Pulling the content down from its top
 * shows the RefreshViewHolder's header; letting go once the whole header shows starts a refresh
 * (the delegate's onBGARefreshLayoutBeginRefreshing) that lasts until endRefreshing. When the list
 * inside stops at its end, or a pull up ends there, the delegate's
 * onBGARefreshLayoutBeginLoadingMore is asked, if the holder enables loading more; a true answer
 * blocks further asks until endLoadingMore.
 */
public class BGARefreshLayout extends LinearLayout {

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    /**
     * STATE_PULL_DOWN means the header is partly shown, and STATE_RELEASE_REFRESH means it is
     * pulled to at least its full height, so letting go refreshes. STATE_REFRESHING lasts until
     * endRefreshing and turns pulling off.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_RELEASE_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;
    /**
     * The header moves this many times slower than the finger.
     */
    private static final float PULL_RATIO = 1.8f;

    private BGARefreshLayoutDelegate delegate;
    private RefreshViewHolder refreshViewHolder;
    private View headerView;
    private int headerHeight;
    private View content;
    /**
     * Its canScrollVertically tells whether the content is at its top or at its end. It is the
     * content itself when no list or scroll view is found inside it.
     */
    private View scrollTarget;
    private boolean pullDownRefreshEnable = true;
    private int state = STATE_IDLE;
    private boolean loadingMore;
    private ValueAnimator animator;

    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * The start of the whole gesture, kept apart from downY, which the pull handling moves as a
     * pull begins.
     */
    private float gestureDownY;
    private boolean pulling;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The last child is the content. The header, once set, is added at index 0, in front of
        // it.
        content = getChildAt(getChildCount() - 1);
        scrollTarget = findScrollTarget(content);
        if (scrollTarget == null) {
            scrollTarget = content;
        }
        if (scrollTarget instanceof RecyclerView) {
            ((RecyclerView) scrollTarget).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Settling or idle with no room left downward means the list has stopped at
                    // its end.
                    if (newState != RecyclerView.SCROLL_STATE_DRAGGING && !recyclerView.canScrollVertically(1)) {
                        beginLoadingMore();
                    }
                }
            });
        }
    }

    private static View findScrollTarget(View view) {
        if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollTarget(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void setRefreshViewHolder(RefreshViewHolder refreshViewHolder) {
        if (headerView != null) {
            removeView(headerView);
        }
        this.refreshViewHolder = refreshViewHolder;
        headerView = refreshViewHolder.getRefreshHeaderView();
        // The header is measured with no limits before layout so that its full height is known up
        // front.
        headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = headerView.getMeasuredHeight();
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setHeaderPadding(-headerHeight);
    }

    public void setPullDownRefreshEnable(boolean enable) {
        pullDownRefreshEnable = enable;
    }

    /**
     * Ends a refresh: the header slides back out of sight.
     */
    public void endRefreshing() {
        // Does nothing unless a refresh is running, so a second call, or a call made during a
        // pull, is ignored.
        if (state == STATE_REFRESHING) {
            state = STATE_IDLE;
            refreshViewHolder.onEndRefreshing();
            animateHeaderTo(-headerHeight);
        }
    }

    /**
     * Ends a refresh whose request failed; the list keeps what it showed.
     */
    public void endRefreshingWithError() {
        endRefreshing();
    }

    public void endLoadingMore() {
        loadingMore = false;
    }

    private void beginLoadingMore() {
        // No ask is made while one is pending, while a refresh runs, or when the holder turns
        // loading more off. A false answer leaves asking open for the next time the end is
        // reached.
        if (delegate == null || refreshViewHolder == null || !refreshViewHolder.isLoadingMoreEnabled()
                || loadingMore || state == STATE_REFRESHING) {
            return;
        }
        if (delegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            loadingMore = true;
        }
    }

    private void setHeaderPadding(int top) {
        headerView.setPadding(headerView.getPaddingLeft(), top, headerView.getPaddingRight(), 0);
    }

    private void animateHeaderTo(int top) {
        // A running slide is cancelled so that two animators do not drive the padding at once. The
        // new slide starts from wherever the padding is now.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(headerView.getPaddingTop(), top);
        animator.setDuration(250);
        animator.addUpdateListener(animation -> setHeaderPadding((int) animation.getAnimatedValue()));
        animator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Watched here, before any child consumes it, so a pull up ending at the list end is seen.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            gestureDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP
                && gestureDownY - ev.getY() > touchSlop && !scrollTarget.canScrollVertically(1)) {
            // The children get the lift first, so the list finishes its own gesture before more is
            // asked for.
            boolean handled = super.dispatchTouchEvent(ev);
            beginLoadingMore();
            return handled;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pullDownRefreshEnable || headerView == null || state == STATE_REFRESHING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Claims the gesture only for a mostly vertical downward move past the touch slop
                // while the content is at its top. downY is reset so the pull is measured from
                // here, without the slop.
                if (dy > touchSlop && dy > Math.abs(ev.getX() - downX) && !scrollTarget.canScrollVertically(-1)) {
                    pulling = true;
                    downY = ev.getY();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pullDownRefreshEnable || headerView == null || state == STATE_REFRESHING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Finger travel divided by PULL_RATIO, never below 0. With a 100 px header, 180 px
                // of travel gives 100, the full header, and a padding of 0.
                int pull = (int) Math.max(0, (ev.getY() - downY) / PULL_RATIO);
                // Covers a gesture that reached here without interception, once it moves downward
                // while the content is at its top.
                if (!pulling && pull > 0 && !scrollTarget.canScrollVertically(-1)) {
                    pulling = true;
                }
                if (pulling) {
                    setHeaderPadding(pull - headerHeight);
                    // The holder is told only when the pull crosses the threshold, not on every
                    // move.
                    if (pull >= headerHeight && state != STATE_RELEASE_REFRESH) {
                        state = STATE_RELEASE_REFRESH;
                        refreshViewHolder.changeToReleaseRefresh();
                    } else if (pull < headerHeight && state != STATE_PULL_DOWN) {
                        state = STATE_PULL_DOWN;
                        refreshViewHolder.changeToPullDown();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                // Letting go past the threshold holds the header fully in view at padding 0 for
                // the refresh. Anything short of it, a plain tap included, slides the header back
                // out.
                if (state == STATE_RELEASE_REFRESH) {
                    state = STATE_REFRESHING;
                    refreshViewHolder.changeToRefreshing();
                    animateHeaderTo(0);
                    if (delegate != null) {
                        delegate.onBGARefreshLayoutBeginRefreshing(this);
                    }
                } else {
                    state = STATE_IDLE;
                    animateHeaderTo(-headerHeight);
                }
                return true;
            default:
                return true;
        }
    }
}
