/*
 * Runs the two-pane slide for the attention screen. The first child of the sliding layout shows
 * the list, and a panel slides over it with a detail fragment. An EventOpenAttentionSliding puts
 * that fragment into fm_sliding_right and then closes the pane so the panel covers the list.
 * Opening the pane again, whether by back press, swipe or EventCloseAttentionSliding, leads to
 * onPanelOpened, which removes the fragment and turns swiping off. backPressFragment holds the
 * detail fragment while it is in the panel. The controller registers on EventBus in its
 * constructor, and its owner must call unregister.
 */
package com.norronia.yueyue.electric.fragment.fragment.me.attention.sliding;

import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.MainActivity;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventMainSlidingEnable;
import com.norronia.yueyue.electric.entity.event_bus.me.attention.sliding.EventAttentionSlidingEnable;
import com.norronia.yueyue.electric.entity.event_bus.me.attention.sliding.EventCloseAttentionSliding;
import com.norronia.yueyue.electric.entity.event_bus.me.attention.sliding.EventOpenAttentionSliding;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.widget.slidePanel.MySlidingPaneLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * det:该类用来统筹屏幕侧滑布局的功能
 */
public class SlidingController {

    Fragment parentFragment;//外层fragment
    MySlidingPaneLayout slidingPaneLayout;//侧滑布局
    View contentView;//侧滑布局的第一个子视图
    /**
     * This is also the fragment that gets the first chance to handle back presses.
     */
    BaseFragment backPressFragment;//右侧fragment

    public SlidingController(Fragment parentFragment, MySlidingPaneLayout slidingPaneLayout) {
        this.parentFragment = parentFragment;
        this.slidingPaneLayout = slidingPaneLayout;
        EventBusHelper.register(this);
        // Starts open, so the list is visible and the panel is slid away.
        slidingPaneLayout.openPane();
        // The fade color is transparent, so the list is not dimmed while the panel moves over it.
        slidingPaneLayout.setSliderFadeColor(Color.TRANSPARENT);//设置背景透明
        contentView = slidingPaneLayout.getChildAt(0);
        setupPanelListener();
    }

    private void openRightPanel() {
        // Posts 1 here and 0 in closeRightPanel, so subscribers elsewhere can tell which way the
        // main screen's sliding should switch.
        EventBus.getDefault().post(new EventMainSlidingEnable(1));
        FragmentManager childFragmentManager = parentFragment.getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.replace(R.id.fm_sliding_right, backPressFragment);
        transaction.commit();
        // commit is asynchronous, so the slide waits 100 ms for the fragment to be added. Only
        // then does it enable swipes and close the pane over the list.
        slidingPaneLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                slidingPaneLayout.setSlidingEnable(true);
                slidingPaneLayout.closePane();
            }
        }, 100);
    }

    private void closeRightPanel() {
        EventBus.getDefault().post(new EventMainSlidingEnable(0));
        // Swiping stays off while the panel is empty, so it cannot be dragged over a blank
        // container.
        slidingPaneLayout.setSlidingEnable(false);
        FragmentManager childFragmentManager = parentFragment.getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.remove(backPressFragment);
        transaction.commit();
        // Cleared so that handleBackPressed reports the press as unhandled and the next open event
        // supplies a new fragment.
        backPressFragment = null;
    }

    private void setupPanelListener() {
        slidingPaneLayout.setPanelSlideListener(new MySlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Parallax offset for the list. A screen width of 1080 gives 216 px at offset 0,
                // 108 px at 0.5 and 0 when the pane is fully open.
                int slideDx = (int) ((MainActivity.screenWidth /  5) * (1 - slideOffset));
                contentView.scrollTo(slideDx, 0);
            }

            @Override
            public void onPanelOpened(View panel) {
                // Whatever causes the pane to reach the open state, the detail fragment is
                // discarded.
                closeRightPanel();
            }

            @Override
            public void onPanelClosed(View panel) {

            }
        });
    }

    /**
     * det:处理返回事件的时候用
     * @return 是否已处理返回事件
     */
    public boolean handleBackPressed() {
        // Without a detail fragment, the press is left to the caller.
        if (backPressFragment != null) {
            boolean b = backPressFragment.onBackPressed();
            if (b) {
                return true;
            } else {
                // The fragment did not consume the press, so the pane is opened. That slides the
                // panel away, and onPanelOpened removes the fragment; the press still counts as
                // handled.
                slidingPaneLayout.openPane();
                return true;
            }
        }
        return false;
    }

    /**
     * fragment被摧毁掉的时候调用，防止内存泄漏
     */
    public void unregister() {
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAttentionSlidingEnable(EventAttentionSlidingEnable event) {
        // Status 0 enables swiping, and any other value disables it.
        if (event.getStatus() == 0) {
            slidingPaneLayout.setSlidingEnable(true);
        } else {
            slidingPaneLayout.setSlidingEnable(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCloseAttentionSliding(EventCloseAttentionSliding event) {
        // Has the same effect as a back press that the detail fragment does not consume.
        slidingPaneLayout.openPane();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOpenAttentionSliding(EventOpenAttentionSliding event) {
        // Replaces any fragment already held, and openRightPanel then swaps the new one into the
        // container.
        backPressFragment = event.getBaseBackPressFragment();
        openRightPanel();
    }

}
