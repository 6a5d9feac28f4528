/*
 * Shows a detail fragment in the right panel of a sliding pane inside a host fragment, driven by
 * event-bus messages. An open event stores the fragment, commits it and, after a short delay,
 * closes the pane so the panel slides in. Any later full open of the pane removes the fragment
 * through the slide listener. Showing and hiding post EventSingerSlidingEnable, which this class
 * also receives, so the order of those posts and its own enable calls decides the final state. The
 * owner must call unregisterFromBus, since the constructor registers.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.sliding;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.MainActivity;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.singer.sliding.EventCloseSingerSliding;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.singer.sliding.EventOpenSingerMoreSliding;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.singer.sliding.EventSingerSlidingEnable;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.widget.slidePanel.MySlidingPaneLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SingerMoreSlidingPanel {

    Fragment hostFragment;
    MySlidingPaneLayout slidingPane;
    BaseFragment rightFragment;
    View contentView;
    String fragmentName;


    public SingerMoreSlidingPanel(Fragment hostFragment, MySlidingPaneLayout slidingPane, String fragmentName) {
        this.hostFragment = hostFragment;
        this.slidingPane = slidingPane;
        this.fragmentName = fragmentName;

        EventBusHelper.register(this);

        // Starts opened, the state with no right fragment; the listener is not set yet, so
        // hideRightFragment cannot run while rightFragment is null.
        slidingPane.openPane();
        slidingPane.setSliderFadeColor(0);
        contentView = slidingPane.getChildAt(0);

        setupPanelListener();
    }

    private void showRightFragment() {

        // This class subscribes to this event too, and MAIN-mode handlers run during a post from
        // the main thread, so status 1 disables this pane's own sliding as well as any
        // SingerSlidingPanel's, until the delayed runnable turns it back on.
        EventBus.getDefault().post(new EventSingerSlidingEnable(1));


        FragmentTransaction ft = hostFragment.getChildFragmentManager().beginTransaction();
        ft.replace(R.id.fm_singer_more_sliding_right, rightFragment);
        ft.commit();
        // Commit is asynchronous, so enabling sliding and closing the pane wait 100 ms for the
        // fragment to attach.
        slidingPane.postDelayed(new Runnable() {
            @Override
            public void run() {
                slidingPane.setSlidingEnable(true);
                slidingPane.closePane();
            }
        }, 100);
    }

    private void hideRightFragment() {
        // Status 0 makes every receiver, this instance included, enable sliding; the next line
        // then turns this pane's own sliding off again, so these two steps must stay in this
        // order.
        EventBus.getDefault().post(new EventSingerSlidingEnable(0));
        slidingPane.setSlidingEnable(false);
        FragmentTransaction ft = hostFragment.getChildFragmentManager().beginTransaction();
        ft.remove(rightFragment);
        ft.commit();
        // Null marks that no panel is showing, which handleBackPress relies on.
        rightFragment = null;
    }

    private void setupPanelListener() {
        slidingPane.setPanelSlideListener(new MySlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelOpened(View panel) {
                hideRightFragment();
            }

            @Override
            public void onPanelClosed(View panel) {

            }

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Shifts the content by up to a fifth of the screen width: with a width of 1080,
                // offset 1 gives 0, 0.5 gives 108 and 0 gives 216.
                int moveX = (int) ((MainActivity.screenWidth / 5) * (1 - slideOffset));
                contentView.scrollTo(moveX, 0);
            }
        });
    }

    /**
     * 处理按下返回键的事件, 告诉fragment-host, 由它判断要退出主页还是关闭滑动栏
     */
    public boolean handleBackPress() {
        // The shown fragment may consume back itself; otherwise opening the pane hides it. False
        // tells the host no panel is showing.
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
    public void onEventCloseSingerSliding(EventCloseSingerSliding event) {
        slidingPane.openPane();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOpenSingerMoreSliding(EventOpenSingerMoreSliding event) {
        rightFragment = event.getBaseBackPressFragment();
        showRightFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSingerSlidingEnable(EventSingerSlidingEnable event) {
        // Status 0 enables sliding; any other value disables it.
        if (event.getStatus() == 0) {
            slidingPane.setSlidingEnable(true);
        } else {
            slidingPane.setSlidingEnable(false);
        }
    }
}
