/*
 * Base activity with the same swipe-back setup and swipe-state listener as the other swipe-enabled
 * base, plus per-page analytics. Each resume starts a MobclickAgent page and each pause ends it,
 * named by the runtime class, so a subclass such as AttendanceActivity is reported under its own
 * simple name.
 */
package com.norronia.yueyue.electric.activity.baseActivity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;
import com.norronia.yueyue.electric.api.CountdownManager;
import com.norronia.yueyue.electric.widget.swipebackhelper.SwipeBackAttacher;
import com.norronia.yueyue.electric.widget.swipebackhelper.SwipeBackHelper;
import com.norronia.yueyue.electric.widget.swipebackhelper.SwipeBackLayout;

public class BaseSwipeNoFragmentActivity extends BaseClickActivity {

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
                        // The listener runs on every swipe state change but acts only on state 1
                        // with a non-positive offset, passing this activity to
                        // CountdownManager.lockSwipeBack.
                        if (state == 1 && offset <= 0) {
                            CountdownManager.getInstance().lockSwipeBack(BaseSwipeNoFragmentActivity.this);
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
        // The page is ended before super.onPause and started after super.onResume, so each visible
        // period is bracketed by one start and one end under the same name.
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
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }
}
