/*
 * Keeps a sliding pane and a right-hand child fragment in step, driven by EventBus events. An open
 * event stores the fragment, places it in the right container and then closes the pane to show it.
 * Opening the pane again, by sliding, by a back press or by a close event, reaches onPanelOpened,
 * which removes the fragment. The rightFragment field is the shared state: it is set by an open
 * event and cleared by that removal, and handleBackPress uses it to decide whether back belongs
 * here. The owner must call unregisterBus when done, because the constructor registers.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.library.ranking;

import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.MainActivity;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventMainSlidingEnable;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.ranking.EventCloseRankingListSliding;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.ranking.EventOpenRankingListSliding;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.ranking.EventRankingListSlidingEnable;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.widget.slidePanel.MySlidingPaneLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RankingListSlidingController {
    Fragment parentFragment;
    MySlidingPaneLayout slidingPane;
    View contentView;
    BaseFragment rightFragment;
    public RankingListSlidingController(Fragment parentFragment, MySlidingPaneLayout slidingPane) {
        this.parentFragment = parentFragment;
        this.slidingPane = slidingPane;
        EventBusHelper.register(this);
        // The pane starts open with no fade tint. Child 0 is the content under the panel, which
        // onPanelSlide shifts.
        slidingPane.openPane();
        slidingPane.setSliderFadeColor(Color.TRANSPARENT);
        contentView = slidingPane.getChildAt(0);
        setupPanelListener();
    }
    /**
     * Expects rightFragment to be set first, as onEventOpenRankingListSliding does. It posts
     * status 1 to the main sliding event, the counterpart of the 0 sent on close.
     */
    private void openRightFragment() {
        EventBus.getDefault().post(new EventMainSlidingEnable(1));
        FragmentTransaction transaction = parentFragment.getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fm_ranking_list_sliding_right, rightFragment);
        transaction.commit();
        // commit() only schedules the transaction, so sliding is enabled and the pane closed 100
        // ms later.
        slidingPane.postDelayed(new Runnable() {
            @Override
            public void run() {
                slidingPane.setSlidingEnable(true);
                slidingPane.closePane();
            }
        }, 100L);
    }
    private void closeRightFragment() {
        // The guard lets the pane be opened repeatedly, as the constructor and back presses do,
        // without touching the fragment manager when nothing is attached.
        if (rightFragment == null) {
            return;
        }
        EventBus.getDefault().post(new EventMainSlidingEnable(0));
        slidingPane.setSlidingEnable(false);
        FragmentTransaction transaction = parentFragment.getChildFragmentManager().beginTransaction();
        transaction.remove(rightFragment);
        transaction.commit();
        rightFragment = null;
    }
    private void setupPanelListener() {
        slidingPane.setPanelSlideListener(new MySlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // 底层内容随滑动偏移
                int scrollX = (int) (MainActivity.screenWidth / 5 * (1.0F - slideOffset));
                // At offset 1, with the pane open, the content sits at 0. As the offset drops
                // toward 0, it shifts by up to a fifth of screenWidth; for example, width 1080 at
                // offset 0.5 gives (int)(1080 / 5 * 0.5) = 108.
                contentView.scrollTo(scrollX, 0);
            }

            @Override
            public void onPanelOpened(View panel) {
                closeRightFragment();
            }

            @Override
            public void onPanelClosed(View panel) {
            }
        });
    }
    public boolean handleBackPress() {
        if (rightFragment != null) {
            // 右边表示打开的
            if (rightFragment.onBackPressed()) {
                return true;
            } else {
                // The fragment did not consume back, so the pane is opened and onPanelOpened then
                // removes the fragment; true is still returned.
                slidingPane.openPane();
                return true;
            }
        } else {
            return false;
        }
    }
    public void unregisterBus() {
        EventBusHelper.unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCloseRankingListSliding(EventCloseRankingListSliding event) {
        // Only opens the pane; removing the right fragment follows from onPanelOpened.
        slidingPane.openPane();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOpenRankingListSliding(EventOpenRankingListSliding event) {
        rightFragment = event.getBaseBackPressFragment();
        openRightFragment();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRankingListSlidingEnable(EventRankingListSlidingEnable event) {
        // Status 0 enables sliding; any other value disables it.
        if (event.getStatus() == 0) {
            slidingPane.setSlidingEnable(true);
        } else {
            slidingPane.setSlidingEnable(false);
        }
    }
}
