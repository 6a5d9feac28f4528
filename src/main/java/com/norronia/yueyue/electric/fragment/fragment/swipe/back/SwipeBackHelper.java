package com.norronia.yueyue.electric.fragment.fragment.swipe.back;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.norronia.yueyue.electric.activity.MainActivity;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventCloseMainSliding;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventMainSlidingEnable;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventOpenMainSliding;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.EventInterFragmentHide;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.widget.slidePanel.MySlidingPaneLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * MainActivity's pane navigator. A fragment sent with EventOpenMainSliding is put into the pane's
 * second child and slid in over the tabs; swiping it right, Back, or EventCloseMainSliding slides
 * it out, removes it and posts EventInterFragmentHide.
 */
public class SwipeBackHelper {

    FragmentActivity activity;
    MySlidingPaneLayout slidingPane;
    View contentView;
    Fragment rightFragment;

    public SwipeBackHelper(FragmentActivity activity, MySlidingPaneLayout slidingPane) {
        this.activity = activity;
        this.slidingPane = slidingPane;
        EventBusHelper.register(this);
        // MainActivity never unregisters this helper, so it leaves the bus with the activity.
        activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    EventBusHelper.unregister(SwipeBackHelper.this);
                }
            }
        });

        // Open is the state with no fragment shown: the panel lies off to the right.
        slidingPane.openPane();
        slidingPane.setSliderFadeColor(Color.TRANSPARENT);
        slidingPane.setSlidingEnable(false);
        // Child 0 is the tabs' content, child 1 the container the fragments go into.
        contentView = slidingPane.getChildAt(0);
        setPanelSlideListener();
    }

    private void showRightFragment() {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(slidingPane.getChildAt(1).getId(), rightFragment);
        transaction.commit();
        // commit() runs later, so the pane closes over the fragment once it is attached.
        slidingPane.postDelayed(new Runnable() {
            @Override
            public void run() {
                slidingPane.setSlidingEnable(true);
                slidingPane.closePane();
            }
        }, 100);
    }

    private void hideRightFragment() {
        slidingPane.setSlidingEnable(false);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.remove(rightFragment);
        transaction.commit();
        rightFragment = null;
        EventBus.getDefault().post(new EventInterFragmentHide());
    }

    private void setPanelSlideListener() {
        slidingPane.setPanelSlideListener(new MySlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // The tabs lag the panel by up to a fifth of the screen width.
                int scrollX = (int) (MainActivity.screenWidth / 5 * (1 - slideOffset));
                contentView.scrollTo(scrollX, 0);
            }

            @Override
            public void onPanelOpened(View panel) {
                hideRightFragment();
            }

            @Override
            public void onPanelClosed(View panel) {
            }
        });
    }

    /**
     * Offers a touch-down to the shown fragment.
     *
     * @return true when the fragment takes the whole gesture.
     */
    public boolean interceptTouchEvent(MotionEvent ev) {
        if (rightFragment instanceof BaseFragment) {
            return ((BaseFragment) rightFragment).dispatchTouchEvent(ev);
        }
        return false;
    }

    /**
     * Back goes to the shown fragment first; if it declines, the pane slides it out.
     *
     * @return false only when no fragment is shown.
     */
    public boolean consumeBack() {
        if (rightFragment == null) {
            return false;
        }
        if (rightFragment instanceof BaseFragment && ((BaseFragment) rightFragment).onBackPressed()) {
            return true;
        }
        slidingPane.openPane();
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOpenMainSliding(EventOpenMainSliding event) {
        rightFragment = event.getBaseBackPressFragment();
        showRightFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCloseMainSliding(EventCloseMainSliding event) {
        slidingPane.openPane();
    }

    /**
     * Status 0 lets the shown fragment be swiped away; any other value locks it, e.g. while a
     * horizontal list inside it is touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainSlidingEnable(EventMainSlidingEnable event) {
        slidingPane.setSlidingEnable(event.getStatus() == 0);
    }
}
