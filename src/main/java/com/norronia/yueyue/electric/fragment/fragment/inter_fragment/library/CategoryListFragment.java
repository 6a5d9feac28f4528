/*
 * Shows a music library screen with a row of top categories, a row of sub-categories and a pager
 * that holds one music list page per sub-category. Creating the view requests the top categories.
 * Their reply, handled by onEventSetCate, picks one and requests its data, and that reply rebuilds
 * the pages, the sub-category row and the pager, then loads the first page. Every reply arrives on
 * the EventBus, and the outer fragment sorts replies by tag: its own tag for category data, and a
 * page's suffixed tag for that page's songs. childCategories and categoryPages share one order, so
 * a sub-category position is also a pager position.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.library;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.adapter.RecommendAdapter;
import com.norronia.yueyue.electric.fragment.FragmentListPagerAdapter;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.entity.event_bus.EventOpenPlay;
import com.norronia.yueyue.electric.entity.event_bus.category.EventCategoryInfo;
import com.norronia.yueyue.electric.entity.event_bus.category.EventCategoryInfoIOE;
import com.norronia.yueyue.electric.entity.event_bus.download.EventDownloadNext;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventMainSlidingEnable;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.EventInterAlbumFragment2Hide;
import com.norronia.yueyue.electric.entity.event_bus.library.EventLibraryCate;
import com.norronia.yueyue.electric.entity.event_bus.library.EventLibraryCateIOE;
import com.norronia.yueyue.electric.entity.event_bus.play.EventFirstPrePlay;
import com.norronia.yueyue.electric.entity.event_bus.play.EventSetPlayList;
import com.norronia.yueyue.electric.entity.normal_entity.library.Category;
import com.norronia.yueyue.electric.entity.normal_entity.library.LibraryCategoryAll;
import com.norronia.yueyue.electric.entity.normal_entity.search.SearchMusic;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.keyboard.InputUtils;
import com.norronia.yueyue.electric.service.MusicPlayService;
import com.norronia.yueyue.electric.util.DebugLog;
import com.norronia.yueyue.electric.util.ResUtils;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.GridDividerDecoration;
import com.norronia.yueyue.electric.widget.WrapContentLinearLayoutManager;
import com.norronia.yueyue.electric.widget.loading.BottomView;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.myBGA.BGARefreshLayout;
import com.norronia.yueyue.electric.widget.myBGA.RefreshViewHolder;
import com.norronia.yueyue.electric.widget.noscroll.NoScrollViewPager;
import com.norronia.yueyue.electric.widget.popup.CommonMusicPopupWindow;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tapping a sub-category or switching pages keeps selectedCategory, the items' selected flags and
 * the pager in step. Changing the top category or the sort order reloads the whole page set
 * through loadMusic.
 */
public class CategoryListFragment extends BaseFragment {
    View rootView;
    @Bind(R.id.rl_title_view)
    RelativeLayout rl_title_view;
    @Bind(R.id.iv_back_local)
    ImageView iv_back_local;
    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;
    @Bind(R.id.rv_category_cate)
    RecyclerView rv_category_cate;
    @Bind(R.id.rv_category_cate_child)
    RecyclerView rv_category_cate_child;
    @Bind(R.id.rg_cate_list)
    RadioGroup rg_cate_list;
    @Bind(R.id.vp_category_dance)
    NoScrollViewPager vp_category_dance;
    String logTag = CategoryListFragment.class.getSimpleName();
    BaseQuickAdapter<Category, BaseViewHolder> categoryAdapter;
    BaseQuickAdapter<Category, BaseViewHolder> childCategoryAdapter;
    List<Category> categories = new ArrayList<>();
    LibraryCategoryAll libraryCategory;
    /**
     * Id of the chosen top category; it is sent with every request and given to each new page.
     */
    String categoryId = "";
    /**
     * Category id taken from the arguments; it preselects a top category once, then is set to
     * null, so later category replies fall back to the first entry.
     */
    String deliverCategoryId = "";
    /**
     * getCurrentPage looks this up as a map key; after the first rebuild it is always taken from
     * childCategories, whose items are those keys.
     */
    Category selectedCategory = new Category();
    String categoryName = "";
    String tagArg = "";
    /**
     * Sort value sent to the server. The radio buttons set "1", "2" or "3", and the default equals
     * the value the newest button sets.
     */
    String orderType = "2";
    FragmentListPagerAdapter pagerAdapter;
    /**
     * Insertion order is kept, so the pager's page list, built from values(), and childCategories,
     * built from keySet(), line up index by index.
     */
    Map<Category, CategoryMusicFragment> categoryPages = new LinkedHashMap<>();
    List<Category> childCategories = new ArrayList<>();

