/*
 * Shows a detail fragment in the right panel of a sliding pane inside a host fragment, driven by
 * event-bus messages. An open event stores the fragment, commits it and, after a short delay,
 * closes the pane so the panel slides in; a later full open of the pane removes it through the
 * slide listener. The fragmentName given to the constructor picks which enclosing pane gets the
 * sliding-enable event, status 1 on show and 0 on hide. Removing a CommentFragment also posts
 * EventCommentBottomShow. The owner must call unregisterFromBus, since the constructor registers.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.sliding;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.MainActivity;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventMainSlidingEnable;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.EventCommentBottomShow;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.album_sliding.EventAlbumSlidingEnable;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.singer.sliding.EventCloseSingerSliding;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.singer.sliding.EventOpenSingerSliding;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.singer.sliding.EventSingerListSlidingEnable;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.singer.sliding.EventSingerSlidingEnable;
import com.norronia.yueyue.electric.entity.event_bus.me.attention.sliding.EventAttentionSlidingEnable;
import com.norronia.yueyue.electric.fragment.fragment.comment.CommentFragment;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.widget.slidePanel.MySlidingPaneLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SingerSlidingPanel {

    Fragment hostFragment;
    MySlidingPaneLayout slidingPane;
    BaseFragment rightFragment;
    View contentView;
    /**
     * Compared by exact string against three names; any other value, null included, selects the
     * main event.
     */
    String fragmentName;

    public SingerSlidingPanel(Fragment hostFragment, MySlidingPaneLayout slidingPane, String fragmentName) {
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
        // With fragmentName "SingerListFragment", SingerListSlidingPanel receives status 1 and
        // disables its sliding while this panel is in; an unknown name falls through to
        // EventMainSlidingEnable.
        if ("AlbumFragment".equals(fragmentName)) {
            EventBus.getDefault().post(new EventAlbumSlidingEnable(1));
        } else if ("SingerListFragment".equals(fragmentName)) {
            EventBus.getDefault().post(new EventSingerListSlidingEnable(1));
        } else if ("AttentionFragment".equals(fragmentName)) {
            EventBus.getDefault().post(new EventAttentionSlidingEnable(1));
        } else {
            EventBus.getDefault().post(new EventMainSlidingEnable(1));
        }


        FragmentTransaction ft = hostFragment.getChildFragmentManager().beginTransaction();
        ft.replace(R.id.fm_singer_sliding_right, rightFragment);
        ft.commit();
        // Commit is asynchronous, so enabling sliding and closing the pane, which brings the panel
        // in, wait 100 ms for the fragment to attach.
        slidingPane.postDelayed(new Runnable() {
            @Override
            public void run() {
                slidingPane.setSlidingEnable(true);
                slidingPane.closePane();
            }
        }, 100);
    }

    private void hideRightFragment() {
        // Checked before rightFragment is cleared below, since the type test needs the fragment
        // being removed.
        if (rightFragment instanceof CommentFragment) {
            EventBus.getDefault().post(new EventCommentBottomShow());
        }

        // Mirrors showRightFragment with status 0, so the same enclosing pane chosen there gets
        // the reverse event; for "SingerListFragment", SingerListSlidingPanel re-enables its
        // sliding.
        if ("AlbumFragment".equals(fragmentName)) {
            EventBus.getDefault().post(new EventAlbumSlidingEnable(0));
        } else if ("SingerListFragment".equals(fragmentName)) {
            EventBus.getDefault().post(new EventSingerListSlidingEnable(0));
        } else if ("AttentionFragment".equals(fragmentName)) {
            EventBus.getDefault().post(new EventAttentionSlidingEnable(0));
        } else {
            EventBus.getDefault().post(new EventMainSlidingEnable(0));
        }

        // Sliding stays off until the next showRightFragment turns it on.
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
        // The shown fragment may consume back itself; otherwise opening the pane hides it and the
        // press is still consumed. False tells the host that no panel is showing.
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
    public void onEventOpenSingerSliding(EventOpenSingerSliding event) {
        rightFragment = event.getBaseBackPressFragment();
        // Overwrites any fragment already held; the replace swaps it out of the container.
        showRightFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSingerSlidingEnable(EventSingerSlidingEnable event) {
        // SingerMoreSlidingPanel posts this event with status 1 while its own panel is in, so this
        // pane stops sliding until it posts 0.
        if (event.getStatus() == 0) {
            slidingPane.setSlidingEnable(true);
        } else {
            slidingPane.setSlidingEnable(false);
        }
    }
}
