/*
 * Drives a MySlidingPaneLayout that slides a child fragment in from the right and removes it
 * again, in response to event-bus events. EventOpenAlbumSliding stores the fragment, and
 * showFragment commits it into fm_album_sliding_right and closes the pane 100 ms later to reveal
 * it. Opening the pane, from a back press or from EventCloseAlbumSliding, leads through
 * onPanelOpened to hideFragment, which removes the fragment and clears currentFragment. albumType
 * decides which outer sliding-enable event is posted, 1 on show and 0 on hide. The constructor
 * registers with the event bus, so the owner must call unregister.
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
import com.norronia.yueyue.electric.entity.event_bus.event_inter.EventCommentBottomShow;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.album_sliding.EventAlbumSlidingEnable;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.album_sliding.EventCloseAlbumSliding;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.album_sliding.EventOpenAlbumSliding;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.daily_album_sliding.EventAlbumDailySlidingEnable;
import com.norronia.yueyue.electric.fragment.fragment.comment.CommentFragment;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.widget.slidePanel.MySlidingPaneLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自定义滑动控制器
 * 封装slidingPaneLayout的滑动逻辑
 */
public class AlbumSlidingController {

    private Fragment parentFragment;
    private MySlidingPaneLayout slidingPane;
    private View contentView;
    /**
     * Non-null only while a panel fragment is showing; set by the open event and cleared in
     * hideFragment.
     */
    private BaseFragment currentFragment;
    /**
     * Only "DailyAlbumFragment" and "LibraryFragment" cause an extra event; any other value posts
     * none.
     */
    private String albumType;

    public AlbumSlidingController(Fragment fragment, MySlidingPaneLayout pane, String type) {
        parentFragment = fragment;
        slidingPane = pane;
        albumType = type;
        EventBusHelper.register(this);

        // 初始化设置
        slidingPane.openPane();
        slidingPane.setSliderFadeColor(Color.TRANSPARENT);
        // The first child is the left content, which is shifted during slides.
        contentView = slidingPane.getChildAt(0);

        setupPanelListener();
    }

    /**
     * 显示Fragment
     */
    private void showFragment() {
        if ("DailyAlbumFragment".equals(albumType)) {
            EventBus.getDefault().post(new EventAlbumDailySlidingEnable(1));
        } else if ("LibraryFragment".equals(albumType)) {
            EventBus.getDefault().post(new EventMainSlidingEnable(1));
        }

        FragmentTransaction fragmentTransaction = parentFragment.getChildFragmentManager()
            .beginTransaction();
        fragmentTransaction.replace(R.id.fm_album_sliding_right, currentFragment);
        fragmentTransaction.commit();

        // Fragment commits are asynchronous, so enabling sliding and closing the pane are put off
        // by 100 ms.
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
        // A comment fragment also triggers EventCommentBottomShow before it is removed.
        if (currentFragment instanceof CommentFragment) {
            EventBus.getDefault().post(new EventCommentBottomShow());
        }

        if ("DailyAlbumFragment".equals(albumType)) {
            EventBus.getDefault().post(new EventAlbumDailySlidingEnable(0));
        } else if ("LibraryFragment".equals(albumType)) {
            EventBus.getDefault().post(new EventMainSlidingEnable(0));
        }

        // Sliding stays off until the next showFragment turns it back on.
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

            // Here the opened state is the one without the right fragment. Every path that calls
            // openPane (back press, close event) therefore ends in hideFragment.
            @Override
            public void onPanelOpened(View panel) {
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
        // While a panel is showing, back is always consumed, either by the fragment itself or by
        // opening the pane, which hides it; false is returned only when no panel is showing.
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
    public void onEventAlbumSlidingEnable(EventAlbumSlidingEnable event) {
        // A status of 0 enables sliding; any other value disables it.
        if (event.getStatus() == 0) {
            slidingPane.setSlidingEnable(true);
        } else {
            slidingPane.setSlidingEnable(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCloseAlbumSliding(EventCloseAlbumSliding event) {
        slidingPane.openPane();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOpenAlbumSliding(EventOpenAlbumSliding event) {
        // Overwrites any earlier reference; the replace in showFragment swaps the container's
        // content.
        currentFragment = event.getBaseBackPressFragment();
        showFragment();
    }
}