    /**
     * The reply, tagged with logTag alone, rebuilds the sub-category pages. Pages tag their own
     * requests with logTag and a suffix, so their replies are forwarded to them instead.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void loadMusic() {
        MusicApi.getInstance().loadCategoryInfo("1", categoryId, selectedCategory.getId(), orderType, logTag, false);
    }

    /**
     * Returns null when selectedCategory is not one of the map's keys, as is the case before the
     * first rebuild.
     */
    private CategoryMusicFragment getCurrentPage() {
        return categoryPages.get(selectedCategory);
    }

    private void readArguments() {
        if (libraryCategory != null) {
            categoryId = libraryCategory.getId();
            categoryName = libraryCategory.getName();
        }
        // getArguments() must be non-null here; tagArg is only sent back in the hide event that
        // the back button posts.
        tagArg = getArguments().getString("tag");
        deliverCategoryId = getArguments().getString("deliver_cate_id");
    }

    private void loadCategories() {
        // The reply arrives as EventLibraryCate or EventLibraryCateIOE carrying this logTag; see
        // onEventSetCate.
        MusicApi.getInstance().loadLibraryCategories(logTag, 1);
    }

    private void onChildCategoryClick(BaseQuickAdapter adapter, View view, int position) {
        // Tapping the sub-category already shown does nothing. Ids are compared, so the null-id
        // first entry also matches itself.
        if (TextUtils.equals(selectedCategory.getId(), childCategories.get(position).getId())) {
            return;
        }
        // The flag stays off only for this tap, because onPageSelected switches it back on when
        // the new page is selected.
        vp_category_dance.setAnimation(false);
        for (Category category : childCategories) {
            category.setSelected(false);
        }
        childCategories.get(position).setSelected(true);
        selectedCategory = childCategories.get(position);
        // Moves the pager to the same index, which is valid because the pages share
        // childCategories' order; onPageSelected then repeats the selection bookkeeping.
        vp_category_dance.setCurrentItem(position);
        childCategoryAdapter.notifyDataSetChanged();
    }

    private void onBackClick(View view) {
        EventBus.getDefault().post(new EventInterAlbumFragment2Hide(tagArg));
    }


    private void onOrderChanged(RadioGroup group, int checkedId) {
        // Any other checked id leaves the order and the list untouched. Each case rebuilds every
        // page, since new pages take the current orderType.
        switch (checkedId) {
            case R.id.rb_cate_list_recommend:
                orderType = "1";
                loadMusic();
                break;
            case R.id.rb_cate_list_newest:
                orderType = "2";
                loadMusic();
                break;
            case R.id.rb_cate_list_hot:
                orderType = "3";
                loadMusic();
                break;
        }
    }

