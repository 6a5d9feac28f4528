/*
 * Shows a three-column grid of hot song lists, filtered by a horizontal strip of categories,
 * inside a sliding pane that can open an album page over it. Loading is driven by EventBus:
 * onCreateView asks MusicApi for categories under logTag, onEventLibraryCate builds the strip and
 * requests the first page, and onEventHotSongList adds each page to albums and redraws through
 * showAlbums. Requests and replies share isLoading, currentPage, lastPage and
 * selectedCategoryIndex, which gate retries, load-more and category switches. Views are bound and
 * the subscription registered before any request; onDestroyView tears both down and cancels
 * pending requests.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.adapter.library.DailyAlbumAdapter;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.EventInterAlbumFragment2Hide;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.daily_album_sliding.EventCloseAlbumDailySliding;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.daily_album_sliding.EventOpenAlbumDailySliding;
import com.norronia.yueyue.electric.entity.event_bus.library.EventDailyInterAlbumFragmentShow;
import com.norronia.yueyue.electric.entity.event_bus.library.EventLibraryCate;
import com.norronia.yueyue.electric.entity.event_bus.library.EventLibraryCateIOE;
import com.norronia.yueyue.electric.entity.event_bus.song_list.EventHotSongList;
import com.norronia.yueyue.electric.entity.event_bus.song_list.EventHotSongListIOE;
import com.norronia.yueyue.electric.entity.normal_entity.album.DailyAlbum;
import com.norronia.yueyue.electric.entity.normal_entity.library.Category;
import com.norronia.yueyue.electric.entity.normal_entity.library.LibraryCategoryAll;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.util.RecyclerFlingUtils;
import com.norronia.yueyue.electric.util.ResUtils;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.album.AlbumFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.album.slide.DailyAlbumSlidingController;
import com.norronia.yueyue.electric.widget.WrapContentLinearLayoutManager;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.GridDividerDecoration;
import com.norronia.yueyue.electric.widget.loading.BottomView;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.myBGA.BGARefreshLayout;
import com.norronia.yueyue.electric.widget.myBGA.RefreshViewHolder;
import com.norronia.yueyue.electric.widget.slidePanel.MySlidingPaneLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotSongListFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Kept so setupTitle can find a view that has no bound field.
     */
    View rootView;

    /**
     * Value of the "tag" argument; the back button echoes it in EventInterAlbumFragment2Hide.
     */
    String argTag;
    @Bind(R.id.mySlidingPaneLayout)
    MySlidingPaneLayout mySlidingPaneLayout;
    /**
     * Built after binding because it needs mySlidingPaneLayout; it handles back presses and is
     * unregistered in onDestroy.
     */
    DailyAlbumSlidingController slidingHelper;

    @Bind(R.id.rl_title_view)
    RelativeLayout rl_title_view;
    @Bind(R.id.iv_back_local)
    ImageView iv_back_local;
    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;

    @Bind(R.id.bga_hot_song_list)
    BGARefreshLayout bga_hot_song_list;
    @Bind(R.id.rv_hot_song_list)
    RecyclerView rv_hot_song_list;
    @Bind(R.id.rv_category_cate)
    RecyclerView rv_category_cate;
    /**
     * Stays null until the first category reply arrives.
     */
    BaseQuickAdapter<Category, BaseViewHolder> categoryAdapter;
    @Bind(R.id.load_view)
    LoadView load_view;

    /**
     * Used as the request tag for MusicApi and HttpClient.cancelByTag, and compared with the tag
     * of incoming category and hide events so only replies meant for this fragment are handled.
     */
    String logTag = HotSongListFragment.class.getSimpleName();

    /**
     * Set true before each request and false by the reply and failure handlers; retry and
     * load-more do nothing while it is true, and a category switch cancels the running request
     * when it is true.
     */
    boolean isLoading;
    /**
     * Page strings compared by updateFooter and load-more: when they are equal, no further page is
     * requested.
     */
    String currentPage = "1";
    String lastPage = "1";
    /**
     * The most recent page's items, used to work out which adapter range changed after an append.
     */
    List<DailyAlbum> newAlbums;
    /**
     * The list handed to the adapter with setNewData; it is cleared on a category switch or a
     * clean reply.
     */
    List<DailyAlbum> albums = new ArrayList<>();
    DailyAlbumAdapter albumAdapter;
    List<Category> categories = new ArrayList<>();
    /**
     * Starts at 0, so the first category is selected once categories arrive.
     */
    private int selectedCategoryIndex = 0;
    private CompoundButton selectedCategoryView;
    BottomView footerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedState) {
        // Inflated without a parent, so layout params from a container are not applied.
        rootView = inflater.inflate(R.layout.fragment_hot_song_list, null, false);
        ButterKnife.bind(this, rootView);
        // Registered before the category request so its reply event is received.
        EventBusHelper.register(this);
        this.slidingHelper = new DailyAlbumSlidingController(this, this.mySlidingPaneLayout);
        // Expects arguments to have been set on the fragment.
        this.readArguments();
        this.requestCategories();
        this.setupLoadView();
        this.setupTitle();
        this.setupRefresh();
        this.setupBackButton();
        return rootView;
    }


    /**
     * Only called on the first showAlbums, before the adapter is set on the RecyclerView. An empty
     * list shows the no-data text; otherwise the end-of-list footer is shown.
     */
    private void setupFooterView() {
        footerView = new BottomView(getActivity());
        albumAdapter.addFooterView(footerView);
        if (albums.size() == 0) {
            footerView.setCompletedNone("还没有数据哦");
        } else {
            footerView.showPushToBottom();
        }
    }

    private void requestCategories() {
        isLoading = true;
        MusicApi.getInstance().loadLibraryCategories(logTag, 3);
    }

    private void readArguments() {
        // 来自哪个fragment的创建信息
        argTag = getArguments().getString("tag");
    }

    /**
     * Sends the category id at selectedCategoryIndex, or an empty id when the list has no entry at
     * that index (for example before categories load). isClean is passed through to the API call.
     */
    private void requestSongList(boolean isClean) {
        isLoading = true;
        String categoryId = "";
        if (categories.size() > selectedCategoryIndex) {
            categoryId = categories.get(selectedCategoryIndex).getId();
        }
        MusicApi.getInstance().loadHotSongLists(currentPage, logTag, isClean, "1", categoryId);
    }

    /**
     * Builds an AlbumFragment for the clicked item with its album_id and this fragment's logTag,
     * then posts it to be opened in the sliding pane.
     */
    private void openAlbum(BaseQuickAdapter adapter, View view, int position) {
        String id = ((DailyAlbum) adapter.getItem(position)).getId();
        AlbumFragment albumFragment = new AlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putString("album_id", id);
        bundle.putString("tag", logTag);
        albumFragment.setArguments(bundle);
        EventBus.getDefault().post(new EventOpenAlbumDailySliding(albumFragment));
    }

    /**
     * Re-clicking the selected category is ignored. Otherwise the fling is stopped and both lists
     * emptied before the adapter refresh, so the grid shows nothing from the old category. The
     * paging is then reset to page 1 and the first page is requested clean.
     */
    private void onCategorySelected(BaseQuickAdapter adapter, View view, int position) {
        if (selectedCategoryIndex == position) return;
        RecyclerFlingUtils.stopFling(rv_hot_song_list);
        if (newAlbums != null) {
            // The last page's list is cleared, and albums is cleared below so a failed request
            // for the new category shows the retry view, not the old category's albums.
            newAlbums.clear();
        }
        albums.clear();
        if (albumAdapter != null) {
            albumAdapter.notifyDataSetChanged();
        }
        rv_hot_song_list.scrollToPosition(0);
        selectedCategoryIndex = position;
        if (selectedCategoryView != null) {
            selectedCategoryView.setChecked(false);
        }

        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(true);
            selectedCategoryView = (CompoundButton) view;
        }
        lastPage = "1";
        currentPage = "1";
        load_view.setVisibility(View.VISIBLE);
        // Cancelling the running request keeps a late reply for the old category from being added
        // to the new one's list.
        if (isLoading) {
            HttpClient.getInstance().cancelByTag(logTag);
        }
        requestSongList(true);
    }

    /**
     * The first call builds the grid, its dividers, click listener and footer; later calls only
     * notify the existing adapter. Either way the adapter is given albums, the footer is updated
     * and the loading view is hidden.
     */
    private void showAlbums(boolean isClean) {
        if (albumAdapter == null) {
            // Three albums per row.
            GridLayoutManager lm = new GridLayoutManager(getActivity(), 3);
            rv_hot_song_list.setLayoutManager(lm);
            rv_hot_song_list.setNestedScrollingEnabled(false);
            rv_hot_song_list.addItemDecoration(GridDividerDecoration.newVertical(getActivity(), 0,
                    ResUtils.getDimenPx(com.dianyinge.com.R.dimen.list_header_space)));
            rv_hot_song_list.addItemDecoration(GridDividerDecoration.newHorizontal(getActivity(), 0,
                    ResUtils.getDimenPx(R.dimen.dp_28))
                    .setEdgeMode(3)
                    .setHeaderSize(ResUtils.getDimenPx(com.dianyinge.com.R.dimen.list_header_space))
            );
            albumAdapter = new DailyAlbumAdapter<DailyAlbum>(R.layout.item_album);
            setAlbumClickListener();
            setupFooterView();
            rv_hot_song_list.setAdapter(albumAdapter);
        } else {
            if (isClean) {
                albumAdapter.notifyDataSetChanged();
            } else {
                // Range start is the total minus the new page size: with 18 albums after adding a
                // page of 9, positions 9 to 17 are notified.
                albumAdapter.notifyItemRangeChanged(albums.size() - newAlbums.size(), newAlbums.size(), newAlbums);
            }
        }
        albumAdapter.setNewData(albums);
        updateFooter();
        load_view.setVisibility(View.GONE);
    }

    private void setAlbumClickListener() {
        albumAdapter.setOnItemClickListener((adapter, view, position) -> {
            openAlbum(adapter, view, position);
        });
    }

    private void setCategoryClickListener() {
        categoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            onCategorySelected(adapter, view, position);
        });
    }

    /**
     * Pull-down refresh starts disabled; load-more goes through
     * onBGARefreshLayoutBeginLoadingMore.
     */
    private void setupRefresh() {
        bga_hot_song_list.setDelegate(this);
        RefreshViewHolder viewHolder = new RefreshViewHolder(getActivity(), true);
        viewHolder.setPullDownImageResource(R.drawable.refresh_down);
        viewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.change_refresh);
        viewHolder.setRefreshingAnimResId(R.drawable.refresh_refreshing);
        bga_hot_song_list.setRefreshViewHolder(viewHolder);
        // 先不能下拉
        bga_hot_song_list.setPullDownRefreshEnable(false);
    }

    /**
     * Runs on each category reply and sets a new adapter on the strip backed by the categories
     * list.
     */
    private void setupCategories() {
        LinearLayoutManager lm = new WrapContentLinearLayoutManager(getActivity());
        lm.setOrientation(RecyclerView.HORIZONTAL);
        rv_category_cate.setLayoutManager(lm);
        rv_category_cate.addItemDecoration(GridDividerDecoration.newVertical(getContext(), 0, ResUtils.getDimenPx(R.dimen.dp_16)));
        categoryAdapter = new BaseQuickAdapter<Category, BaseViewHolder>(R.layout.item_category_cate) {
            @Override
            protected void convert(BaseViewHolder helper, Category item) {
                CompoundButton tv_cate = (CompoundButton) helper.getView(R.id.tv_cate);
                tv_cate.setText(item.getName());
                // The checked state comes from selectedCategoryIndex rather than from the view,
                // because rows are recycled. A recycled view that is no longer selected is dropped
                // from selectedCategoryView so a later click does not uncheck the wrong row.
                if (selectedCategoryIndex == helper.getLayoutPosition() ) {
                    tv_cate.setChecked(true);
                    selectedCategoryView = tv_cate;
                } else {
                    tv_cate.setChecked(false);
                    if (selectedCategoryView == tv_cate) {
                        selectedCategoryView = null;
                    }
                }
            }
        };
        categoryAdapter.setNewData(categories);
        setCategoryClickListener();
        rv_category_cate.setAdapter(categoryAdapter);
    }

    /**
     * 根据是否是最后一页更新footview
     */
    private void updateFooter() {
        // Example: requesting page "1" and receiving p "2" leaves lastPage "1" and currentPage
        // "2", so the load-more text is shown. Requesting "2" and receiving "2" makes them equal,
        // so the end or no-data footer is shown.
        if (currentPage.equals(lastPage)) {
            if (albums.size() == 0) {
                footerView.setCompletedNone("还没有数据哦");
            }else{
                footerView.showPushToBottom();
            }
        } else {
            footerView.setCompletedMoreText("上拉加载更多");
        }
    }

    /**
     * Posts the argument tag so the handler whose tag matches closes the pane.
     */
    private void setupBackButton() {
        iv_back_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventInterAlbumFragment2Hide(argTag));
            }
        });
    }

    /**
     * On retry, song lists are re-requested as an append if categories already loaded, otherwise
     * categories are requested again. Taps are ignored while a request is running.
     */
    private void setupLoadView() {
        load_view.setVisibility(View.VISIBLE);
        load_view.showLoading(getActivity(), new LoadView.RetryListener() {
            @Override
            public void onRetry() {
                if (!isLoading) {
                    if (categories.size() > 0) {
                        requestSongList(false);
                    } else {
                        requestCategories();
                    }
                }
            }
        });
    }

    private void setupTitle() {
        // Makes the sliding pane's right-hand container visible; it has no bound field, so it is
        // found through rootView.
        rootView.findViewById(R.id.fm_daily_album_sliding_right).setVisibility(View.VISIBLE);
        tv_title_view_name.setVisibility(View.VISIBLE);
        tv_title_view_name.setText("歌单广场");
    }

    /**
     * Left empty; pull-down refresh is disabled in setupRefresh.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    // Loads the next page unless a request is running or the last page was reached
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Otherwise the load-more indicator is ended at once, so it does not keep spinning when
        // nothing is requested.
        if (!isLoading && !currentPage.equals(lastPage)) {
            footerView.showLoadMore();
            requestSongList(false);
        } else {
            bga_hot_song_list.endLoadingMore();
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Lets the sliding controller decide whether it consumed the back press.
        return slidingHelper.handleBackPress();
    }

    /**
     * The controller is released here, in onDestroy, not with the views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.slidingHelper != null) {
            this.slidingHelper.unregister();
        }
    }

    /**
     * Unbinding nulls the view fields, so the event subscription and pending requests are dropped
     * in the same step. A reply arriving later therefore cannot reach the nulled views.
     */
    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        HttpClient.getInstance().cancelByTag(logTag);
        super.onDestroyView();
    }

    /**
     * Opens an album by id the same way openAlbum does; this handler does not compare any tag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDailyInterAlbumFragmentShow(EventDailyInterAlbumFragmentShow event) {
        String id = event.getId();

        AlbumFragment albumFragment = new AlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putString("album_id", id);
        bundle.putString("tag", logTag);
        albumFragment.setArguments(bundle);
        EventBus.getDefault().post(new EventOpenAlbumDailySliding(albumFragment));
    }

    /**
     * Shifts the paging markers: the page just requested becomes lastPage and the reply's p
     * becomes currentPage. A waiting reply replaces albums, otherwise its items are appended. The
     * same flag tells showAlbums whether to redraw everything or only the new range.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHotSongList(EventHotSongList eventHotSongList) {
        isLoading = false;
        bga_hot_song_list.endLoadingMore();
        newAlbums = eventHotSongList.getList();
        lastPage = currentPage;
        currentPage = eventHotSongList.getP();
        boolean wait = eventHotSongList.isWait();
        if (wait) {
            albums.clear();
        }
        albums.addAll(newAlbums);
        showAlbums(wait);
    }

    /**
     * The "没有数据" reply counts as an empty result and shows the no-data footer. Other failures show
     * the retry view when nothing is on screen, or a short toast when albums are already
     * displayed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHotSongListIOE(EventHotSongListIOE eventHotSongListIOE) {
        String msg = eventHotSongListIOE.getMsg();
        isLoading = false;
        bga_hot_song_list.endLoadingMore();
        if ("没有数据".equals(msg)) {
            albums.clear();
            showAlbums(true);
        } else {
            if (albums.size() == 0) {
                load_view.setVisibility(View.VISIBLE);
                load_view.setLoadFailed(getActivity());
            } else {
                CustomToast.instance.showShort(getActivity(), "加载失败");
            }
        }
    }

    /**
     * Acts only on hide events carrying this fragment's logTag, then asks the sliding pane to
     * close.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventInterAlbumFragment2Hide(EventInterAlbumFragment2Hide event) {
        String tag = event.getTag();
        if (!logTag.equals(tag)) return;
        EventBus.getDefault().post(new EventCloseAlbumDailySliding());
    }

    /**
     * Rebuilds categories from the reply, marks the entry at selectedCategoryIndex when it exists,
     * and requests a clean first page. isLoading stays true, because requestSongList sets it
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLibraryCate(EventLibraryCate event) {
        String tagClass = event.getTagClass();
        if (!logTag.equals(tagClass)) return;
        categories.clear();
        List<LibraryCategoryAll> all = event.getCate();
        for (LibraryCategoryAll categoryAll : all) {
            categories.add(new Category(categoryAll.getId(), categoryAll.getName()));
        }
        if (categories.size() > selectedCategoryIndex) {
            categories.get(selectedCategoryIndex).setSelected(true);
        }
        setupCategories();
        requestSongList(true);
    }

    /**
     * Shows the retry view; its retry tap requests categories again because the list is still
     * empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLibraryCateIOE(EventLibraryCateIOE event) {
        String tagClass = event.getTagClass();
        if (!logTag.equals(tagClass)) return;
        isLoading = false;
        load_view.setVisibility(View.VISIBLE);
        load_view.setLoadFailed(getActivity());
    }
}
