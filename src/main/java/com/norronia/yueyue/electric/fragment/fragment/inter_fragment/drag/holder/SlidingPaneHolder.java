/*
 * Hosts a child fragment on the right side of a sliding pane, chosen by event.
 * EventOpenAboutUSSliding stores the fragment, replaces it into R.id.fm_sliding_right and then
 * closes the pane to reveal it. Opening the pane, by a back press or by EventCloseAboutUSSliding,
 * fires onPanelOpened, which removes the fragment and nulls rightFragment. Showing posts
 * EventMainSlidingEnable(1) and enables sliding; hiding posts EventMainSlidingEnable(0) and
 * disables it. The holder registers on the event bus in its constructor and stays subscribed until
 * unregister is called.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.drag.holder;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.MainActivity;
import com.norronia.yueyue.electric.base.fragment.BaseBackPressFragment;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventMainSlidingEnable;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.about_us.EventAboutUSSlidingEnable;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.about_us.EventCloseAboutUSSliding;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.about_us.EventOpenAboutUSSliding;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.widget.slidePanel.MySlidingPaneLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SlidingPaneHolder {

    MySlidingPaneLayout slidingPane;
    Fragment parentFragment;
    /**
     * Non-null only between an open event and the next onPanelOpened; handleBackPress uses this to
     * decide whether it owns the back press.
     */
    BaseBackPressFragment rightFragment;
    /**
     * First child of the pane; onPanelSlide scrolls it sideways as the pane moves.
     */
    View contentView;

    public SlidingPaneHolder(Fragment parentFragment, MySlidingPaneLayout slidingPane) {
        this.parentFragment = parentFragment;
        this.slidingPane    = slidingPane;

        //注册事件
        EventBusHelper.register(this);

        //初始化
        slidingPane.openPane();
        // The pane starts open, the state in which no right fragment is shown, and a fade colour
        // of 0 is fully transparent.
        slidingPane.setSliderFadeColor(0);
        contentView = slidingPane.getChildAt(0);//第一个正好是content

        //设置侧滑事件监听
        setPanelSlideListener();
    }

    /**
     * 显示右侧的Fragment
     */
    private void showRightFragment() {
        EventBus.getDefault().post(new EventMainSlidingEnable(1));

        FragmentTransaction transaction = parentFragment.getChildFragmentManager().beginTransaction();

        transaction.replace(R.id.fm_sliding_right,rightFragment);
        transaction.commit();

        // Sliding is enabled and the pane closed on the pane's message queue 100 ms after the
        // commit, not in the same call.
        slidingPane.postDelayed(new Runnable() {
            @Override
            public void run() {
                slidingPane.setSlidingEnable(true);
                slidingPane.closePane();
            }
        },100);
    }

    /**
     * 隐藏右侧的Fragment
     */
    private void hideRightFragment() {
        EventBus.getDefault().post(new EventMainSlidingEnable(0));
        slidingPane.setSlidingEnable(false);

        FragmentTransaction transaction = parentFragment.getChildFragmentManager().beginTransaction();

        transaction.remove(rightFragment);
        transaction.commit();

        // Clearing the reference makes handleBackPress return false until the next open event.
        rightFragment = null;
    }

    /**
     * 设置侧滑事件监听
     */
    private void setPanelSlideListener() {
        slidingPane.setPanelSlideListener(new MySlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelOpened(View panel) {
                //关闭右侧删除Fragment
                hideRightFragment();
            }

            @Override
            public void onPanelClosed(View panel) {

            }

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                //侧滑动画
                int realPercent = (int) (MainActivity.screenWidth / 5 * (1-slideOffset));
                // Offset 1 (open) scrolls by 0 and offset 0 (closed) by a fifth of the screen
                // width; with screenWidth 1000 and offset 0.5 the content is scrolled by 100.
                contentView.scrollTo(realPercent,0);
            }
        });
    }

    /**
     * BackPressed事件处理
     * @return 是否停止了事件传递
     */
    public boolean handleBackPress() {
        if (rightFragment != null) {
            // The right fragment gets the first chance; if it does not consume the press, opening
            // the pane triggers onPanelOpened and so removes it, and the press counts as handled
            // either way.
            if (rightFragment.onBackPressed()) return true;
            slidingPane.openPane();
            return true;
        }

        return false;
    }


    //注销
    public void unregister() {EventBusHelper.unregister(this);}

    //启用/禁用侧滑
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAboutUSSlidingEnable(EventAboutUSSlidingEnable event) {
        if (event.getStatus() == 0) {
            slidingPane.setSlidingEnable(true);
        } else  {
            slidingPane.setSlidingEnable(false);
        }
    }

    //关闭侧滑面板
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCloseAboutUSSliding(EventCloseAboutUSSliding event) {
        slidingPane.openPane();
    }

    //打开某个右侧Fragment
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOpenAboutUSSliding(EventOpenAboutUSSliding event) {
        // A second open event before the pane opens overwrites the reference, and replace then
        // swaps the new fragment into the same container.
        rightFragment = event.getBaseBackPressFragment();

        showRightFragment();
    }

}
