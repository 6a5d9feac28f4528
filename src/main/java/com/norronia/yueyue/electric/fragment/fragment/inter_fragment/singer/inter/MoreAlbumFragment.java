/*
 * Shows a singer's albums of one type in a two-column grid, loaded page by page as the user
 * scrolls up. Requests go out through MusicApi, and replies come back as EventBus events on the
 * main thread. Each handler ignores events whose album type differs from this fragment's
 * key_options, so instances for other types can share the bus. A success reply appends its page to
 * albums and moves page and lastPage forward, and those two values decide whether reaching the
 * bottom asks for more. The load-more, retry and visibility paths check the loading flag before
 * sending another request.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.inter;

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
import com.norronia.yueyue.electric.adapter.library.DailyAlbumAdapter;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.singer.sliding.EventOpenSingerMoreSliding;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventSingerAlbum;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventSingerAlbumIOE;
import com.norronia.yueyue.electric.entity.normal_entity.album.DailyAlbum;
import com.norronia.yueyue.electric.entity.normal_entity.singer.SingerAlbum;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.album.AlbumFragment;
import com.norronia.yueyue.electric.util.ResUtils;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.GridDividerDecoration;
import com.norronia.yueyue.electric.widget.loading.BottomView;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.myBGA.BGARefreshLayout;
import com.norronia.yueyue.electric.widget.myBGA.RefreshViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoreAlbumFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @Bind(R.id.bga_daily_album_inter)
    BGARefreshLayout bga_daily_album_inter;
    @Bind(R.id.load_view)
    LoadView load_view;
    @Bind(R.id.rv_daily_album_inter)
    RecyclerView rv_daily_album_inter;

    /**
     * Album-type key read from the arguments, defaulting to empty; both reply handlers compare
     * incoming events against it.
     */
    private String keyOptions;

    String className = MoreAlbumFragment.class.getSimpleName();
    View rootView;
    DailyAlbumAdapter adapter;
    /**
     * Set by requestAlbums and cleared by either reply handler; while it is true, load-more, retry
     * and visibility skip their requests.
     */
    boolean loading = false;
    BottomView footerView;
    String tag;
    BaseFragment albumFragment;

    /**
     * Every album loaded so far, in arrival order; the grid shows this list and item clicks index
     * into it.
     */
    ArrayList<SingerAlbum> albums = new ArrayList<>();
    /**
     * List from the latest success reply, kept so showAlbums can report only those rows as
     * inserted.
     */
    List<SingerAlbum> pageAlbums;
    /**
     * page is sent with the next request and lastPage holds the one before it; both start at "1",
     * so load-more stays off until a reply returns a different number.
     */
    String page = "1";
    String lastPage = "1";
    String singerId;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    }

    /**
     * Ends the load-more state when a request is already in flight or no further page exists.
     * Otherwise it shows the footer spinner and asks for the next page. footerView is non-null here, because page
     * differs from lastPage only after a success reply, and that reply has already built the
     * footer.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // No further page when the server returned the same page number again
        if (loading || page.equals(lastPage)) {
            bga_daily_album_inter.endLoadingMore();
        } else {
            footerView.showLoadMore();
            requestAlbums(false);
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound, the bus registered and arguments read before requestAlbums, because
        // the reply handlers touch the bound views and compare against keyOptions.
        rootView = inflater.inflate(R.layout.fragment_daily_album_inter, null, false);
        ButterKnife.bind(this, rootView);
        EventBusHelper.register(this);
        readArguments();
        setupLoadView();
        setupRefresh();
        // Paging is reset for each new view, so the first request again asks for page 1 with first
        // set to true.
        page = "1";
        lastPage = "1";
        requestAlbums(true);
        return rootView;
    }

    private void setupLoadView() {
        load_view.setVisibility(View.VISIBLE);
        load_view.showLoading(getActivity(), new LoadView.RetryListener() {
            @Override
            public void onRetry() {
                // Retry only sends when nothing is pending; it asks for the current page.
                if (!loading) {
                    requestAlbums(false);
                }
            }
        });
    }

    private void setupRefresh() {
        bga_daily_album_inter.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), true);
        refreshViewHolder.setPullDownImageResource(R.drawable.refresh_down);
        refreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.change_refresh);
        refreshViewHolder.setRefreshingAnimResId(R.drawable.refresh_refreshing);
        bga_daily_album_inter.setRefreshViewHolder(refreshViewHolder);
        // Only load-more is used, which is why onBGARefreshLayoutBeginRefreshing is empty.
        bga_daily_album_inter.setPullDownRefreshEnable(false);
    }

    private void readArguments() {
        // Needs arguments to have been set; singer_id and tag can come back null, while
        // key_options falls back to empty.
        singerId = getArguments().getString("singer_id");
        tag = getArguments().getString("tag");
        keyOptions = getArguments().getString("key_options", "");
    }

    private void requestAlbums(boolean first) {
        loading = true;
        MusicApi.getInstance().loadSingerAlbums(page, className, singerId, first, keyOptions);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSingerAlbum(EventSingerAlbum event) {
        // Replies for another album type return before any state changes.
        if (!keyOptions.equals(event.getAlbum_typep())) return;
        loading = false;
        bga_daily_album_inter.endLoadingMore();

        pageAlbums = event.getList();
        // lastPage must take the old value before page is overwritten. Sending "2" and receiving p
        // "3" gives lastPage "2" and page "3", so load-more stays on. Receiving "2" again makes
        // them equal and ends paging.
        lastPage = page;
        page = event.getP();
        boolean isFirst = event.isRefresh();
        // A reply marked as refresh replaces the list instead of adding to it.
        if (isFirst) {
            albums.clear();
        }
        albums.addAll(pageAlbums);
        showAlbums(isFirst);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSingerAlbumIOE(EventSingerAlbumIOE event) {
        String options = event.getAlbum_typep();
        if (!keyOptions.equals(options)) return;
        String msg = event.getMsg();
        loading = false;
        bga_daily_album_inter.endLoadingMore();

        // This message is handled as an empty result: the list is cleared and shown, so the footer
        // shows its empty-state text instead of an error.
        if ("没有数据".equals(msg)) {
            albums.clear();
            showAlbums(true);
        } else {
            // With nothing loaded, the full-page failed view with its retry appears; otherwise a
            // short toast leaves the loaded albums visible.
            if (albums.size() == 0) {
                load_view.setVisibility(View.VISIBLE);
                load_view.setLoadFailed(getActivity());
            } else {
                CustomToast.instance.showShort(getActivity(), "加载失败");
            }
        }
    }

    private void addFooter() {
        // The new footer is stored in footerView as it is added; updateFooter depends on it being
        // set.
        adapter.addFooterView(footerView = new BottomView(getActivity()));
    }

    private void showAlbums(boolean first) {
        // The grid setup and adapter are built once per view, on the first reply; onDestroyView
        // nulls adapter so a recreated view gets its own setup.
        if (adapter == null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            rv_daily_album_inter.setLayoutManager(gridLayoutManager);
            rv_daily_album_inter.setHasFixedSize(true);
            rv_daily_album_inter.setNestedScrollingEnabled(false);
            rv_daily_album_inter.addItemDecoration(GridDividerDecoration.newHorizontal(getActivity(), 0, ResUtils.getDimenPx(com.dianyinge.com.R.dimen.grid_space)));
            rv_daily_album_inter.addItemDecoration(GridDividerDecoration.newVertical(getActivity(), 0, ResUtils.getDimenPx(R.dimen.dp_8)));

            adapter = new DailyAlbumAdapter(R.layout.item_album_recommend_home);
            addFooter();
            setItemClickListener();
            adapter.setNewData(albums);
            rv_daily_album_inter.setAdapter(adapter);
        } else {
            if (first) {
                // A refresh may have replaced every item, so the whole set is redrawn.
                adapter.notifyDataSetChanged();
            } else {
                // Reports just the appended page as inserted. With 20 albums after a 10-item page,
                // this covers positions 10 to 19.
                adapter.notifyItemRangeInserted(albums.size() - pageAlbums.size(), pageAlbums.size());
            }
        }
        updateFooter();
        // Hides the loading or failure overlay once any reply has been shown.
        load_view.setVisibility(View.GONE);
    }

    private void updateFooter() {
        // Equal page numbers mean there is no further page: the footer shows the empty text if
        // nothing loaded, else the end state. Otherwise it invites loading more.
        if (page.equals(lastPage)) {
            if (albums.size() == 0) {
                footerView.setCompletedNone("还没有数据哦");
            } else {
                footerView.showPushToBottom();
            }
        } else {
            footerView.setCompletedMoreText("上拉加载更多");
        }
    }

    private void setItemClickListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the clicked album as an AlbumFragment carrying its id plus this fragment's
                // tag and singer; the fragment is posted as an event, not added here.
                DailyAlbum album = albums.get(position);
                albumFragment = new AlbumFragment();
                Bundle bundle = new Bundle();
                bundle.putString("album_id", album.getId());
                bundle.putString("tag", tag);
                bundle.putString("singer_id", singerId);
                bundle.putString("type", "Album");
                albumFragment.setArguments(bundle);
                EventBus.getDefault().post(new EventOpenSingerMoreSliding(albumFragment));
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Also drops the adapter, stops bus delivery and cancels by className, the same string
        // handed to loadSingerAlbums, so later reply events no longer reach this fragment.
        ButterKnife.unbind(this);
        adapter = null;
        EventBusHelper.unregister(this);
        HttpClient.getInstance().cancelByTag(className);
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Before onCreateView there are no bound views, so nothing is requested.
            if (rootView == null) return;
            // Becoming visible with an empty list and no pending request fetches the current page.
            if (albums.size() == 0) {
                if (!loading) {
                    requestAlbums(false);
                }
            }
        }
    }
}
