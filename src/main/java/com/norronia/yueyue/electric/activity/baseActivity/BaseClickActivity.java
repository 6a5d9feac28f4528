/*
 * Base activity that discards a touch gesture whose ACTION_DOWN comes within 150 ms of the
 * previous one. It also registers each instance with the ActivityStack singleton from onCreate
 * until onDestroy.
 */
package com.norronia.yueyue.electric.activity.baseActivity;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.norronia.yueyue.electric.application.ActivityStack;

public class BaseClickActivity extends FragmentActivity {

    long lastClickTime;

    /**
     * Returns true when at most 150 ms have passed since the previous call. The timestamp is
     * updated on every call, so downs at 1000, 1100 and 1200 ms drop the last two; the very first
     * call compares against 0 and returns false.
     */
    public boolean isFastClick() {
        long now = System.currentTimeMillis();
        long timeDiff = now - lastClickTime;
        lastClickTime = now;
        return timeDiff <= 150;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 两次按下间隔过短时丢弃本次触摸事件
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isFastClick()) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityStack.getInstance().push(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ActivityStack.getInstance().remove(this);

    }
}
