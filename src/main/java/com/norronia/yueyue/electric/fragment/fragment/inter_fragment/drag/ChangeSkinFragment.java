/*
 * Hosts the skin centre: two child pages (background and colour) in a pager, a pair of radio tabs
 * above them, and a thin indicator bar that slides and stretches under the tabs while paging. Tabs
 * and pager drive each other. Checking a tab selects a page, and selecting a page checks the
 * matching tab and posts an EventMainSlidingEnable carrying the page index. While its view exists,
 * the fragment is registered on the event bus and applies the skin again to the title bar,
 * indicator and tab text whenever an EventChangeSkinColor arrives.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.drag;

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
import com.norronia.yueyue.electric.activity.MainActivity;
import com.norronia.yueyue.electric.fragment.FragmentIdPagerAdapter;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventCloseMainSliding;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventMainSlidingEnable;
import com.norronia.yueyue.electric.entity.event_bus.skin.EventChangeSkinColor;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.drag.skin.SkinBgFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.drag.skin.SkinColorFragment;
import com.norronia.yueyue.electric.util.DisplayUtils;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.util.skin.SkinManager;
import com.norronia.yueyue.electric.widget.MyNavigationLayoutContainer;
import com.norronia.yueyue.electric.widget.noscroll.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangeSkinFragment extends BaseFragment {
    View rootView;

    @Bind(R.id.rl_title_view)
    RelativeLayout rl_title_view;
    @Bind(R.id.iv_back_local)
    ImageView iv_back_local;
    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;
    @Bind(R.id.rg_change_skin)
    RadioGroup rg_change_skin;
    @Bind(R.id.myNavigationLayoutContainer)
    MyNavigationLayoutContainer myNavigationLayoutContainer;
    @Bind(R.id.myNavigationView)
    View myNavigationView;
    @Bind(R.id.vp_change_skin)
    NoScrollViewPager vp_change_skin;

    /**
     * Width of one tab in pixels, half the screen width; the indicator container scrolls by this
     * much per page.
     */
    int navWidth;
    /**
     * Indicator thickness in pixels (3dp), written back each time onPageScrolled resizes the bar.
     */
    int navHeight;

    /**
     * Pages in tab order: index 0 matches the first tab and index 1 the second.
     */
    List<Fragment> fragments;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_change_skin, null, false);
        ButterKnife.bind(this, rootView);
        // Registered here and unregistered in onDestroyView, so skin-change events reach this
        // fragment only while its views are bound.
        EventBusHelper.register(this);
        SkinManager.getInstance().applyBackgroundColor(rl_title_view);
        SkinManager.getInstance().applyBackgroundColor(myNavigationView);
        SkinManager.getInstance().applyRadioTextColor(rg_change_skin, "rb_text_color");

        initTitle();
        initNavigationView();
        initPager();
        initListeners();
        return rootView;
    }

    private void initTitle() {
        tv_title_view_name.setVisibility(View.VISIBLE);
        tv_title_view_name.setText("皮肤中心");
    }

    private void initNavigationView(){
        // Example: a 1080-pixel screen gives navWidth 540, an indicator width of 540/8 = 67, and a
        // left margin of (540 - 67) / 2 = 236, which centres the bar under the first tab.
        navWidth = MainActivity.screenWidth/2;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myNavigationView.getLayoutParams();
        layoutParams.width = navWidth/8;
        layoutParams.height = navHeight = DisplayUtils.dpToPxInt(3f);
        layoutParams.setMargins((navWidth-navWidth/8)/2, 0, 0, DisplayUtils.dpToPxInt(3f));
        layoutParams.addRule(RelativeLayout.START_OF);
        myNavigationView.setLayoutParams(layoutParams);
    }

    private void initPager(){
        fragments = new ArrayList<>();
        fragments.add(new SkinBgFragment());
        fragments.add(new SkinColorFragment());
        FragmentManager fragmentManager = getChildFragmentManager();
        vp_change_skin.setAdapter(new FragmentIdPagerAdapter(fragmentManager, fragments, null));
        // With two pages the limit is 1, so both child fragments stay alive and keep their state
        // when switching between tabs.
        vp_change_skin.setOffscreenPageLimit(fragments.size()-1);
    }

    private void initListeners(){
        iv_back_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventCloseMainSliding());
            }
        });

        rg_change_skin.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                vp_change_skin.setAnimation(false);
                // Only the ids rb_bg and rb_color change the page; any other checked id leaves the
                // pager where it is.
                switch (checkedId){
                    case R.id.rb_bg:
                        vp_change_skin.setCurrentItem(0);
                        break;
                    case R.id.rb_color:
                        vp_change_skin.setCurrentItem(1);
                        break;
                }
            }
        });

        vp_change_skin.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Scrolling the container to a negative x moves its content right. At position 0
                // with offset 0.25 and navWidth 540 it scrolls to -135, and a full page moves it
                // by 540.
                myNavigationLayoutContainer.scrollTo(-Math.round(navWidth *(position+positionOffset)), 0);

                // the indicator stretches during the first half of a swipe and shrinks back in the second
                float fz = positionOffset;
                if (position>=3&&position<=fragments.size()-5){
                    fz = positionOffset<0.5 ? 0 : 1;
                }

                // Worked with navWidth 540: offset 0.25 gives 67 + 135 = 202, offset 0.5 falls
                // into the else branch and peaks at 67 + 270 = 337, and offset 0.75 gives 67 + 135
                // = 202 again. The int cast drops any fraction.
                if (positionOffset<0.5){
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myNavigationView.getLayoutParams();
                    layoutParams.width = (int) (navWidth/8+navWidth*(fz));
                    layoutParams.height = navHeight;
                    myNavigationView.setLayoutParams(layoutParams);
                }else{
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myNavigationView.getLayoutParams();
                    layoutParams.width = (int) (navWidth/8+navWidth*(1-(fz)));
                    layoutParams.height = navHeight;
                    myNavigationView.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onPageSelected(int position) {
                vp_change_skin.setAnimation(true);
                // Only pages 0 and 1 are handled. Each posts its index and checks the child at the
                // same index of the radio group, which relies on the group's first two children
                // being RadioButtons, so the tabs follow a swipe.
                switch (position){
                    case 0:
                        EventBus.getDefault().post(new EventMainSlidingEnable(0));
                        ((RadioButton)rg_change_skin.getChildAt(0)).setChecked(true);
                        break;
                    case 1:
                        EventBus.getDefault().post(new EventMainSlidingEnable(1));
                        ((RadioButton)rg_change_skin.getChildAt(1)).setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        // These calls pair with bind and register in onCreateView; unregistering keeps the
        // subscriber below from running against nulled view fields.
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        super.onDestroyView();
    }

    /**
     * Delivered on the main thread because it touches views; it repeats the three skin calls made
     * in onCreateView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChangeSkinColor(EventChangeSkinColor s){
        SkinManager.getInstance().applyBackgroundColor(rl_title_view);
        SkinManager.getInstance().applyBackgroundColor(myNavigationView);
        SkinManager.getInstance().applyRadioTextColor(rg_change_skin, "rb_text_color");
    }

    @Override
    public boolean onBackPressed() {
        // Never consumes a back press; the caller handles it.
        return false;
    }
}
