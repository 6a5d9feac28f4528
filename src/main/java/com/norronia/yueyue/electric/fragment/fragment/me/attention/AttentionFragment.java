/*
 * Shows a followed list or a fans list inside a sliding pane, where a panel can slide over the
 * list with a detail fragment. onCreateView binds the views and builds a SlidingController over
 * the pane. It then reads the list type, sets the title, attaches listeners and fills the pager
 * with a single DjFragment. Taps in that list post events that SlidingController turns into the
 * right panel. Back presses and the hide event go through the controller, which slides the panel
 * away again. Both this fragment and the controller stay registered on EventBus from onCreateView
 * to onDestroyView.
 */
package com.norronia.yueyue.electric.fragment.fragment.me.attention;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventCloseMainSliding;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.EventInterAlbumFragment2Hide;
import com.norronia.yueyue.electric.entity.event_bus.me.attention.sliding.EventCloseAttentionSliding;
import com.norronia.yueyue.electric.fragment.fragment.me.attention.inter.DjFragment;
import com.norronia.yueyue.electric.fragment.fragment.me.attention.sliding.SlidingController;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.widget.noscroll.NoScrollViewPager;
import com.norronia.yueyue.electric.widget.slidePanel.MySlidingPaneLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的关注,
 * 外层是侧滑布局，内部包含了自定义的关注、粉丝视图（且自己往里边加了fragment方便实现子界面返回事件的处理）
 */
public class AttentionFragment extends BaseFragment {

    View rootView;
    @Bind(R.id.rl_title_view)
    RelativeLayout rl_title_view;
    @Bind(R.id.iv_back_local)
    ImageView iv_back_local;
    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;
    @Bind(R.id.vp_album)
    NoScrollViewPager vp_album;
    @Bind(R.id.mySlidingPaneLayout)
    MySlidingPaneLayout mySlidingPaneLayout;

    /**
     * Resolves to "AttentionFragment". It is handed down as the "tag" argument so that hide
     * requests can be matched back to this fragment.
     */
    String simpleTag = AttentionFragment.class.getSimpleName();
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Read from the "type_dj_key" argument. The value 2 selects the followed title, and the value
     * is forwarded unchanged to DjFragment.
     */
    private int djType;
    /**
     * Created in onCreateView after the views are bound, because it needs the bound sliding
     * layout.
     */
    SlidingController slidingController;



    //初始化viewpager
    private void setupViewPager() {
        // The pager holds only this one DjFragment. It receives this fragment's tag and the list
        // type it should load.
        Fragment fragment = new DjFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag",simpleTag);
        bundle.putInt("type_dj_key",djType);
        fragment.setArguments(bundle);
        fragments.add(fragment);
        // The child manager makes the page fragment's lifetime follow this fragment.
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentIdPagerAdapter vpAdapter = new FragmentIdPagerAdapter(childFragmentManager, fragments,
                null);
        vp_album.setAdapter(vpAdapter);
        // With the single fragment added, this evaluates to 0.
        vp_album.setOffscreenPageLimit(fragments.size() - 1);
    }

    /**
     * init data from send data
     */
    private void readArguments() {
        // Bundle.getInt returns 0 for a missing key, and setupTitle treats 0 as the fans title.
        djType = getArguments().getInt("type_dj_key");
    }

    private void bindListeners() {
        iv_back_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow does not pop this fragment; it closes the outer main sliding
                // screen through the bus.
                EventBus.getDefault().post(new EventCloseMainSliding());
            }
        });
        vp_album.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                vp_album.setAnimation(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 初始换title
     */
    private void setupTitle() {
        // fm_sliding_right is the container that SlidingController later fills with the detail
        // fragment.
        rootView.findViewById(R.id.fm_sliding_right).setVisibility(View.VISIBLE);
        tv_title_view_name.setVisibility(View.VISIBLE);
        // The value 2 gives "我的关注" (my follows); any other value, including 0, gives "我的粉丝" (my
        // fans).
        tv_title_view_name.setText(djType==2?"我的关注":"我的粉丝");
    }

    @Override
    public boolean onBackPressed() {
        // This is true only while the controller holds a right-panel fragment. Otherwise the back
        // press is left to the caller.
        if (slidingController.handleBackPressed()) {
            return true;
        }
        return  false;
    }

    /**
     * life cycle method
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_attention, null, false);
        ButterKnife.bind(this, rootView);
        EventBusHelper.register(this);
        //初始化控制器
        slidingController = new SlidingController(this, mySlidingPaneLayout);
        // Arguments are read before setupTitle and setupViewPager, because both use djType.
        readArguments();
        setupTitle();
        bindListeners();
        setupViewPager();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        // The controller registered itself on the bus in its constructor, so it must be
        // unregistered here too or it stays subscribed.
        if (slidingController!=null) slidingController.unregister();
        super.onDestroyView();
    }

    //-------------------------EVENT---------------------------------

    /**
     * 内部页面请求隐藏
     * @param event 携带标签，如果是这个标签的话，则关闭侧滑布局
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventInterAlbumFragment2Hide(EventInterAlbumFragment2Hide event) {
        String tag = event.getTag();
        // Ignores hide requests that carry another fragment's tag.
        if (!simpleTag.equals(tag)) {
            return;
        }
        // SlidingController answers this by opening the pane, which slides the right panel away
        // and removes its fragment.
        EventBus.getDefault().post(new EventCloseAttentionSliding());
    }
}
