/*
 * Shows a two-column grid of picture albums that are fetched page by page through MusicApi, with
 * each result coming back as an EventBus event on the main thread. onCreateView binds views,
 * registers for events and reads the type and cate_id arguments; only type "1" requests its first
 * page at once, while other types wait for setUserVisibleHint. A result event for this type either
 * replaces or extends the shared albums list, and refreshList then builds or updates the adapter
 * and footer. The loading flag and the page/lastPage pair decide whether load-more, retry,
 * category changes and visibility changes may start another request.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.picture.inter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.adapter.library.MixedMusicAdapter;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.picture.EventClickCateId;
import com.norronia.yueyue.electric.entity.event_bus.picture.EventPictureAlbum;
import com.norronia.yueyue.electric.entity.event_bus.picture.EventPictureAlbumIOE;
import com.norronia.yueyue.electric.entity.event_bus.picture.EventPictureHotInterFragmentShow;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventSetContainer;
import com.norronia.yueyue.electric.entity.normal_entity.picture.PicAlbum;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.util.ResUtils;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.GridDividerDecoration;
import com.norronia.yueyue.electric.widget.loading.BottomView;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.myBGA.BGARefreshLayout;
import com.norronia.yueyue.electric.widget.myBGA.RefreshViewHolder;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PopularPictureHotFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @Bind(R.id.rv_picture_hot)
    RecyclerView rv_picture_hot;
    @Bind(R.id.load_view)
    LoadView load_view;
    BottomView footerView;
    @Bind(R.id.bga_picture_hot)
    BGARefreshLayout bga_picture_hot;

    MixedMusicAdapter<PicAlbum> adapter;
    /**
     * Passed as the request tag to loadPictureAlbums and used again in onDestroyView to cancel
     * this fragment's pending requests.
     */
    String tag = PopularPictureHotFragment.class.getSimpleName();
    /**
     * newAlbums is the page most recently received; albums collects every page shown and is the
     * list handed to the adapter and indexed by item clicks.
     */
    List<PicAlbum> newAlbums, albums = new ArrayList<>();
    /**
     * page is the page to ask for next, as reported by the last result, and lastPage is the page
     * that result was asked for. Example: asking for "1" and getting p "2" leaves lastPage "1" and
     * page "2", so more can load; asking for "2" and getting p "2" makes them equal, which ends
     * paging.
     */
    String type = "1", page = "1", lastPage = "1", cateId;
    /**
     * True from requestAlbums until a success or failure event for this type arrives; it keeps
     * load-more, retry and visibility changes from starting overlapping requests.
     */
    boolean loading;
    View rootView;

    private void addFooter() {
        adapter.addFooterView(footerView = new BottomView(getActivity()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_popular_picture_hot, null, false);
        ButterKnife.bind(this, rootView);
        EventBusHelper.register(this);
        initLoadView();
        readArguments();
        initRefresh();
        // Tells subscribers that this RecyclerView is the scrollable container, with status 4,
        // before the first page is requested.
        if ("1".equals(type)) {
            EventBus.getDefault().post(new EventSetContainer(rv_picture_hot, 4));
            requestAlbums(true);
        }
        return rootView;
    }

    private void readArguments() {
        // The arguments bundle must be set before the view is created, because getArguments() is
        // read here without a null check.
        type = getArguments().getString("type");
        cateId = getArguments().getString("cate_id");
    }

    private void requestAlbums(boolean wait) {
        loading = true;
        // wait is carried through to the result event; true means the result replaces the current
        // albums instead of being appended.
        MusicApi.getInstance().loadPictureAlbums(page, type, cateId, tag, wait);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPictureAlbum(EventPictureAlbum event) {
        String type = event.getType();
        // Results for a different type are ignored, so each instance handles only its own
        // requests.
        if (!this.type.equals(type) ) return;
        loading = false;
        bga_picture_hot.endLoadingMore();
        newAlbums = event.getList();
        lastPage = page;
        page = event.getP();
        boolean wait = event.isWait();
        // A fresh load (wait true) clears the old albums before the new page is added, and
        // refreshList then redraws everything.
        if (wait) albums.clear();
        albums.addAll(newAlbums);
        refreshList(wait);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPictureAlbumIOE(EventPictureAlbumIOE event) {
        String type = event.getType();
        if (!this.type.equals(type) ) return;
        String msg = event.getMsg();
        loading = false;
        bga_picture_hot.endLoadingMore();
        // The no-data message empties the list so that the footer shows its empty text. Any other
        // failure shows the full failed state only while nothing is listed, and otherwise just
        // shows a short toast over the existing items.
        if ("没有数据".equals(msg)) {
            albums.clear();
            refreshList(true);
        } else if (albums.size() == 0) {
            load_view.setVisibility(View.VISIBLE);
            load_view.setLoadFailed(getActivity());
        } else {
            CustomToast.instance.showShort(getActivity(), "加载失败");
        }
    }


    /**
     * The first call, or the first after the view is recreated, sets up the grid, the dividers,
     * the adapter, the footer and the click handling. Later calls either notify a full change for
     * a fresh load or notify an insertion of just the new page.
     */
    private void refreshList(boolean wait) {
        if (adapter == null) {
            GridLayoutManager lm = new GridLayoutManager(getActivity(), 2);
            rv_picture_hot.setLayoutManager(lm);
            int dimenPx = ResUtils.getDimenPx(com.dianyinge.com.R.dimen.list_header_space);
            rv_picture_hot.addItemDecoration(GridDividerDecoration.newVertical(getContext(), 0, dimenPx));
            rv_picture_hot.addItemDecoration(GridDividerDecoration.newHorizontal(getContext(), 0, dimenPx));
            rv_picture_hot.setHasFixedSize(true);
            rv_picture_hot.setNestedScrollingEnabled(false);
            adapter = new MixedMusicAdapter<>(R.layout.item_popular_picture_hot);
            // footerView is created here, and it must exist before updateFooter runs below and
            // before load-more calls showLoadMore.
            addFooter();
            setItemClickListener();
            adapter.setNewData(albums);
            rv_picture_hot.setAdapter(adapter);
        } else if (wait) {
            adapter.notifyDataSetChanged();
        } else {
            // Example: with 20 albums before and 10 new ones, albums.size() is 30, so the
            // insertion starts at position 20 and covers 10 items.
            adapter.notifyItemRangeInserted(albums.size() - newAlbums.size(), newAlbums.size());
        }
        updateFooter();
        load_view.setVisibility(View.GONE);
    }

    private void setItemClickListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is used directly as an index into albums, which backs the adapter's
                // data.
                PicAlbum picAlbum = albums.get(position);
                String id = picAlbum.getId();
                String name = picAlbum.getName();
                EventBus.getDefault().post(new EventPictureHotInterFragmentShow(name, id));
            }
        });
    }

    private void initRefresh() {
        bga_picture_hot.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), true);
        refreshViewHolder.setPullDownImageResource(R.drawable.refresh_down);
        refreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.change_refresh);
        refreshViewHolder.setRefreshingAnimResId(R.drawable.refresh_refreshing);
        bga_picture_hot.setRefreshViewHolder(refreshViewHolder);
        // Pull-down refresh is turned off, so only the bottom load-more is used and
        // onBGARefreshLayoutBeginRefreshing can stay empty.
        bga_picture_hot.setPullDownRefreshEnable(false);
    }

    // Load more: only request the next page when idle and more pages remain
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (loading || page.equals(lastPage)) bga_picture_hot.endLoadingMore();
        else {
            // The footer switches to its loading state; the result or failure handler later calls
            // endLoadingMore and clears loading.
            footerView.showLoadMore();
            requestAlbums(false);
        }
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void updateFooter() {
        // When page equals lastPage there are no more pages: an empty list shows the no-data text
        // and a non-empty one shows the bottom-reached state. Otherwise the footer invites the
        // user to pull up for more.
        if (page.equals(lastPage)) {
            if (albums.size() == 0) footerView.setCompletedNone("还没有数据哦");
            else footerView.showPushToBottom();
        } else footerView.setCompletedMoreText("上拉加载更多");
    }

    private void initLoadView() {
        load_view.setVisibility(View.VISIBLE);
        load_view.showLoading(getActivity(), new LoadView.RetryListener() {
            @Override
            public void onRetry() {
                // Retry does nothing while a request is in flight, and it requests with wait
                // false, so its result is appended rather than replacing the list.
                if (!loading) requestAlbums(false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cancelling by tag stops late results for this view. Clearing adapter makes the next
        // refreshList rebuild the grid on the RecyclerView of the recreated view.
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        HttpClient.getInstance().cancel(tag);
        adapter = null;
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClickCateId(EventClickCateId event) {
        cateId = event.getCate_id();
        // A category change restarts paging at page "1" and makes a fresh request, so the result
        // replaces the albums from the previous category.
        lastPage = page = "1";
        load_view.setVisibility(View.VISIBLE);
        requestAlbums(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // This can be called before onCreateView, when there is no view to post or load into
            // yet.
            if (rootView == null) return;
            EventBus.getDefault().post(new EventSetContainer(rv_picture_hot, 4));
            // Loads only if nothing is listed and no request is pending, so switching back to a
            // filled page does not reload it.
            if (!loading && albums.size() == 0) requestAlbums(false);
        }
    }
}
