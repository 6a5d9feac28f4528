/*
 * Drives a sliding pane whose content side hosts a fragment that slides in from the right, driven
 * by bus events. An open event stores the fragment, places it in the right container and, after a
 * short delay, enables sliding and closes the pane to reveal it. Whenever the pane becomes fully
 * open again (user swipe, back press or close event), onPanelOpened removes the fragment and
 * disables sliding. While the pane moves, the first child is scrolled by up to a fifth of the
 * screen width. The owner must call unregisterEventBus when done, because the constructor
 * subscribes.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.picture.sliding;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.MainActivity;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventMainSlidingEnable;
import com.norronia.yueyue.electric.entity.event_bus.picture.sliding.EventClosePopularPictureSliding;
import com.norronia.yueyue.electric.entity.event_bus.picture.sliding.EventOpenPopularPictureSliding;
import com.norronia.yueyue.electric.entity.event_bus.picture.sliding.EventPopularPictureEnable;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.widget.slidePanel.MySlidingPaneLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Controls the sliding panel for popular pictures.
 */
public class PopularPictureSlidingController {

    Fragment parentFragment;
    MySlidingPaneLayout slidingPane;
    View contentView;

    /**
     * Non-null only between an open event and the pane reopening. handleBackPress relies on this
     * to know whether the right side is showing.
     */
    BaseFragment rightFragment;

    public PopularPictureSlidingController(Fragment parentFragment,
                                           MySlidingPaneLayout slidingPane) {
        this.parentFragment = parentFragment;
        this.slidingPane = slidingPane;

        // Subscribing in the constructor keeps this object reachable from the bus until
        // unregisterEventBus is called.
        EventBusHelper.register(this);

        // Starts open with fade color 0, which is transparent. Child 0 is cached as the view
        // that onPanelSlide shifts.
        slidingPane.openPane();
        slidingPane.setSliderFadeColor(0);
        contentView = slidingPane.getChildAt(0);

        setupPanelListener();
    }

    /**
     * Shows the right fragment by closing the sliding pane over the content.
     */
    private void showRightFragment() {
        // Posts status 1 when the right fragment is shown and 0 when it is hidden.
        EventBus.getDefault().post(new EventMainSlidingEnable(1));

        // Add fragment
        FragmentTransaction transaction =
                parentFragment.getChildFragmentManager().beginTransaction();
        // replace swaps out any fragment already in the right container, so repeated open events
        // keep only one there.
        transaction.replace(R.id.fm_popular_pic_sliding_right, rightFragment);
        transaction.commit();

        // Close after delay
        slidingPane.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 100 ms after the commit is queued. Sliding is enabled here because
                // hideRightFragment turns it off.
                slidingPane.setSlidingEnable(true);
                slidingPane.closePane();
            }
        }, 100);
    }

    /**
     * Removes the right fragment and disables sliding.
     */
    private void hideRightFragment() {
        EventBus.getDefault().post(new EventMainSlidingEnable(0));

        // Disable sliding panel
        slidingPane.setSlidingEnable(false);

        // Remove right fragment
        FragmentTransaction transaction =
                parentFragment.getChildFragmentManager().beginTransaction();
        transaction.remove(rightFragment);
        transaction.commit();

        // Cleared so handleBackPress returns false and the next open event supplies a fresh
        // fragment.
        rightFragment = null;
    }

    /**
     * Sets up panel slide listener.
     */
    private void setupPanelListener() {
        slidingPane.setPanelSlideListener(new MySlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelOpened(View panel) {
                // Every full open of the pane tears the right fragment down, whatever caused the
                // open.
                hideRightFragment();
            }

            @Override
            public void onPanelClosed(View panel) {
            }

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Offset 1 (fully open) gives 0; offset 0 (closed) gives a fifth of the screen
                // width. With a 1080-pixel screen, offset 0.5 gives 108 and offset 0 gives 216.
                int scrollx = (int) (MainActivity.screenWidth / 5 * (1 - slideOffset));

                contentView.scrollTo(scrollx, 0);
            }
        });
    }

    /**
     * Handles back press event.
     * @return true if handled, false otherwise
     */
    public boolean handleBackPress() {
        // The shown fragment handles back first. If it declines, opening the pane triggers
        // onPanelOpened, which removes the fragment, and the press still counts as handled.
        if (rightFragment != null) {
            // Check if right fragment handled back press
            if (rightFragment.onBackPressed()) {
                return true;
            }

            // Otherwise, close the right fragment
            slidingPane.openPane();

            return true;
        }
        return false;
    }

    public void unregisterEventBus() {
        EventBusHelper.unregister(this);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Event Bus
    ///////////////////////////////////////////////////////////////////////////

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClosePopularPictureSliding(EventClosePopularPictureSliding event) {
        // Opening the pane is what hides the right side, so this routes through onPanelOpened.
        slidingPane.openPane();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOpenPopularPictureSliding(EventOpenPopularPictureSliding event) {
        rightFragment = event.getBaseBackPressFragment();

        showRightFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPopularPictureEnable(EventPopularPictureEnable event) {
        // Status 0 enables sliding; any other status disables it.
        if (event.getStatus() == 0) {
            slidingPane.setSlidingEnable(true);
        } else {
            slidingPane.setSlidingEnable(false);
        }
    }
}
