/*
 * Shows a singer's "more" screen: a title bar, a two-button radio group and a two-page pager whose
 * pages are both album lists or both dance lists, depending on the key_type argument. onCreateView
 * binds the views and reads singer_id, tag and key_type, then builds the sliding controller, the
 * title, the listeners and the pages. The radio group and the pager drive each other, so tapping a
 * tab switches the page and a selected page checks its tab. Back presses and the back icon go to
 * the sliding controller first; if it does not take them, the icon posts a hide event carrying
 * tag.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.inter;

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
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.EventInterAlbumFragment2Hide;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.sliding.SingerMoreSlidingPanel;
import com.norronia.yueyue.electric.widget.noscroll.NoScrollViewPager;
import com.norronia.yueyue.electric.widget.slidePanel.MySlidingPaneLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MoreFragment extends BaseFragment {

    String className=MoreFragment.class.getSimpleName();

    @Bind(R.id.rl_title_view)
    View rl_title_view;
    @Bind(R.id.iv_back_local)
    ImageView iv_back;
    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;
    @Bind(R.id.iv_goto_play)
    ImageView iv_goto_play;
    @Bind(R.id.rg_singer)
    RadioGroup rg_singer;
    @Bind(R.id.vp_singer)
    NoScrollViewPager vp_singer;

    @Bind(R.id.mySlidingPaneLayout)
    MySlidingPaneLayout mySlidingPaneLayout;

    /**
     * Read from key_type: 1 selects album pages and the title 专辑; any other value, including 0
     * when the key is absent, selects dance pages and 歌曲.
     */
    private int type;

    View rootView;

    String singerId;
    String tag;

    /**
     * Child pages in tab order: index 0 for rb_hot, 1 for rb_album.
     */
    List<Fragment> fragments=new ArrayList<>();

    SingerMoreSlidingPanel slidingController;

    /**
     * Returns true only when the sliding controller consumed the press; false leaves the back
     * press to the caller.
     */
    @Override
    public boolean onBackPressed() {
        if (slidingController!=null&&slidingController.handleBackPress()){
            return true;
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView= inflater.inflate(R.layout.fragment_singer_more,null,false);
        ButterKnife.bind(this,rootView);
        // Must run before the controller, title and pages are built, since they read tag, type and
        // singerId.
        readArguments();

        //底层控制滑动
        slidingController=new SingerMoreSlidingPanel(this,mySlidingPaneLayout,tag);

        setupTitle();
        setupListeners();
        setupViewPager();


        return rootView;
    }

    private void setupTitle() {
        tv_title_view_name.setVisibility(View.VISIBLE);
        String title=type==1?"专辑":"歌曲";
        tv_title_view_name.setText(title);
        iv_goto_play.setVisibility(View.GONE);
        // Makes the right-hand sliding area visible; it is looked up by id because it has no bound
        // field.
        rootView.findViewById(R.id.fm_singer_more_sliding_right).setVisibility(View.VISIBLE);
    }

    private void setupListeners() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //侧滑面板先处理返回
                if (slidingController!=null&& slidingController.handleBackPress()){
                    return;
                }
                // Reached only when the panel did not take the press; the event carries this
                // screen's tag from the arguments.
                EventBus.getDefault().post(new EventInterAlbumFragment2Hide(tag));
            }
        });

        rg_singer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The flag is set false for a tab-driven jump, and onPageSelected sets it true
                // again once the page changes.
                vp_singer.setAnimation(false);
                // Checked ids other than rb_hot and rb_album leave the page unchanged.
                switch (checkedId){
                    case R.id.rb_hot:
                        vp_singer.setCurrentItem(0);
                        break;
                    case R.id.rb_album:
                        vp_singer.setCurrentItem(1);
                        break;
                }
            }
        });

        vp_singer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                vp_singer.setAnimation(true);
                // Assumes the first two children of rg_singer are RadioButtons in tab order;
                // checking one fires onCheckedChanged, which asks for the page already shown.
                switch (position){
                    case 0:
                        ((RadioButton)rg_singer.getChildAt(0)).setChecked(true);
                        break;
                    case 1:
                        ((RadioButton)rg_singer.getChildAt(1)).setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    private void setupViewPager() {

        // Both pages are the same class and get the same singer_id and tag; only key_options, 1
        // for the first and 2 for the second, tells them apart.
        Fragment fragment1 = createChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("singer_id",singerId);
        bundle.putString("tag",tag);
        bundle.putString("key_options","1");
        Fragment fragment2 = createChildFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("singer_id",singerId);
        bundle2.putString("tag",tag);
        bundle2.putString("key_options","2");
        fragment1.setArguments(bundle);
        fragment2.setArguments(bundle2);

        fragments.add(fragment1);
        fragments.add(fragment2);

        FragmentManager  manager = getChildFragmentManager();
        FragmentIdPagerAdapter pagerAdapter=new FragmentIdPagerAdapter(manager,fragments,null);
        vp_singer.setAdapter(pagerAdapter);
        // With two pages the limit is 2 - 1 = 1, so the page beside the shown one stays built
        // while switching.
        vp_singer.setOffscreenPageLimit(fragments.size()-1);
    }



    private Fragment createChildFragment() {
        if (type==1){
            return new MoreAlbumFragment();
        }
        return new MoreDanceFragment();
    }

    /**
     * getArguments() must not be null here.
     */
    private void readArguments() {
        singerId= getArguments().getString("singer_id");
        tag= getArguments().getString("tag");
        type= getArguments().getInt("key_type");
    }


    @Override
    public void onDestroyView() {
        // Releases the bound views and takes the controller off the bus before the superclass
        // tears down the view.
        ButterKnife.unbind(this);
        if (slidingController!=null){
            slidingController.unregisterFromBus();
        }
        super.onDestroyView();
    }
}
