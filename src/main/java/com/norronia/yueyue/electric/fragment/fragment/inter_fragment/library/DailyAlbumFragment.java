/*
 * Shows the daily album screen: a title bar with a back arrow, two tabs over a pager holding the
 * recommended and new album lists, and a sliding panel that shows one album on top of them.
 * onCreateView binds the views, registers for bus events and builds the sliding controller before
 * it wires the listeners and pages. Tab taps and page changes keep the radio group and the pager
 * in step. Albums are opened and closed by posting bus events rather than by fragment transactions
 * here.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.fragment.FragmentIdPagerAdapter;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventMainSlidingEnable;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.EventInterAlbumFragment2Hide;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.daily_album_sliding.EventCloseAlbumDailySliding;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.daily_album_sliding.EventOpenAlbumDailySliding;
import com.norronia.yueyue.electric.entity.event_bus.library.EventDailyInterAlbumFragmentShow;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.album.AlbumFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.album.slide.DailyAlbumSlidingController;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.library.inter.DailyAlbumInterFragment;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.widget.noscroll.NoScrollViewPager;
import com.norronia.yueyue.electric.widget.slidePanel.MySlidingPaneLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DailyAlbumFragment extends BaseFragment {
    String TAG = DailyAlbumFragment.class.getSimpleName();
    @Bind(R.id.rl_title_view)
    RelativeLayout rl_title_view;
    @Bind(R.id.iv_back_local)
    ImageView iv_back_local;
    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;
    @Bind(R.id.rg_album)
    RadioGroup rg_album;
    View rootView;
    @Bind(R.id.vp_album)
    NoScrollViewPager vp_album;
    /**
     * setupViewPager clears this list before filling it, so a recreated view does not add
     * duplicate pages. Index 0 holds the recommended list and index 1 the new list.
     */
    List<Fragment> fragments = new ArrayList<>();
    @Bind(R.id.mySlidingPaneLayout)
    MySlidingPaneLayout mySlidingPaneLayout;
    /**
     * Read from the "tag" argument. It is sent with the hide event when the back arrow is tapped
     * and the sliding panel did not consume the tap.
     */
    String albumTag;
    /**
     * A new controller is created for each view over the bound pane layout. It is asked first on
     * every back action and is unregistered in onDestroyView.
     */
    DailyAlbumSlidingController slidingPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_daily_album, null, false);
        // Binding must come before the controller is built, because mySlidingPaneLayout stays null
        // until then.
        ButterKnife.bind(this, rootView);
        // Registered here and unregistered in onDestroyView, so the subscriber methods below only
        // run while the view exists.
        EventBusHelper.register(this);
        slidingPresenter=new DailyAlbumSlidingController(this,mySlidingPaneLayout);
        readTag();
        initTitle();
        initData();
        initListeners();
        setupViewPager();
        return rootView;
    }

    @Override
    public boolean onBackPressed() {
        // An opened sliding panel consumes the back press first
        if (slidingPresenter.handleBackPress()) {
            return true;
        }
        // A false result leaves the back press to the caller.
        return false;
    }

    private void setupViewPager() {
        Fragment dailyAlbumFragmentRecommend = new DailyAlbumInterFragment();
        Fragment dailyAlbumFragmentNew = new DailyAlbumInterFragment();
        Bundle b1 = new Bundle();
        // "1" marks the recommended list and "0" the new list. Both pages are the same class and
        // differ only by this argument.
        b1.putString("isrec", "1");
        dailyAlbumFragmentRecommend.setArguments(b1);
        Bundle b2 = new Bundle();
        b2.putString("isrec", "0");
        dailyAlbumFragmentNew.setArguments(b2);
        fragments.clear();
        fragments.add(dailyAlbumFragmentRecommend);
        fragments.add(dailyAlbumFragmentNew);

        FragmentManager fm = getChildFragmentManager();
        FragmentIdPagerAdapter fragmentIdPagerAdapter = new FragmentIdPagerAdapter(fm, fragments, null);
        vp_album.setAdapter(fragmentIdPagerAdapter);
        // With two pages this limit is 1, which keeps the page that is not shown alive, so
        // switching tabs does not rebuild it.
        vp_album.setOffscreenPageLimit(fragments.size() - 1);
    }

    private void readTag() {
        // An arguments bundle must be set here, or this call throws. A missing key leaves albumTag
        // null.
        albumTag = getArguments().getString("tag");
    }

    private void initData() {

    }

    private void initListeners() {
        iv_back_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow mirrors onBackPressed: the sliding panel is closed first, and
                // only otherwise is a hide request posted for this screen.
                if (slidingPresenter.handleBackPress()) {
                    return;
                }
                EventBus.getDefault().post(new EventInterAlbumFragment2Hide(albumTag));
            }
        });
        rg_album.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tab taps turn animation off before switching pages. onPageSelected turns it back
                // on.
                vp_album.setAnimation(false);
                switch (checkedId) {
                    case R.id.rb_new:
                        // The value posted matches the target page index: 1 for new, 0 for
                        // recommended.
                        EventBus.getDefault().post(new EventMainSlidingEnable(1));
                        vp_album.setCurrentItem(1);
                        break;
                    case R.id.rb_recommend:
                        EventBus.getDefault().post(new EventMainSlidingEnable(0));
                        vp_album.setCurrentItem(0);
                        break;
                }
            }
        });
        vp_album.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                vp_album.setAnimation(true);
                switch (position) {
                    case 0:
                        // This relies on the group's children being ordered recommended then new,
                        // matching pages 0 and 1. A swipe therefore checks the tab for the page
                        // already shown.
                        RadioButton rb_recommend = (RadioButton) rg_album.getChildAt(0);
                        rb_recommend.setChecked(true);
                        break;
                    case 1:
                        RadioButton rb_new = (RadioButton) rg_album.getChildAt(1);
                        rb_new.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initTitle() {
        tv_title_view_name.setVisibility(View.VISIBLE);
        tv_title_view_name.setText("专辑");
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the view fields, so no view may be touched after this line.
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        // slidingPresenter is only assigned in onCreateView, so the check guards the case where
        // that never ran.
        if (slidingPresenter != null) {
            slidingPresenter.unregister();
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventInterAlbumFragment2Hide(EventInterAlbumFragment2Hide event) {
        String tag = event.getTag();
        // TAG evaluates to "DailyAlbumFragment", the same value given to AlbumFragment as its
        // "tag" below. A hide event carrying that tag therefore closes the sliding panel instead
        // of hiding this screen.
        if (!"DailyAlbumFragment".equals(tag)) {
            return;
        }
        EventBus.getDefault().post(new EventCloseAlbumDailySliding());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDailyInterAlbumFragmentShow(EventDailyInterAlbumFragmentShow event) {
        //横向滑动展开专辑内容布局

        //获取AlbumId
        String albumId = event.getId();
        //使用专辑布局，传递albumId
        AlbumFragment albumFragment = new AlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putString("album_id", albumId);
        // Passing the class simple name lets the album fragment's hide event be recognised by
        // onEventInterAlbumFragment2Hide.
        bundle.putString("tag", TAG);
        bundle.putString("type", "Album");
        albumFragment.setArguments(bundle);
        // The fragment is not attached here. It travels inside the open event to the subscriber
        // that shows the sliding panel.
        EventBus.getDefault().post(new EventOpenAlbumDailySliding(albumFragment));
    }
}
