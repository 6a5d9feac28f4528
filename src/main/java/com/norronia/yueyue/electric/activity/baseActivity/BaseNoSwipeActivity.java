/*
 * Base activity that creates the swipe-back helper for its page with swipe-back switched off, and
 * reports resume and pause to MobclickAgent analytics. The helper is created in onCreate, then
 * given its post-create step in onPostCreate and released in onDestroy, each after the matching
 * super call.
 */
package com.norronia.yueyue.electric.activity.baseActivity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;
import com.norronia.yueyue.electric.widget.swipebackhelper.SwipeBackHelper;

public class BaseNoSwipeActivity extends BaseClickActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // The analytics pause is sent before super.onPause, mirroring onResume, where the
        // analytics resume is sent after super.onResume.
        MobclickAgent.onPause(this);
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
    }
}
