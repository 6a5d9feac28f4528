/*
 * Builds a three-tab music screen with a title bar and back button, a RadioGroup of tabs, a
 * sliding indicator and a pager of three child fragments. onCreateView inflates and binds the
 * views and applies skin colours. It then calls initTitle, initListeners, initNavigationView and
 * initViewPager in that order. Tab taps and page changes keep each other in step, and pager scroll
 * offsets move and resize the indicator using navigationWidth and navigationHeight. The screen
 * posts to the event bus but never registers with it, so it receives no bus events.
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
import com.norronia.yueyue.electric.util.DisplayUtils;
import com.norronia.yueyue.electric.util.skin.SkinManager;
import com.norronia.yueyue.electric.fragment.fragment.me.my_music.inter.music.MyRecommendFragment;
import com.norronia.yueyue.electric.fragment.fragment.me.my_music.inter.music.ReviewFragment;
import com.norronia.yueyue.electric.fragment.fragment.me.my_music.inter.music.UnReviewFragment;
import com.norronia.yueyue.electric.widget.MyNavigationLayoutContainer;
import com.norronia.yueyue.electric.widget.noscroll.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的音乐详情
 */
public class MyMusicFragment extends BaseFragment {

    /**
     * Holds the inflated root, which onCreateView also returns.
     */
    View rootView;

    String TAG = MyMusicFragment.class.getSimpleName();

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
     * Bar height in pixels from dpToPxInt(3). It is reapplied together with each new width while
     * the pager scrolls.
     */
    int navigationHeight;


    /**
     * Puts the three child pages into fragments in tab order and gives them to the pager through
     * the child fragment manager. No item is set afterwards, so the pager opens on index 0.
     */
    private void initViewPager() {
        ReviewFragment reviewFragment = new ReviewFragment();
        UnReviewFragment unReviewFragment = new UnReviewFragment();
        MyRecommendFragment recommendFragment = new MyRecommendFragment();

        // fragments lives longer than the view. Clearing it stops a second onCreateView on the
        // same instance from leaving six entries.
        fragments.clear();
        fragments.add(reviewFragment);
        fragments.add(unReviewFragment);
        fragments.add(recommendFragment);

        FragmentManager fm = getChildFragmentManager();
        FragmentIdPagerAdapter fragmentIdPagerAdapter = new FragmentIdPagerAdapter(fm, fragments, null);

        /**
         * 给ViewPager设置适配器
         */
        vp_review.setAdapter(fragmentIdPagerAdapter);
        // Three pages give a limit of 2, so no page is dropped while another is shown.
        vp_review.setOffscreenPageLimit(fragments.size() - 1);

    }

    /**
     * Computes the slot width and bar height that the scroll listener relies on, and positions the
     * bar.
     */
    private void initNavigationView() {
        navigationWidth = DisplayUtils.dpToPxInt(120.0F);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myNavigationView.getLayoutParams();
        // The resting bar is an eighth of a slot; with a 360px slot that is 45px.
        layoutParams.width = navigationWidth / 8;
        navigationHeight = DisplayUtils.dpToPxInt(3.0F);
        layoutParams.height = navigationHeight;
        // Centres the bar in the first of three slots that are centred on the screen. For a 1080px
        // screen and 360px slots: 540 - 540 + (360 - 45) / 2 = 157px.
        int marginLeft = MainActivity.screenWidth / 2 - 3 * navigationWidth / 2 + (navigationWidth - navigationWidth / 8) / 2;
        layoutParams.setMargins(marginLeft, 0, 0, 0);
        layoutParams.addRule(RelativeLayout.START_OF);
        myNavigationView.setLayoutParams(layoutParams);
    }

    /**
     * Wires the back button, the tab group and the pager so that tab taps and page changes stay in
     * step.
     */
    private void initListeners() {
        iv_back_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only posts EventCloseMainSliding; the subscriber decides what closing means.
                EventBus.getDefault().post(new EventCloseMainSliding());
            }
        });

        rg_review.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Animation is switched off for tab-driven moves, and onPageSelected switches it
                // back on.
                vp_review.setAnimation(false);
                switch (checkedId) {
                    case R.id.rb_review:
                        // Index 0 posts EventMainSlidingEnable(0) and the other two tabs post 1,
                        // each before changing the page.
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
            // i is the left page and v the swipe offset from 0 to 1. The container scrolls by (i +
            // v) slots, so a 360px slot with i = 1 and v = 0.25 gives scrollTo(-450), which shifts
            // the content right.
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                //指示器跟随滑动，并随偏移改变宽度
                myNavigationLayoutContainer.scrollTo(-Math.round(navigationWidth * (i + v)), 0);
                // The width peaks halfway through a swipe. With a 360px slot, v = 0.25 gives 90 +
                // 45 = 135px, and v = 0.75 gives 360 * 0.25 + 45 = 135px.
                if (v < 0.5) {
                    if (i >= 3 && i <= fragments.size() - 5) {
                        v = 0;
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myNavigationView.getLayoutParams();
                    layoutParams.width = (int) (navigationWidth * (v) + navigationWidth / 8);
                    layoutParams.height = navigationHeight;
                    // Reassigning the params makes the view re-measure at the new width.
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

            // Checks the radio button at the selected index, which assumes the group's first three
            // children are RadioButtons. That check fires the group listener, which calls
            // setCurrentItem on the page that is already current.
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
     * Shows the title text and sets it to the music screen title.
     */
    private void initTitle() {
        tv_title_view_name.setVisibility(View.VISIBLE);
        tv_title_view_name.setText("我的音乐");
    }

    /**
     * 将Fragment加载布局
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout attributes from XML are not applied
        // here.
        rootView = inflater.inflate(R.layout.fragment_my_music, null, false);
        // Must run before the skin calls and the init methods, because they read the bound fields.
        ButterKnife.bind(this, rootView);
        SkinManager.getInstance().applyBackgroundColor(rl_title_view);
        SkinManager.getInstance().applyBackgroundColor(myNavigationView);
        SkinManager.getInstance().applyRadioTextColor(rg_review,"rb_text_color");

        initTitle();
        initListeners();
        // navigationWidth and navigationHeight are set before the adapter is attached in
        // initViewPager.
        initNavigationView();
        initViewPager();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // After unbinding, the view fields are null.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        // Always returns false and does nothing else.
        return false;
    }
}
