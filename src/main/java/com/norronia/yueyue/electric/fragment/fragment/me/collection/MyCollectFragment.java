/*
 * Hosts three collection tabs (dance, music box and album) in a pager that is kept in step with a
 * radio group in both directions. A DailyAlbumSlidingController built on the bound sliding pane
 * layout handles back presses first; only when it declines does the title-bar back button post
 * EventCloseMainSliding. The controller must be created before the listeners run and is
 * unregistered in onDestroyView.
 */
package com.norronia.yueyue.electric.fragment.fragment.me.collection;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventCloseMainSliding;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.album.slide.DailyAlbumSlidingController;
import com.norronia.yueyue.electric.widget.noscroll.NoScrollViewPager;
import com.norronia.yueyue.electric.widget.slidePanel.MySlidingPaneLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的收藏
 */
public class MyCollectFragment extends BaseFragment {


    View rootView;
    @Bind(R.id.rl_title_view)
    View rl_title_view;
    @Bind(R.id.iv_back_local)
    ImageView iv_back;
    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;
    @Bind(R.id.iv_goto_play)
    ImageView iv_goto_play;
    @Bind(R.id.rg_my_collect_type)
    RadioGroup rg_my_collect_type;
    @Bind(R.id.vp_singer)
    NoScrollViewPager vp_singer;

    @Bind(R.id.mySlidingPaneLayout)
    MySlidingPaneLayout mySlidingPaneLayout;

    String tag = MyCollectFragment.class.getSimpleName();

    List<Fragment> fragments = new ArrayList<>();
    DailyAlbumSlidingController slidingHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_collect,null,false);
        ButterKnife.bind(this,rootView);
        initData();
        // This needs mySlidingPaneLayout, so it must come after binding; handleBack and
        // onBackPressed both use it.
        slidingHelper = new DailyAlbumSlidingController(this, mySlidingPaneLayout);
        setupTitleBar();
        setupListeners();
        setupViewPager();
        return rootView;
    }

    private void setupViewPager() {
        CollectDanceFragment danceFragment = new CollectDanceFragment();
        CollectMusicBoxFragment musicBoxFragment = new CollectMusicBoxFragment();
        CollectAlbumFragment albumFragment = new CollectAlbumFragment();
        // The list order sets the page indices (0 dance, 1 music box, 2 album), which
        // onCollectTypeChecked and onPageSelected rely on.
        fragments.clear();
        fragments.add(danceFragment);
        fragments.add(musicBoxFragment);
        fragments.add(albumFragment);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentIdPagerAdapter adapter = new FragmentIdPagerAdapter(fragmentManager,fragments,null);
        vp_singer.setAdapter(adapter);
        // size minus 1, which is 2 with three pages, keeps every tab alive when it is off screen,
        // so each tab keeps its loaded data.
        vp_singer.setOffscreenPageLimit(fragments.size()-1);
    }

    private void setupListeners() {
        iv_back.setOnClickListener((v)->{
            handleBack(v);});
        rg_my_collect_type.setOnCheckedChangeListener((group, checkedId) ->{
            onCollectTypeChecked(group,checkedId);
        });
        vp_singer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The radio button at the same index as the page gets checked, so the group's
                // children must follow the page order. Its change listener then sets the same page
                // again.
                vp_singer.setAnimation(true);
                ((RadioButton)rg_my_collect_type.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    private void onCollectTypeChecked(RadioGroup group, int checkedId) {
        // Ids not listed below leave the current page unchanged.
        vp_singer.setAnimation(false);
        switch (checkedId){
            case R.id.rb_my_collect_album:
                vp_singer.setCurrentItem(2);
                break;
            case R.id.rb_my_collect_box:
                vp_singer.setCurrentItem(1);
                break;
            case R.id.rb_my_collect_dance:
                vp_singer.setCurrentItem(0);
                break;
        }
    }

    private void handleBack(View v) {
        if (slidingHelper != null) {
            // If the controller consumes the press, for example by closing its panel, nothing more
            // happens; otherwise the main sliding view is asked to close.
            if(slidingHelper.handleBackPress()){
                return;
            }
        }
        EventBus.getDefault().post(new EventCloseMainSliding());
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only when the sliding controller consumed the press.
        if (slidingHelper.handleBackPress()) return true;
        return false;
    }

    private void setupTitleBar() {
        tv_title_view_name.setVisibility(View.VISIBLE);
        tv_title_view_name.setText("收藏");
        iv_goto_play.setVisibility(View.GONE);
        // This container is looked up by id rather than bound, and is made visible for the sliding
        // album panel.
        rootView.findViewById(R.id.fm_daily_album_sliding_right).setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        // Lets the controller release its registration when the view goes away.
        if(slidingHelper!=null)slidingHelper.unregister();
        super.onDestroyView();
    }

    private void initData() {

    }
}
