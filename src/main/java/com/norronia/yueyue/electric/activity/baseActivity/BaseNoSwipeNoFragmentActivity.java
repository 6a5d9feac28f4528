/*
 * Binds the SwipeBackHelper page and MobclickAgent session and page tracking to this activity's
 * lifecycle callbacks.
 */
package com.norronia.yueyue.electric.activity.baseActivity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;
import com.norronia.yueyue.electric.widget.swipebackhelper.SwipeBackHelper;

/**
 * Swipe-back switched off as in BaseNoSwipeActivity, with page tracking keyed by the subclass's
 * simple name as in BaseSwipeNoFragmentActivity.
 */
public class BaseNoSwipeNoFragmentActivity extends BaseClickActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper page is created here and released in onDestroy. Swipe is disabled, yet the
        // edge, sensitivity, close and relate settings are still applied to the page.
        SwipeBackHelper.onCreate(this);
        SwipeBackHelper.getCurrentPage(this)
                .setSwipeBackEnable(false)
                .setSwipeEdge(0)
                .setSwipeEdgePercent(0.15f)
                .setSwipeSensitivity(1.0f)
                .setClosePercent(0.6f)
                .setSwipeRelateEnable(true)
                .setSwipeRelateOffset(300)
                .setDisallowInterceptTouchEvent(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SwipeBackHelper.onDestroy(this);
    }

    @Override
    protected void onPause() {
        // Analytics close before super.onPause and open after super.onResume, bracketing the time
        // the page is in the foreground.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // getClass() returns the runtime subclass, so each screen derived from this one is tracked
        // under its own simple name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }
}
