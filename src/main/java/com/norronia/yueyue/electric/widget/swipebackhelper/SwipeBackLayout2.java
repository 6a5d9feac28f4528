package com.norronia.yueyue.electric.widget.swipebackhelper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * One activity's swipe-back page: its settings, and the SwipeBackLayout put around its content
 * when swiping is on. With relate on, this page's content follows the swipe of the page above it,
 * sliding in from relateOffset px to the left.
 */
public class SwipeBackLayout2 {

    private final Activity activity;
    private final SwipeBackLayout layout;
    private boolean enable = true;
    private boolean relateEnable;
    private int relateOffset = 500;

    SwipeBackLayout2(Activity activity) {
        this.activity = activity;
        layout = new SwipeBackLayout(activity);
        layout.setScrollCallback(percent -> {
            SwipeBackLayout2 prePage = SwipeBackHelper.getPrePage(SwipeBackLayout2.this);
            if (prePage != null) {
                prePage.followNextPage(percent);
            }
        });
    }

    Activity getActivity() {
        return activity;
    }

    void onPostCreate() {
        if (enable) {
            layout.attachToActivity(activity);
        }
    }

    private void followNextPage(float percent) {
        if (!relateEnable) {
            return;
        }
        View content = ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
        if (content != null) {
            content.setTranslationX(percent <= 0 || percent >= 1 ? 0 : -relateOffset * (1 - percent));
        }
    }

    public SwipeBackLayout2 setSwipeBackEnable(boolean enable) {
        this.enable = enable;
        layout.setEnableGesture(enable);
        return this;
    }

    /**
     * Width in px of the left edge a swipe may start from when edge-only is on.
     */
    public SwipeBackLayout2 setSwipeEdge(int swipeEdge) {
        layout.setEdgeSize(swipeEdge);
        return this;
    }

    /**
     * The same edge as a share of the page width; the larger of the two applies.
     */
    public SwipeBackLayout2 setSwipeEdgePercent(float swipeEdgePercent) {
        layout.setEdgePercent(swipeEdgePercent);
        return this;
    }

    public SwipeBackLayout2 setEdgeOnly(boolean edgeOnly) {
        layout.setEdgeOnly(edgeOnly);
        return this;
    }

    public SwipeBackLayout2 setSwipeSensitivity(float sensitivity) {
        layout.setSensitivity(sensitivity);
        return this;
    }

    /**
     * Share of the width past which a release finishes the activity.
     */
    public SwipeBackLayout2 setClosePercent(float closePercent) {
        layout.setClosePercent(closePercent);
        return this;
    }

    public SwipeBackLayout2 setSwipeRelateEnable(boolean enable) {
        relateEnable = enable;
        return this;
    }

    public SwipeBackLayout2 setSwipeRelateOffset(int offset) {
        relateOffset = offset;
        return this;
    }

    /**
     * True leaves every touch to the views inside; no swipe can start.
     */
    public SwipeBackLayout2 setDisallowInterceptTouchEvent(boolean disallowIntercept) {
        layout.setDisallowIntercept(disallowIntercept);
        return this;
    }

    public SwipeBackLayout2 addListener(SwipeBackLayout.SwipeListener listener) {
        layout.addSwipeListener(listener);
        return this;
    }
}
