/*
 * Base activity with swipe-back enabled: it creates the helper, attaches swipe-back support,
 * configures the current page and listens to its swipe state, and forwards resume and pause to
 * MobclickAgent analytics. Unlike the no-swipe base, it allows touch interception and turns
 * edge-only off.
 */
package com.norronia.yueyue.electric.activity.baseActivity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;
import com.norronia.yueyue.electric.api.CountdownManager;
import com.norronia.yueyue.electric.widget.swipebackhelper.SwipeBackAttacher;
import com.norronia.yueyue.electric.widget.swipebackhelper.SwipeBackHelper;
import com.norronia.yueyue.electric.widget.swipebackhelper.SwipeBackLayout;

public class BaseSwipeActivity extends BaseClickActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBackHelper.onCreate(this);
        SwipeBackAttacher.attach(this);
        SwipeBackHelper.getCurrentPage(this)
                .setSwipeBackEnable(true)
                .setSwipeEdge(0)
                .setSwipeEdgePercent(0.15f)
                .setSwipeSensitivity(1.0f)
                .setClosePercent(0.6f)
                .setSwipeRelateEnable(true)
                .setSwipeRelateOffset(300)
                .setDisallowInterceptTouchEvent(false)
                .setEdgeOnly(false)
                .addListener(new SwipeBackLayout.SwipeListener() {
                    @Override
                    public void onSwipeStateChanged(int state, int offset) {
                        // Only state 1 with an offset of zero or less hands the activity to
                        // CountdownManager.lockSwipeBack; other states and positive offsets are
                        // ignored.
                        if (state == 1 && offset <= 0) {
                            CountdownManager.getInstance().lockSwipeBack(BaseSwipeActivity.this);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SwipeBackHelper.onDestroy(this);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The helper's post-create step runs after super.onPostCreate, by which time subclasses
        // have set their content view in onCreate.
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
