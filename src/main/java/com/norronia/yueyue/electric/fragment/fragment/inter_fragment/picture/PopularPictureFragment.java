/*
 * Shows a picture section: a horizontal strip of categories loaded from the network above a
 * two-page pager, inside a sliding pane that can reveal a details fragment on the right.
 * onCreateView binds the views, registers for events, builds a PopularPictureSlidingController,
 * shows the loading view and requests the categories under fragmentTag. The answer arrives as
 * EventPictureCate or EventPictureCateIOE, which either fill the strip and pager or show the
 * failure state. The loading flag is shared between the request and these handlers to hold back
 * duplicate retries. Right-pane details go out as posted events, and back presses are offered to
 * the sliding controller first.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.picture;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.adapter.library.MixedMusicAdapter;
import com.norronia.yueyue.electric.fragment.FragmentIdPagerAdapter;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventMainSlidingEnable;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.EventInterAlbumFragment2Hide;
import com.norronia.yueyue.electric.entity.event_bus.picture.EventClickCateId;
import com.norronia.yueyue.electric.entity.event_bus.picture.EventPictureCate;
import com.norronia.yueyue.electric.entity.event_bus.picture.EventPictureCateIOE;
import com.norronia.yueyue.electric.entity.event_bus.picture.EventPictureHotInterFragmentShow;
import com.norronia.yueyue.electric.entity.event_bus.picture.sliding.EventClosePopularPictureSliding;
import com.norronia.yueyue.electric.entity.event_bus.picture.sliding.EventOpenPopularPictureSliding;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventSetContainer;
import com.norronia.yueyue.electric.entity.normal_entity.picture.PicCate;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.picture.inter.PopularPictureHotDetailsFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.picture.inter.PopularPictureHotFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.picture.sliding.PopularPictureSlidingController;
import com.norronia.yueyue.electric.util.ResUtils;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.widget.GridDividerDecoration;
import com.norronia.yueyue.electric.widget.WrapContentLinearLayoutManager;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.noscroll.NoScrollViewPager;
import com.norronia.yueyue.electric.widget.scrollAbleLayout.ScrollableLayout;
import com.norronia.yueyue.electric.widget.slidePanel.MySlidingPaneLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PopularPictureFragment extends BaseFragment {
    /**
     * Used as the network request tag cancelled in onDestroyView, as the tag matched in
     * onEventInterAlbumFragment2Hide, and as the "tag" argument of details fragments.
     */
    String fragmentTag = PopularPictureFragment.class.getSimpleName();
    @Bind(R.id.mySlidingPaneLayout)
    MySlidingPaneLayout mySlidingPaneLayout;
    @Bind(R.id.rl_title_view)
    RelativeLayout rl_title_view;
    @Bind(R.id.iv_back_local)
    ImageView iv_back_local;
    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;
    @Bind(R.id.sll)
    ScrollableLayout sll;
    @Bind(R.id.rv_pic_cate)
    RecyclerView rv_pic_cate;
    @Bind(R.id.rg_album)
    RadioGroup rg_album;
    @Bind(R.id.vp_album)
    NoScrollViewPager vp_album;
    List<PicCate> cateList = new ArrayList<>();
    MixedMusicAdapter<PicCate> cateAdapter;
    @Bind(R.id.load_view)
    LoadView load_view;
    View rootView;
    List<Fragment> pageFragments = new ArrayList<>();
    // 你点击了哪个
    int selectedIndex;
    String tag;
    /**
     * True from requestCategories until either result handler runs; the retry listener requests
     * only while it is false.
     */
    boolean loading;
    PopularPictureSlidingController slidingController;

    /**
     * Needs a non-empty cateList, which onEventPictureCate checks. Both pages are
     * PopularPictureHotFragment instances for the selected category's id, told apart by the "type"
     * argument: "1" for page 0 and "2" for page 1, the same order the radio buttons use.
     */
    private void setupViewPager() {
        // 推荐
        Fragment hotFragment = new PopularPictureHotFragment();
        // 最新
        Fragment newFragment = new PopularPictureHotFragment();
        String cate_id = cateList.get(selectedIndex).getId();
        Bundle bundle = new Bundle();
        bundle.putString("type", "1");
        bundle.putString("cate_id", cate_id);
        hotFragment.setArguments(bundle);
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "2");
        bundle1.putString("cate_id", cate_id);
        newFragment.setArguments(bundle1);
        // Clearing first keeps the list at exactly two pages when categories arrive again, so the
        // offscreen limit below is 1 and both pages stay alive.
        pageFragments.clear();
        pageFragments.add(hotFragment);
        pageFragments.add(newFragment);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentIdPagerAdapter adapter = new FragmentIdPagerAdapter(fragmentManager, pageFragments, null);
        vp_album.setAdapter(adapter);
        vp_album.setOffscreenPageLimit(pageFragments.size() - 1);
    }
    private void requestCategories(boolean initFlag) {
        loading = true;
        MusicApi.getInstance().loadPictureCategories(fragmentTag, initFlag);
    }
    private void readTagArgument() {
        // Requires arguments holding a "tag" string; a null Bundle would throw here. The value
        // read is what the back button posts.
        tag = getArguments().getString("tag");
    }
    private void setupCategoryList() {
        // 设置列表
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_pic_cate.setLayoutManager(layoutManager);
        rv_pic_cate.addItemDecoration(GridDividerDecoration.newVertical(getContext(), 0, ResUtils.getDimenPx(com.dianyinge.com.R.dimen.dp_40)));
        // 绑定列表数据
        cateAdapter = new MixedMusicAdapter<>(R.layout.item_category_cate);
        // The first category is marked selected to match the initial selectedIndex of 0; an empty
        // list leaves nothing selected.
        if (cateList.size() > 0) {
            cateList.get(0).setSelected(true);
        }
        cateAdapter.setNewData(cateList);
        setupCategoryClickListener();
        rv_pic_cate.setAdapter(cateAdapter);
        // Hides the loading view, even when the list is empty.
        load_view.setVisibility(View.GONE);
    }
    private void setupCategoryClickListener() {
        cateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicking the category at selectedIndex does nothing, so the loop below runs only
                // for a new choice.
                if (selectedIndex == position) {
                    return;
                }
                for (int i = 0; i < adapter.getData().size(); i++) {
                    PicCate cate = (PicCate) adapter.getData().get(i);
                    if (position == i) {
                        // Toggling selects the clicked item when it was unselected, and every
                        // other item is cleared, leaving at most one selected.
                        cate.setSelected(!cate.isSelected());
                    } else {
                        cate.setSelected(false);
                    }
                }
                selectedIndex = position;
                cateAdapter.setHighlightPosition(position);
                cateAdapter.notifyDataSetChanged();
                // 滚动到所选位置
                rv_pic_cate.scrollToPosition(position);
                // 点击了某个类型
                String cate_id = cateList.get(position).getId();
                // The pager is not rebuilt here; the chosen id is only announced through
                // EventClickCateId.
                EventBus.getDefault().post(new EventClickCateId(cate_id));
            }
        });
    }
    private void setupListeners() {
        iv_back_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sliding controller gets the back click first. Only when it declines does the
                // fragment post its own hide event with the tag from its arguments.
                if (slidingController.handleBackPress()) {
                    return;
                }
                EventBus.getDefault().post(new EventInterAlbumFragment2Hide(tag));
            }
        });
        rg_album.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Animation is switched off for page changes made from the radio buttons and
                // switched back on in onPageSelected.
                vp_album.setAnimation(false);
                switch (checkedId) {
                    case R.id.rb_new:
                        // The "new" page posts status 1 to the main sliding event, and the
                        // recommend page posts status 0.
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
                // Keeps the radio buttons in step with the page: child 0 for page 0 and child 1
                // for page 1.
                switch (position) {
                    case 0:
                        RadioButton radioButton = (RadioButton) rg_album.getChildAt(0);
                        radioButton.setChecked(true);
                        break;
                    case 1:
                        radioButton = (RadioButton) rg_album.getChildAt(1);
                        radioButton.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    private void initLoadView() {
        load_view.setVisibility(View.VISIBLE);
        load_view.showLoading(getActivity(), new LoadView.RetryListener() {
            @Override
            public void onRetry() {
                // Skips a retry while a request is still outstanding; requestCategories(false)
                // sets loading again.
                if (!loading) {
                    requestCategories(false);
                }
            }
        });
    }
    private void showTitle() {
        // Makes the right-hand container of the sliding pane visible and shows the fixed title.
        rootView.findViewById(R.id.fm_popular_pic_sliding_right).setVisibility(View.VISIBLE);
        tv_title_view_name.setVisibility(View.VISIBLE);
        tv_title_view_name.setText("潮图");
    }
    @Override
    public boolean onBackPressed() {
        // Back is consumed only when the sliding controller reports that it handled it.
        if (slidingController.handleBackPress()) {
            return true;
        }
        return false;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_popular_picture, null, false);
        ButterKnife.bind(this, rootView);
        EventBusHelper.register(this);
        // A controller left from a previous onCreateView is unregistered before the replacement is
        // built for the new pane.
        if (slidingController != null) {
            slidingController.unregisterEventBus();
        }
        slidingController = new PopularPictureSlidingController(this, mySlidingPaneLayout);
        readTagArgument();
        showTitle();
        initLoadView();
        // 请求网络数据
        requestCategories(true);
        setupListeners();
        return rootView;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is unregistered here rather than in onDestroyView, which only unregisters
        // the fragment itself.
        if (slidingController != null) {
            slidingController.unregisterEventBus();
        }
    }
    @Override
    public void onDestroyView() {
        // Views are unbound and the fragment is unregistered from EventBus, so later category
        // results are not delivered to a destroyed view.
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        // 取消网络请求
        HttpClient.getInstance().cancelByTag(fragmentTag);
        super.onDestroyView();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventInterAlbumFragment2Hide(EventInterAlbumFragment2Hide event) {
        String tag = event.getTag();
        // Reacts only to the event carrying this fragment's tag, then requests the close through
        // EventClosePopularPictureSliding.
        if (!fragmentTag.equals(tag)) {
            return;
        }
        EventBus.getDefault().post(new EventClosePopularPictureSliding());
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPictureCate(EventPictureCate event) {
        loading = false;
        List<PicCate> list = event.getList();
        // Results replace cateList, then the strip and the pager are built from it.
        cateList.clear();
        cateList.addAll(list);
        setupCategoryList();
        // An empty result still builds the empty strip but skips the pager, since setupViewPager
        // reads the selected entry.
        if (!cateList.isEmpty()) {
            setupViewPager();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPictureCateIOE(EventPictureCateIOE event) {
        loading = false;
        // 设置加载失败
        load_view.setVisibility(View.VISIBLE);
        // Shows the failure state of the loading view. loading was cleared just above, so a retry
        // can request again.
        load_view.setLoadFailed(getActivity());
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPictureHotInterFragmentShow(EventPictureHotInterFragmentShow event) {
        String cate_name = event.getCate_name();
        String cate_id = event.getId();
        // Builds a details fragment carrying the category name, id and fragmentTag, and hands it
        // over through EventOpenPopularPictureSliding rather than attaching it here.
        PopularPictureHotDetailsFragment fragment = new PopularPictureHotDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cate_name", cate_name);
        bundle.putString("id", cate_id);
        bundle.putString("tag", fragmentTag);
        fragment.setArguments(bundle);
        EventBus.getDefault().post(new EventOpenPopularPictureSliding(fragment));
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSetContainer(EventSetContainer event) {
        // Only status 4 is handled: the view in the event becomes the scrollable child that the
        // ScrollableLayout tracks.
        if (event.getStatus() == 4) {
            // 设置可滚动的子 View
            sll.getHelper().setCurrentScrollableContainer(event.getView());
        }
    }
}
