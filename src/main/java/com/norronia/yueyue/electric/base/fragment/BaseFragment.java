package com.norronia.yueyue.electric.base.fragment;

import android.view.MotionEvent;

/**
 * Base of the app's screens. Besides Back, a fragment shown in MainActivity's sliding pane sees
 * every touch-down first through dispatchTouchEvent.
 */
public abstract class BaseFragment extends BaseBackPressFragment {

    /**
     * Called by the main pane's SwipeBackHelper for each touch-down on the activity.
     *
     * @return true to consume the whole gesture before any view sees it.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }
}
