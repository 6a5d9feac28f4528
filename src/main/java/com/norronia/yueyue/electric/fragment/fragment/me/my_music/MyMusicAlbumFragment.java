/*
 * Builds a three-tab album screen made of a title bar with a back button, a RadioGroup of tabs, a
 * sliding indicator bar and a pager holding three child fragments. onCreateView inflates and binds
 * the views, registers with the event bus and applies skin colours. It then runs initTitle,
 * initListeners, initNavigationView and initViewPager in that order. Tab taps move the pager, and
 * page changes check the matching radio button. Pager scrolling sets the indicator's position and
 * width from navigationWidth and navigationHeight. An EventAddMusicAlbum on the bus switches to
 * the second page. onDestroyView unbinds the views and unregisters from the bus.
 */
package com.norronia.yueyue.electric.fragment.fragment.me.my_music;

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
import com.norronia.yueyue.electric.activity.MainActivity;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventCloseMainSliding;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventMainSlidingEnable;
import com.norronia.yueyue.electric.entity.event_bus.my_music.music_album.EventAddMusicAlbum;
import com.norronia.yueyue.electric.util.DisplayUtils;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.util.skin.SkinManager;
import com.norronia.yueyue.electric.fragment.fragment.me.my_music.inter.music_album.NewMusicAlbumFragment;
import com.norronia.yueyue.electric.fragment.fragment.me.my_music.inter.music_album.ReviewAlbumFragment;
import com.norronia.yueyue.electric.fragment.fragment.me.my_music.inter.music_album.UnReviewAlbumFragment;
import com.norronia.yueyue.electric.widget.MyNavigationLayoutContainer;
import com.norronia.yueyue.electric.widget.noscroll.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的专辑
 */
public class MyMusicAlbumFragment extends BaseFragment {

    /**
     * Root of the inflated layout; onCreateView stores it here and also returns it.
     */
    View rootView;

    String TAG = MyMusicAlbumFragment.class.getSimpleName();

    /**
     * 布局文件
     */

    @Bind(R.id.rl_title_view)
    RelativeLayout rl_title_view;
    @Bind(R.id.iv_back_local)
    ImageView iv_back_local;
    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;

    @Bind(R.id.rg_review)
    RadioGroup rg_review;
    @Bind(R.id.myNavigationLayoutContainer)
    MyNavigationLayoutContainer myNavigationLayoutContainer;
    @Bind(R.id.myNavigationView)
    View myNavigationView;
    @Bind(R.id.vp_review)
    NoScrollViewPager vp_review;


    /**
     * 数据集合
     */

    List<Fragment> fragments = new ArrayList<>();

    /**
     * 代码定义变量
     */
    int navigationWidth;
    /**
     * Indicator thickness in pixels, from dpToPxInt(3). It is set in initNavigationView and
     * written again on every width change in onPageScrolled.
     */
    int navigationHeight;


    /**
     * Fills fragments with the three child pages in tab order, so indices 0, 1 and 2 match the
     * three radio buttons. It then hands them to the pager through the child fragment manager.
     */
    private void initViewPager() {
        ReviewAlbumFragment reviewFragment = new ReviewAlbumFragment();
        UnReviewAlbumFragment unReviewFragment = new UnReviewAlbumFragment();
        NewMusicAlbumFragment newMusicFragment = new NewMusicAlbumFragment();

        // fragments is a field that outlives the view. Clearing it first keeps it at exactly three
        // entries if the view is created again for the same fragment instance.
        fragments.clear();
        fragments.add(reviewFragment);
        fragments.add(unReviewFragment);
        fragments.add(newMusicFragment);

        // Using the child fragment manager ties the pages' lifecycle to this fragment rather than
        // to the activity.
        FragmentManager fm = getChildFragmentManager();
        FragmentIdPagerAdapter fragmentIdPagerAdapter = new FragmentIdPagerAdapter(fm, fragments, null);

        /**
         * 给ViewPager设置适配器
         */
        vp_review.setAdapter(fragmentIdPagerAdapter);
        // With three pages the limit is 2, so all three pages stay loaded whichever one is
        // current.
        vp_review.setOffscreenPageLimit(fragments.size() - 1);
        //将当前显示的页面设置为第一个页面
        vp_review.setCurrentItem(initialPage);

    }

    /**
     * Index of the page shown when the adapter is first attached. It is only read by
     * initViewPager.
     */
    private int initialPage = 0;

    /**
     * Sizes and places the indicator bar, and sets the two size fields that onPageScrolled
     * multiplies by.
     */
    private void initNavigationView() {
        // navigationWidth is the width of one tab slot in all the indicator arithmetic; the
        // examples below take it as 360px.
        navigationWidth = DisplayUtils.dpToPxInt(120.0F);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myNavigationView.getLayoutParams();
        // At rest the bar is one eighth of a slot, for example 360 / 8 = 45px.
        layoutParams.width = navigationWidth / 8;
        navigationHeight = DisplayUtils.dpToPxInt(3.0F);
        layoutParams.height = navigationHeight;
        // Places the bar in the middle of the first of three slots centred on the screen. The
        // margin is half the screen, minus one and a half slots, plus half the space the bar
        // leaves free in its slot. With screenWidth 1080 and navigationWidth 360, this is 540 -
        // 540 + (360 - 45) / 2 = 157.
        int marginLeft = MainActivity.screenWidth / 2 - 3 * navigationWidth / 2 + (navigationWidth - navigationWidth / 8) / 2;
        layoutParams.setMargins(marginLeft, 0, 0, 0);
        layoutParams.addRule(RelativeLayout.START_OF);
        myNavigationView.setLayoutParams(layoutParams);
    }