    private void setChildClickListener() {
        childCategoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            onChildCategoryClick(adapter, view, position);
        });
    }

    private void setCategoryClickListener() {
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Picking the same top category again does nothing. Otherwise the new id is stored
                // before loadMusic, so the request and the pages it produces use it.
                if (TextUtils.equals(categoryId, categories.get(position).getId())) {
                    return;
                }
                for (Category category : categories) {
                    category.setSelected(false);
                }
                categories.get(position).setSelected(true);
                categoryId = categories.get(position).getId();
                categoryAdapter.notifyDataSetChanged();
                loadMusic();
            }
        });
    }

    private void initChildAdapter() {
        // Built once per view; later rebuilds only hand the list over again.
        if (childCategoryAdapter == null) {
            WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_category_cate_child.setLayoutManager(layoutManager);
            rv_category_cate_child.addItemDecoration(GridDividerDecoration.newVertical(getContext(), 0, ResUtils.getDimenPx(R.dimen.dp_16)));
            childCategoryAdapter = new BaseQuickAdapter<Category, BaseViewHolder>(R.layout.item_category_cate, childCategories) {
                @Override
                protected void convert(BaseViewHolder helper, Category item) {
                    // Holders are not recycled, so each row is bound fresh. The checked state
                    // mirrors the Category's selected flag, which the click and page handlers move
                    // from item to item.
                    helper.setIsRecyclable(false);
                    CompoundButton tv_cate = helper.getView(R.id.tv_cate);
                    tv_cate.setText(item.getName());
                    tv_cate.setChecked(item.isSelected());
                }
            };
            setChildClickListener();
            rv_category_cate_child.setAdapter(childCategoryAdapter);
        } else {
            childCategoryAdapter.setNewData(childCategories);
        }

    }

    private void initCategoryAdapter() {
        if (categoryAdapter == null) {
            WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_category_cate.setLayoutManager(layoutManager);
            rv_category_cate.addItemDecoration(GridDividerDecoration.newVertical(getContext(), 0, ResUtils.getDimenPx(R.dimen.dp_16)));
            categoryAdapter = new BaseQuickAdapter<Category, BaseViewHolder>(R.layout.item_category_cate, categories) {
                @Override
                protected void convert(BaseViewHolder helper, Category item) {
                    // The top row uses the same binding; its flags are set by the click handler
                    // above or by onEventSetCate.
                    helper.setIsRecyclable(false);
                    CompoundButton tv_cate = helper.getView(R.id.tv_cate);
                    tv_cate.setText(item.getName());
                    tv_cate.setChecked(item.isSelected());
                }
            };
            setCategoryClickListener();
            rv_category_cate.setAdapter(categoryAdapter);
        } else {
            categoryAdapter.setNewData(categories);
        }

    }

    private void bindListeners() {
        iv_back_local.setOnClickListener(view -> {
            onBackClick(view);
        });
        rg_cate_list.setOnCheckedChangeListener((group, checkedId) -> {
            onOrderChanged(group, checkedId);
        });
        vp_category_dance.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The old selection's flag is cleared before the new one is set, and the row
                // scrolls so the chosen item is in view.
                vp_category_dance.setAnimation(true);
                selectedCategory.setSelected(false);
                childCategories.get(position).setSelected(true);
                selectedCategory = childCategories.get(position);
                rv_category_cate_child.scrollToPosition(position);
                childCategoryAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void hideTitleName() {
        tv_title_view_name.setVisibility(View.GONE);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is examined. When InputUtils.isTouchOutside reports the press outside
        // rv_category_cate, EventMainSlidingEnable(0) is posted and false is returned without
        // passing the event on. Otherwise EventMainSlidingEnable(1) is posted and normal dispatch
        // continues.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (InputUtils.isTouchOutside(event, rv_category_cate)) {
                EventBus.getDefault().post(new EventMainSlidingEnable(0));
                return false;
            }
            EventBus.getDefault().post(new EventMainSlidingEnable(1));
        }
        return super.dispatchTouchEvent(event);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_category_list, null, false);
        // Views must be bound before anything below touches them. The bus must be registered
        // before loadCategories so that the subscriber for the reply is in place.
        ButterKnife.bind(this, rootView);
        EventBusHelper.register(this);
        readArguments();
        hideTitleName();
        loadCategories();
        bindListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        // Also cancels the pages' requests, each sent with its own tag.
        HttpClient.getInstance().cancelByTag(logTag);
        for (CategoryMusicFragment page : categoryPages.values()) {
            HttpClient.getInstance().cancelByTag(page.tagClass);
        }
        // The adapters go with the old views; the init methods then build new adapters and layout
        // managers for the next view, instead of reusing ones attached to the old RecyclerViews.
        categoryAdapter = null;
        childCategoryAdapter = null;
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCategoryInfo(EventCategoryInfo eventCategoryInfo) {
        String tag = eventCategoryInfo.getTagClass();
        // Ignores replies meant for other screens. This fragment's tag and each page's tag, which
        // is logTag plus "-" and a number, both pass this prefix test.
        if (tag == null || !tag.startsWith(logTag)) {
            return;
        }
        // The reply to the page load at the end of this block carries the page's tag, so it is
        // forwarded to the page instead of rebuilding again.
        if (tag.equals(logTag)) {
            // Old pages are dropped and new ones built, each keeping the top category id and sort
            // order of this moment. The first key is a fixed entry with a null id, marked
            // selected.
            categoryPages.clear();
            Category all = new Category(null, "全部").setSelected(true);
            categoryPages.put(all, new CategoryMusicFragment(categoryId, all, orderType, logTag));
            List<Category> listCateTwo = eventCategoryInfo.getListCateTwo();
            if (listCateTwo!=null) {
                for (Category category : listCateTwo) {
                    categoryPages.put(category, new CategoryMusicFragment(categoryId, category, orderType, logTag));
                }
            }
            childCategories.clear();
            // Keys are copied in map order, so index 0 is the null-id entry and becomes the
            // selection.
            childCategories.addAll(new ArrayList<>(categoryPages.keySet()));
            selectedCategory = childCategories.get(0);
            for (CategoryMusicFragment categoryMusicFragment : categoryPages.values()) {
                DebugLog.debugLog(logTag, categoryMusicFragment.getInstanceTag());
            }
            DebugLog.debugLog(logTag, getCurrentPage().getInstanceTag() + " getCurrentSubListFragment()");
            initChildAdapter();
            // Starts the first page's request before the pager exists. This raises that page's
            // loadedCount to 1, so setUserVisibleHint does not request it a second time.
            getCurrentPage().loadMusic(true);
            rv_category_cate_child.scrollToPosition(0);
            FragmentManager fragmentManager = getChildFragmentManager();
            pagerAdapter = new FragmentListPagerAdapter(fragmentManager, new ArrayList<>(categoryPages.values()));
            vp_category_dance.setAdapter(pagerAdapter);
            // Keeps every page alive: the fixed entry plus four sub-categories gives 5 pages, and
            // the limit is set to 4.
            vp_category_dance.setOffscreenPageLimit(categoryPages.size() - 1);
            return;
        }
        // The reply goes to the page that asked for it, whichever page is selected now.
        for (CategoryMusicFragment page : categoryPages.values()) {
            if (tag.equals(page.tagClass)) {
                page.onEventCategoryInfo(eventCategoryInfo);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCategoryInfoIOE(EventCategoryInfoIOE eventCategoryInfoIOE) {
        String tag = eventCategoryInfoIOE.getTagClass();
        if (tag == null || !tag.startsWith(logTag)) {
            return;
        }
        // Forwards the failure to the page whose tag matches. The toast below is shown for this
        // fragment's own failures and for the pages' failures alike.
        for (CategoryMusicFragment page : categoryPages.values()) {
            if (tag.equals(page.tagClass)) {
                page.onEventCategoryInfoIOE();
            }
        }
        CustomToast.instance.showShort(getActivity(), "加载失败");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLibraryCateIOE(EventLibraryCateIOE eventLibraryIOE) {
        if (!TextUtils.equals(eventLibraryIOE.getTagClass(), logTag)) {
            return;
        }
        CustomToast.instance.showShort(getActivity(), "加载失败");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSetCate(EventLibraryCate eventLibraryCate) {
        if (!TextUtils.equals(eventLibraryCate.getTagClass(), logTag)) {
            return;
        }
        // With a null list, categories stay as they were, and the request below uses the previous
        // categoryId.
        if (eventLibraryCate.getCate() != null) {
            Category deliverCate = null;
            LibraryCategoryAll deliverLibraryCategoryAll = null;
            categories.clear();
            for (LibraryCategoryAll libraryCategoryAll : eventLibraryCate.getCate()) {
                Category category = new Category(libraryCategoryAll.getId(), libraryCategoryAll.getName());
                categories.add(category);
                // With ids A, B and C and deliverCategoryId "B", B is marked selected and its
                // entry is kept. deliverCategoryId becomes null, so a later reply selects A.
                if (TextUtils.equals(deliverCategoryId, libraryCategoryAll.getId())) {
                    deliverCategoryId = null;
                    deliverCate = category;
                    deliverLibraryCategoryAll = libraryCategoryAll;
                }
            }
            // An empty list makes get(0) throw; the exception is caught and libraryCategory keeps
            // its earlier value.
            try {
                if (deliverCate != null) {
                    libraryCategory = deliverLibraryCategoryAll;
                    deliverCate.setSelected(true);
                } else {
                    libraryCategory = eventLibraryCate.getCate().get(0);
                    categories.get(0).setSelected(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (libraryCategory != null) {
            categoryId = libraryCategory.getId();
            categoryName = libraryCategory.getName();
        }
        // Requests the chosen category's data before the row is built; that reply rebuilds the
        // pages in onEventCategoryInfo.
        loadMusic();
        initCategoryAdapter();

    }


    /**
     * One pager page: a load-more list of songs for one sub-category. It pages through results
     * with currentPage and previousPage and loads lazily when first shown. It gets its replies and
     * failures through the outer fragment.
     */
    public static class CategoryMusicFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
        View rootView;
        LoadView loadView;
        BGARefreshLayout refreshLayout;
        RecyclerView recyclerView;
        BottomView bottomView;
        RecommendAdapter musicAdapter;
        List<SearchMusic> lastMusicList;
        private final String logTag = CategoryMusicFragment.class.getSimpleName();
        List<SearchMusic> musicList = new ArrayList<>();
        /**
         * Page to request next. After each reply, previousPage takes the old value and currentPage
         * takes the reply's page, and equal values are treated as no further page. Asking for "1"
         * and getting "2" enables load-more; asking for "2" and getting "2" ends it.
         */
        String currentPage = "1";
        String previousPage = "1";
        /**
         * Number of requests this page has sent. 0 means none yet, which lets setUserVisibleHint
         * start the first load.
         */
        int loadedCount = 0;
        String cateId = "";
        Category category = new Category();
        String orderType;
        String tagClass;

        /**
         * Needed by the framework to recreate the fragment; an instance made this way keeps the
         * default fields and a null tagClass.
         */
        public CategoryMusicFragment() {
        }

        public CategoryMusicFragment(String cateId, Category category, String orderType, String tagClass) {
            this.cateId = cateId;
            this.category = category;
            this.orderType = orderType;
            // Each page adds its own suffix, so the parent can hand a reply to the page that asked.
            this.tagClass = tagClass + "-" + hashCode();
        }

        private void updateBottomView() {
            // A new footer is made on each call. An empty list shows the no-data text, otherwise
            // the end marker.
            bottomView = new BottomView(getActivity());
            musicAdapter.setFooterView(bottomView);
            if (musicList.size() == 0) {
                bottomView.setCompletedNone("还没有数据哦");
            } else {
                bottomView.showPushToBottom();
            }
        }

        // Loads the next page while one is left, otherwise ends the loading state.
        @Override
        public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
            if (!currentPage.equals(previousPage)) {
                bottomView.showLoadMore();
                loadMusic(false);
            } else {
                this.refreshLayout.endLoadingMore();
            }
            return false;
        }

        @Override
        public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        }

        private void loadMusic(boolean refresh) {
            // Requests the page number stored from the last reply, and the refresh flag is passed
            // on with the request.
            loadedCount++;
            MusicApi.getInstance().loadCategoryInfo(currentPage, cateId, category.getId(), orderType, tagClass, refresh);
        }

        private void initViews() {
            loadView =  rootView.findViewById(R.id.load_view);
            refreshLayout =  rootView.findViewById(R.id.bga_category);
            recyclerView =  rootView.findViewById(R.id.recyclerView);
        }

        private void onMusicClick(int position) {
            // EventOpenPlay is posted first, even when the tapped song is already the current one;
            // only after that check is the play list replaced, starting at the tapped position.
            EventBus.getDefault().post(new EventOpenPlay());
            SearchMusic playMusic = musicList.get(position);
            if (MusicPlayService.instance.isCurrent(playMusic.getId())) {
                return;
            }
            EventBus.getDefault().post(new EventSetPlayList<>((List) musicList, position));
        }

        private void onMusicMoreClick(int position) {
            SearchMusic songInfo = musicList.get(position);
            CommonMusicPopupWindow commonMusicPopupWindow = new CommonMusicPopupWindow(getActivity(), songInfo, rootView);
            commonMusicPopupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        private void onRetry() {
            loadMusic(true);
        }

        private void updateMusicList(boolean isRefresh) {
            // The first result builds the adapter, listeners and footer. Later results either
            // redraw everything after a refresh or mark only the appended rows: with 20 songs and
            // 10 new ones the list holds 30, so rows 20 to 29 are inserted.
            if (musicAdapter == null) {
                WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                musicAdapter = new RecommendAdapter<>(getActivity(), musicList);
                setItemListeners();
                updateBottomView();
                recyclerView.setAdapter(musicAdapter);
            } else {
                if (isRefresh) {
                    musicAdapter.notifyDataSetChanged();
                } else {
                    musicAdapter.notifyItemRangeInserted(musicList.size() - lastMusicList.size(), lastMusicList.size());
                }
            }
            // Runs after updateBottomView, so bottomView exists. The loading view is hidden once
            // any result is shown.
            updateLoadMoreState();
            loadView.setVisibility(View.GONE);
        }

        private void setItemListeners() {
            musicAdapter.setOnItemClickListener((position) -> {
                onMusicClick(position);
            });
            musicAdapter.setOnItemMoreClickListener(position -> {
                onMusicMoreClick(position);
            });
        }

        private void initRefresh() {
            refreshLayout.setDelegate(this);
            RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), true);
            refreshViewHolder.setPullDownImageResource(R.drawable.refresh_down);
            refreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.change_refresh);
            refreshViewHolder.setRefreshingAnimResId(R.drawable.refresh_refreshing);
            refreshLayout.setRefreshViewHolder(refreshViewHolder);
            // Pull-down refresh is off, so after the first request only load-more and the retry
            // button start new ones.
            refreshLayout.setPullDownRefreshEnable(false);
        }

        private void updateLoadMoreState() {
            // Applies the same end-of-data test as load-more: with no next page it shows the
            // no-data text or the end marker, otherwise the load-more prompt.
            if (currentPage.equals(previousPage)) {
                if (musicList.size() == 0) {
                    bottomView.setCompletedNone("还没有数据哦");
                } else {
                    bottomView.showPushToBottom();
                }
            } else {
                bottomView.setCompletedMoreText("上拉加载更多");
            }
        }

        private void showLoading() {
            loadView.setVisibility(View.VISIBLE);
            loadView.showLoading(getActivity(), () -> onRetry());
        }

        public String getInstanceTag() {
            // Combines the identity hash with the hex container id, which is 0 while the page is
            // not attached; it is used in log lines and toString.
            return super.hashCode() + "-" + Integer.toHexString(getId());
        }

        @Override
        public boolean onBackPressed() {
            return false;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.fragment_my_created_song_list, null, false);
            // The registration serves only the download and pre-play subscriptions below.
            EventBusHelper.register(this);
            initViews();
            initRefresh();
            showLoading();
            DebugLog.debugLog(logTag, getInstanceTag() + " onCreateView");
            return rootView;
        }

        @Override
        public void onDestroyView() {
            EventBusHelper.unregister(this);
            DebugLog.debugLog(logTag, getInstanceTag() + " onDestroyView");
            super.onDestroyView();
        }

        // Not subscribed: the parent fragment forwards this event to the current page.
        public void onEventCategoryInfo(EventCategoryInfo eventCategoryInfo) {
            DebugLog.debugLog(logTag, CategoryMusicFragment.class.getSimpleName() + " onEventCategoryInfo");
            // Clears the load-more spinner first, whichever request this reply answers.
            refreshLayout.endLoadingMore();
            lastMusicList = eventCategoryInfo.getList();
            previousPage = currentPage;
            currentPage = eventCategoryInfo.getP();
            // isWait() decides between replacing the list and appending to it.
            boolean isRefresh = eventCategoryInfo.isWait();
            if (isRefresh) {
                musicList.clear();
            }
            musicList.addAll(lastMusicList);
            updateMusicList(isRefresh);
        }

        // Called by the parent fragment when a request of this page fails.
        public void onEventCategoryInfoIOE() {
            refreshLayout.endLoadingMore();
            loadView.setVisibility(View.GONE);
            // With no footer yet, the first load has not succeeded, so loadedCount goes back to 0
            // and showing the page again retries.
            if (bottomView != null) {
                updateLoadMoreState();
            } else {
                loadedCount = 0;
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventDownloadNext(EventDownloadNext eventDownloadNext) {
            // An empty list has nothing to redraw; otherwise the play service finds and updates
            // the row with this id.
            String id = eventDownloadNext.getMusicDownload().getId();
            if (musicList.size() == 0) {
                return;
            }
            MusicPlayService.instance.notifyItemById((List) musicList, recyclerView, musicAdapter, id);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventFirstPrePlay(EventFirstPrePlay eventFirstPrePlay) {
            if (musicList.size() == 0) {
                return;
            }
            BaseMusic baseNetMusic2Played = eventFirstPrePlay.getBaseMusic();
            int position = eventFirstPrePlay.getPosition();
            String id = baseNetMusic2Played.getId();
            MusicPlayService.instance.notifyPlayingChanged((List) musicList, recyclerView, musicAdapter, position, id);
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            DebugLog.debugLog(logTag, getInstanceTag() + " hidden=" + isVisibleToUser + " getDataCount=" + loadedCount);
            // Lazy first load: a page requests its songs only when it becomes visible and nothing
            // has been requested for it yet.
            if (loadedCount < 1 && isVisibleToUser) {
                loadMusic(true);
            }
        }

        @Override
        public String toString() {
            return getInstanceTag();
        }
    }
}
