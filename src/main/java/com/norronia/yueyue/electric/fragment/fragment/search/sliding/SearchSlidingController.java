/*
 * Runs a sliding pane that lays a search page over existing content, driven by EventBus events. An
 * open event stores the supplied fragment, puts it in the right-hand container and, after a short
 * delay, closes the pane so the page slides in. When the pane reaches its open state, the fragment
 * is removed and the reference cleared. While a page is shown, back presses go to the fragment
 * first and otherwise slide the page away. The constructor registers with the event bus, so the
 * owner must call unregister.
 */
package com.norronia.yueyue.electric.fragment.fragment.search.sliding;

import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.MainActivity;
import com.norronia.yueyue.electric.base.fragment.BaseBackPressFragment;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventMainSlidingEnable;
import com.norronia.yueyue.electric.entity.event_bus.search.sliding.EventCloseSearchSliding;
import com.norronia.yueyue.electric.entity.event_bus.search.sliding.EventOpenSearchSliding;
import com.norronia.yueyue.electric.entity.event_bus.search.sliding.EventSearchEnable;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.widget.slidePanel.MySlidingPaneLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchSlidingController {

    Fragment fragment;
    View contentView;
    /**
     * Non-null only while a search page is shown, and onBackPressed uses that to decide whether to
     * handle the press.
     */
    BaseBackPressFragment backPressFragment;

    MySlidingPaneLayout slidingPaneLayout;

    public SearchSlidingController(Fragment fragment, MySlidingPaneLayout slidingPaneLayout) {
        this.fragment = fragment;
        this.slidingPaneLayout = slidingPaneLayout;

        EventBusHelper.register(this);

        // Starts in the open state, meaning no search page is shown. contentView is the pane's
        // first child and gets shifted while sliding.
        slidingPaneLayout.openPane();
        slidingPaneLayout.setSliderFadeColor(Color.TRANSPARENT);
        contentView = slidingPaneLayout.getChildAt(0);
        setPanelListener();
    }

    private void openSearchSliding() {
        // Posted with 1 here and with 0 in closeSearchSliding.
        EventBus.getDefault().post(new EventMainSlidingEnable(1));
        FragmentManager fragmentManager = fragment.getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fm_search_sliding_right, backPressFragment);
        transaction.commit();
        // A commit is only scheduled, so the 100 ms delay lets the fragment attach before sliding
        // is turned on and the pane closes over it.
        slidingPaneLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                slidingPaneLayout.setSlidingEnable(true);
                slidingPaneLayout.closePane();
            }
        }, 100);
    }

    private void closeSearchSliding() {
        EventBus.getDefault().post(new EventMainSlidingEnable(0));
        // Sliding is turned off again so the empty pane cannot be dragged.
        slidingPaneLayout.setSlidingEnable(false);

        FragmentManager fragmentManager = fragment.getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(backPressFragment);
        transaction.commit();
        // Cleared after the remove, so later back presses report unhandled.
        backPressFragment = null;
    }

    private void setPanelListener() {
        slidingPaneLayout.setPanelSlideListener(new MySlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // shift the content by up to a fifth of the screen width while sliding
                int leftOffset = (int) (MainActivity.screenWidth / 5 * (1.0F - slideOffset));
                // Example: with a screen width of 1080, the offset is 216 at slideOffset 0, 108 at
                // 0.5 and 0 when fully open.
                contentView.scrollTo(leftOffset, 0);
            }

            // the pane opens once the search page has been slid away
            @Override
            public void onPanelOpened(View panel) {
                closeSearchSliding();
            }

            @Override
            public void onPanelClosed(View panel) {

            }
        });
    }


    /**
     * Returns true whenever a page is shown. If the fragment does not consume the press, opening
     * the pane triggers onPanelOpened, which removes the page.
     */
    public boolean onBackPressed() {
        if (backPressFragment != null) {
            if (backPressFragment.onBackPressed()) {
                return true;
            }
            slidingPaneLayout.openPane();
            return true;
        } else {
            return false;
        }
    }


    public void unregister() {
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCloseSearchSliding(EventCloseSearchSliding eventCloseSearchSliding) {
        // Opening the pane leads to closeSearchSliding through onPanelOpened.
        slidingPaneLayout.openPane();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOpenSearchSliding(EventOpenSearchSliding eventOpenSearchSliding) {
        // Overwrites any stored fragment, and the replace transaction swaps the container's
        // contents to match.
        backPressFragment = eventOpenSearchSliding.getBaseBackPressFragment();
        openSearchSliding();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSearchEnable(EventSearchEnable eventSearchEnable) {
        int status = eventSearchEnable.getStatus();
        // Status 0 turns sliding on, and any other value turns it off.
        if (status == 0) {
            slidingPaneLayout.setSlidingEnable(true);
        } else {
            slidingPaneLayout.setSlidingEnable(false);
        }
    }


}