    /**
     * Links the back button, the tab group and the pager, so that a tab tap or a page change keeps
     * the other in step.
     */
    private void initListeners() {
        iv_back_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button only posts EventCloseMainSliding; whoever subscribes to that
                // event does the rest.
                EventBus.getDefault().post(new EventCloseMainSliding());
            }
        });

        rg_review.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Pager animation is turned off for tab-driven switches, and onPageSelected turns
                // it back on.
                vp_review.setAnimation(false);
                switch (checkedId) {
                    case R.id.rb_review:
                        // The first tab posts EventMainSlidingEnable(0) and the other two tabs
                        // post 1. Each does so before moving the pager to the tab's index.
                        EventBus.getDefault().post(new EventMainSlidingEnable(0));
                        vp_review.setCurrentItem(0);
                        break;
                    case R.id.rb_un_review:
                        EventBus.getDefault().post(new EventMainSlidingEnable(1));
                        vp_review.setCurrentItem(1);
                        break;
                    case R.id.rb_recommend:
                        EventBus.getDefault().post(new EventMainSlidingEnable(1));
                        vp_review.setCurrentItem(2);
                        break;
                }
            }
        });

        vp_review.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // i is the index of the left page and v its offset from 0 to 1. The indicator
            // container is scrolled by i + v slots. With navigationWidth 360, i = 1 and v = 0.25,
            // it scrolls to -450, which shifts its content 450px to the right.
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                //指示器跟随滑动，并随偏移改变宽度
                myNavigationLayoutContainer.scrollTo(-Math.round(navigationWidth * (i + v)), 0);
                // The bar stretches over the first half of a swipe and shrinks back over the
                // second half, peaking at v = 0.5. With navigationWidth 360, v = 0.25 gives 360 *
                // 0.25 + 45 = 135px, and v = 0.75 gives 360 * (1 - 0.75) + 45 = 135px as well.
                if (v < 0.5) {
                    if (i >= 3 && i <= fragments.size() - 5) {
                        v = 0;
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myNavigationView.getLayoutParams();
                    layoutParams.width = (int) (navigationWidth * (v) + navigationWidth / 8);
                    layoutParams.height = navigationHeight;
                    // Calling setLayoutParams again is what makes the view lay out at the new
                    // width; changing the fields alone would not.
                    myNavigationView.setLayoutParams(layoutParams);
                } else {
                    if (i >= 3 && i <= fragments.size() - 5) {
                        v = 1;
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myNavigationView.getLayoutParams();
                    layoutParams.width = (int) (navigationWidth * (1 - v) + navigationWidth / 8);
                    layoutParams.height = navigationHeight;
                    myNavigationView.setLayoutParams(layoutParams);
                }
            }

            // Runs for swipes and for setCurrentItem calls, and checks the radio button at the
            // same index. This relies on the group's first three children being RadioButtons in
            // tab order. Checking a button fires the group listener, which then calls
            // setCurrentItem with the index that is already selected.
            @Override
            public void onPageSelected(int i) {
                vp_review.setAnimation(true);

                switch (i) {
                    case 0:
                        ((RadioButton) rg_review.getChildAt(0)).setChecked(true);
                        break;
                    case 1:
                        ((RadioButton) rg_review.getChildAt(1)).setChecked(true);
                        break;
                    case 2:
                        ((RadioButton) rg_review.getChildAt(2)).setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Makes the title text visible and sets it to the album screen title.
     */
    private void initTitle() {
        tv_title_view_name.setVisibility(View.VISIBLE);
        tv_title_view_name.setText("我的专辑");
    }

    /**
     * 将Fragment加载布局
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the root's layout attributes from XML are not
        // applied when it is created.
        rootView = inflater.inflate(R.layout.fragment_my_music_album, null, false);
        // Binding must come first, because the skin calls and every init method below use the
        // bound fields.
        ButterKnife.bind(this, rootView);
        // Registration lets onEventAddMusicAlbum receive events. It is undone in onDestroyView, so
        // events only arrive while the view exists.
        EventBusHelper.register(this);
        SkinManager.getInstance().applyBackgroundColor(rl_title_view);
        SkinManager.getInstance().applyBackgroundColor(myNavigationView);
        SkinManager.getInstance().applyRadioTextColor(rg_review, "rb_text_color");

        // initNavigationView sets navigationWidth and navigationHeight before initViewPager
        // attaches the adapter. Both sizes are therefore ready before the pager has pages to
        // scroll.
        initTitle();
        initListeners();
        initNavigationView();
        initViewPager();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the view fields, so any code that touches them after this point gets
        // null.
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        super.onDestroyView();
    }

    /**
     * Delivered on the main thread because it changes the pager. Selecting index 1 shows the
     * second child page, and onPageSelected then checks the matching tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddMusicAlbum(EventAddMusicAlbum e) {
        vp_review.setCurrentItem(1);
    }

    /**
     * Returns false in every case, without doing anything else first.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
