/*
 * Manages the right-hand panel of the daily album screen: a child fragment is slid in over a
 * MySlidingPaneLayout and removed again, driven by event-bus events. EventOpenAlbumDailySliding
 * stores the fragment, and showFragment commits it into fm_daily_album_sliding_right and closes
 * the pane 100 ms later. Opening the pane, from a back press or EventCloseAlbumDailySliding,
 * reaches hideFragment through onPanelOpened, which removes the fragment and clears
 * currentFragment. EventMainSlidingEnable is posted with 1 on show and 0 on hide. The owner must
 * call unregister because the constructor registers.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.album.slide;

import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.MainActivity;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventMainSlidingEnable;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.daily_album_sliding.EventAlbumDailySlidingEnable;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.daily_album_sliding.EventCloseAlbumDailySliding;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.daily_album_sliding.EventOpenAlbumDailySliding;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.widget.slidePanel.MySlidingPaneLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 每日专辑滑动控制器
 * 封装slidingPaneLayout的滑动逻辑
 */
public class DailyAlbumSlidingController {

    private Fragment parentFragment;
    private MySlidingPaneLayout slidingPane;
    private View contentView;
    /**
     * Non-null only between an open event and the following hideFragment.
     */
    private BaseFragment currentFragment;

    public DailyAlbumSlidingController(Fragment fragment, MySlidingPaneLayout pane) {
        parentFragment = fragment;
        slidingPane = pane;
        EventBusHelper.register(this);

        // 初始化设置
        slidingPane.openPane();
        slidingPane.setSliderFadeColor(Color.TRANSPARENT);
        // The left content, which is shifted by onPanelSlide.
        contentView = slidingPane.getChildAt(0);

        setupPanelListener();
    }

    /**
     * 显示Fragment
     */
    private void showFragment() {
        EventBus.getDefault().post(new EventMainSlidingEnable(1));

        FragmentTransaction fragmentTransaction = parentFragment.getChildFragmentManager()
            .beginTransaction();
        fragmentTransaction.replace(R.id.fm_daily_album_sliding_right, currentFragment);
        fragmentTransaction.commit();

        // The commit is asynchronous, so the reveal is put off by 100 ms.
        slidingPane.postDelayed(new Runnable() {
            @Override
            public void run() {
                slidingPane.setSlidingEnable(true);
                slidingPane.closePane();
            }
        }, 100);
    }

    /**
     * 隐藏Fragment
     */
    private void hideFragment() {
        EventBus.getDefault().post(new EventMainSlidingEnable(0));

        // Sliding stays disabled until showFragment enables it again.
        slidingPane.setSlidingEnable(false);
        FragmentTransaction fragmentTransaction = parentFragment.getChildFragmentManager()
            .beginTransaction();
        fragmentTransaction.remove(currentFragment);
        fragmentTransaction.commit();
        currentFragment = null;
    }

    /**
     * 设置滑动面板监听
     */
    private void setupPanelListener() {
        slidingPane.setPanelSlideListener(new MySlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // 同时移动左边部分，移动距离为屏幕宽度的1/5
                int padding = (int) (MainActivity.screenWidth / 5 * (1 - slideOffset));
                contentView.scrollTo(padding, 0);
            }

            @Override
            public void onPanelOpened(View panel) {
                // Each path that opens the pane ends here, removing the panel fragment.
                hideFragment();
            }

            @Override
            public void onPanelClosed(View panel) {
            }
        });
    }

    /**
     * 处理返回键
     */
    public boolean handleBackPress() {
        // Back is consumed whenever a panel exists: by the fragment if it handles the press,
        // otherwise by opening the pane.
        if (currentFragment != null) {
            if (currentFragment.onBackPressed()) {
                return true;
            }
            slidingPane.openPane();
            return true;
        }
        return false;
    }

    /**
     * 取消注册
     */
    public void unregister() {
        EventBusHelper.unregister(this);
    }

    // ========== EventBus 事件处理 ==========

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAlbumSlidingEnable(EventAlbumDailySlidingEnable event) {
        // A status of 0 enables sliding, and any other value disables it.
        if (event.getStatus() == 0) {
            slidingPane.setSlidingEnable(true);
        } else {
            slidingPane.setSlidingEnable(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCloseAlbumSliding(EventCloseAlbumDailySliding event) {
        slidingPane.openPane();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOpenAlbumSliding(EventOpenAlbumDailySliding event) {
        // Replaces any earlier fragment reference before showing the new one.
        currentFragment = event.getBaseBackPressFragment();
        showFragment();
    }
}
