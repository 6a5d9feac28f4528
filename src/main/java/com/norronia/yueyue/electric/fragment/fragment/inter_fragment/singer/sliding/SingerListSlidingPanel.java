/*
 * Shows a detail fragment in the right panel of a sliding pane inside a host fragment, driven by
 * event-bus messages. An open event stores the fragment, commits it into the right container and,
 * after a short delay, closes the pane so the panel slides in. Opening the pane again, by swipe,
 * back press or close event, removes the fragment through the slide listener. While the panel is
 * in, a status-1 sliding-enable event is posted for the outer pane. The constructor registers on
 * the bus, so the owner must call unregisterFromBus.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.sliding;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.MainActivity;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventMainSlidingEnable;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.singer.sliding.EventCloseSingerListSliding;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.singer.sliding.EventOpenSingerListSliding;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.singer.sliding.EventSingerListSlidingEnable;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.widget.slidePanel.MySlidingPaneLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SingerListSlidingPanel {

    Fragment hostFragment;
    MySlidingPaneLayout slidingPane;
    BaseFragment rightFragment;
    View contentView;


    public SingerListSlidingPanel(Fragment hostFragment, MySlidingPaneLayout slidingPane) {
        this.hostFragment = hostFragment;
        this.slidingPane = slidingPane;

        EventBusHelper.register(this);

        // Starts opened, the state with no right fragment; the slide listener is not set yet, so
        // this cannot reach hideRightFragment while rightFragment is still null.
        slidingPane.openPane();
        slidingPane.setSliderFadeColor(0);
        // The first child is the content layer that onPanelSlide shifts sideways.
        contentView = slidingPane.getChildAt(0);

        setupPanelListener();
    }

    private void showRightFragment() {
        EventBus.getDefault().post(new EventMainSlidingEnable(1));
        FragmentTransaction ft = hostFragment.getChildFragmentManager().beginTransaction();
        ft.replace(R.id.fm_singer_list_sliding_right, rightFragment);
        ft.commit();
        // Commit is asynchronous, so sliding is enabled and the pane closed 100 ms later, giving
        // the fragment time to attach; closing the pane is what brings the right panel in.
        slidingPane.postDelayed(new Runnable() {
            @Override
            public void run() {
                slidingPane.setSlidingEnable(true);
                slidingPane.closePane();
            }
        }, 100);
    }

    private void hideRightFragment() {
        EventBus.getDefault().post(new EventMainSlidingEnable(0));
        // Sliding stays off until showRightFragment turns it back on.
        slidingPane.setSlidingEnable(false);
        FragmentTransaction ft = hostFragment.getChildFragmentManager().beginTransaction();
        ft.remove(rightFragment);
        ft.commit();
        // Null marks that no panel is showing, which handleBackPress relies on to return false.
        rightFragment = null;
    }

    private void setupPanelListener() {
        slidingPane.setPanelSlideListener(new MySlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelOpened(View panel) {
                // Every full open removes the right fragment, whatever caused it.
                hideRightFragment();
            }

            @Override
            public void onPanelClosed(View panel) {

            }

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Shifts the content by up to a fifth of the screen width: with a width of 1080,
                // offset 1 (open) gives 0, 0.5 gives 108 and 0 (closed) gives 216.
                int moveX = (int) ((MainActivity.screenWidth / 5) * (1 - slideOffset));
                contentView.scrollTo(moveX, 0);
            }
        });
    }

    /**
     * 处理按下返回键的事件, 告诉fragment-host, 由它判断要退出主页还是关闭滑动栏
     */
    public boolean handleBackPress() {
        // The shown fragment gets the first chance at back; if it declines, opening the pane hides
        // it, and either way the press is consumed. False means no panel is showing and the host
        // should handle back.
        if (rightFragment != null) {
            if (rightFragment.onBackPressed()) return true;
            slidingPane.openPane();
            return true;
        }
        return false;
    }

    //解除eventBus注册
    public void unregisterFromBus() {
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCloseSingerListSliding(EventCloseSingerListSliding event) {
        slidingPane.openPane();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOpenSingerListSliding(EventOpenSingerListSliding event) {
        // Overwrites any fragment already held; the replace in showRightFragment swaps it out of
        // the container.
        rightFragment = event.getBaseBackPressFragment();
        showRightFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSingerListSlidingEnable(EventSingerListSlidingEnable event) {
        // Status 0 enables sliding and every other value disables it.
        if (event.getStatus() == 0) {
            slidingPane.setSlidingEnable(true);
        } else {
            slidingPane.setSlidingEnable(false);
        }
    }
}
