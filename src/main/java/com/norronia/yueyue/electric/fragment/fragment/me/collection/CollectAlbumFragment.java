/*
 * Shows the signed-in user's collected albums in a two-column grid. A request goes out through
 * MusicApi with the stored uid and this class's tag. The reply comes back on the main thread as
 * EventSingerAlbum or EventSingerAlbumIOE, filtered by that tag, and each success replaces
 * albumItems before updateList builds or refreshes the adapter. Requests start when the page
 * becomes visible with no items, from the retry button, or from a load-more pull, and every caller
 * checks isLoading first, so only one request is pending at a time. Tapping an album posts an
 * event asking a container to slide in an AlbumFragment.
 */
package com.norronia.yueyue.electric.fragment.fragment.me.collection;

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
import com.norronia.yueyue.electric.config.ApiUrls;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.EventInterAlbumFragment2Hide;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.daily_album_sliding.EventCloseAlbumDailySliding;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.daily_album_sliding.EventOpenAlbumDailySliding;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventSingerAlbum;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventSingerAlbumIOE;
import com.norronia.yueyue.electric.entity.normal_entity.singer.SingerAlbum;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.album.AlbumFragment;
import com.norronia.yueyue.electric.util.ResUtils;
import com.norronia.yueyue.electric.util.SpUtils;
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

/**
 * Of the two delegate callbacks only load-more does anything, since initRefreshLayout turns
 * pull-down refresh off.
 */
public class CollectAlbumFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate{
    View rootView;
    String tag = CollectAlbumFragment.class.getSimpleName();
    @Bind(R.id.load_view) LoadView load_view;
    @Bind(R.id.bga_daily_album_inter) BGARefreshLayout bga_daily_album_inter;
    @Bind(R.id.rv_daily_album_inter) RecyclerView rv_daily_album_inter;
    DailyAlbumAdapter adapter;

    BottomView footerView;
    boolean isLoading = false;
    /**
     * The last list delivered by a success event; albumItems is refilled from it.
     */
    List<SingerAlbum> albumList;
    /**
     * The adapter's data, kept across onDestroyView so a rebuilt view can show it without a new
     * request.
     */
    ArrayList<SingerAlbum> albumItems = new ArrayList<>();
    BaseFragment albumFragment;


    private void addFooter() {
        // footerView must exist before updateFooterText runs, which is why the first updateList
        // calls this before its own updateFooterText.
        footerView = new BottomView(getActivity());
        adapter.addFooterView(footerView);
    }

    /**
     * 请求收藏的专辑
     */
    private void requestAlbums(boolean isRefresh){
        // Set before the call and cleared only by the success or failure event or by
        // onDestroyView, so the guarded callers skip while a reply is pending.
        isLoading = true;
        // When no uid is stored, the empty default is sent as is.
        String uid = SpUtils.getStringDefault("uid","");
        MusicApi.getInstance().fetchSingerAlbums(ApiUrls.COLLECT_ALBUM_URL, null, tag, uid, isRefresh, null);
    }


    private void updateList(boolean isRefresh){
        // A null adapter means this is the first fill since the view was created, because
        // onDestroyView drops it; the grid, spacing, footer and click listener are then set up
        // once for that view.
        if (adapter == null) {
            GridLayoutManager gl = new GridLayoutManager(getActivity(), 2);

            rv_daily_album_inter.setLayoutManager(gl);
            rv_daily_album_inter.setHasFixedSize(true);
            rv_daily_album_inter.setNestedScrollingEnabled( false );

            rv_daily_album_inter.addItemDecoration(GridDividerDecoration.newHorizontal(getActivity(), 0, ResUtils.getDimenPx(com.dianyinge.com.R.dimen.grid_space)));
            rv_daily_album_inter.addItemDecoration(GridDividerDecoration.newVertical(getActivity(), 0, ResUtils.getDimenPx(R.dimen.dp_8)));
            adapter = new DailyAlbumAdapter<>(R.layout.item_album_recommend_home);
            addFooter();
            setItemClickListener();



            // The click listener reads albumItems by the clicked position, so this data and
            // albumItems must stay in step.
            adapter.setNewData(albumItems);
            rv_daily_album_inter.setAdapter(adapter);
        } else {
            if (isRefresh) {
                adapter.notifyDataSetChanged();
            } else {
                // albumItems was just refilled with exactly albumList, whose size may differ from
                // the list shown before, so the whole list is redrawn.
                adapter.notifyDataSetChanged();
            }
        }

        // Runs after both branches so the footer text always matches albumItems.
        updateFooterText();
        load_view.setVisibility(View.GONE);
    }


    private void setItemClickListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // The position goes straight into albumItems; the footer is the only extra row and
                // comes after the albums.
                SingerAlbum singerAlbum = albumItems.get(i);
                albumFragment = new AlbumFragment();


                Bundle bundle = new Bundle();
                bundle.putString("album_id", singerAlbum.getId());
                bundle.putString("tag", tag);
                bundle.putString("singer_id", singerAlbum.getUid());
                bundle.putString("type", "Album");
                albumFragment.setArguments(bundle);
                // The fragment is not shown here; a subscriber to this event puts it on screen.
                EventBus.getDefault().post(new EventOpenAlbumDailySliding(albumFragment));

            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // A pull while a request is pending only ends the load-more spinner, so requests never
        // overlap.
        if (!isLoading) {
            footerView.showLoadMore();
            requestAlbums(false);
        } else {
            bga_daily_album_inter.endLoadingMore();
        }
        return false;
    }


    private void initRefreshLayout() {
        bga_daily_album_inter.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), false);
        refreshViewHolder.setPullDownImageResource(R.drawable.refresh_down);
        refreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.change_refresh);
        refreshViewHolder.setRefreshingAnimResId(R.drawable.refresh_refreshing);
        bga_daily_album_inter.setRefreshViewHolder(refreshViewHolder);
        // Only pulling up to load more stays active.
        bga_daily_album_inter.setPullDownRefreshEnable(false);
    }

    private void updateFooterText() {



        // An empty list gets the empty message in place of a count; for example 12 albums give the
        // total text with 12 in it.
        if (albumItems.size() == 0) {
            footerView.setCompletedNone("还没有收藏哦");
        } else {
            footerView.setCompletedText("共" + albumItems.size() + "张专辑");
        }
    }

    private void initLoadView() {
        load_view.setVisibility(View.VISIBLE);
        // The retry button repeats the request unless one is already pending.
        load_view.showLoading(getActivity(), new LoadView.RetryListener() {
            @Override
            public void onRetry() {
                if (!isLoading) {
                    requestAlbums(false);
                }
            }
        });
    }

    private void initData() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_daily_album_inter, null, false);
        // Binding must come before initLoadView and initRefreshLayout, which use the bound views.
        ButterKnife.bind(this, rootView);
        // Registered from here until onDestroyView, so reply events are handled only while the
        // views are bound.
        EventBusHelper.register(this);

        initData();

        initLoadView();
        initRefreshLayout();
        // A recreated view shows the albums that were already loaded.
        if (albumItems.size() > 0) updateList(true);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        // Cancels requests under this tag; isLoading is reset because the unregistered fragment
        // can no longer receive the event that would clear it.
        HttpClient.getInstance().cancelByTag(tag);
        isLoading = false;
        // Nulled so the next updateList builds a fresh adapter for the new RecyclerView.
        adapter = null;
        super.onDestroyView();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSingerAlbum(EventSingerAlbum eventSingerAlbum) {
        if (!tag.equals(eventSingerAlbum.getTag())) return;
        isLoading = false;
        bga_daily_album_inter.endLoadingMore();
        albumList = eventSingerAlbum.getList();


        boolean isRefresh = eventSingerAlbum.isRefresh();

        // Each reply replaces the whole list rather than appending to it.
        albumItems.clear();
        albumItems.addAll(albumList);
        updateList(isRefresh);
    }



    /**
     * The album opened from this page carries this tag; its back button closes it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventInterAlbumFragment2Hide(EventInterAlbumFragment2Hide event) {
        if (!tag.equals(event.getTag())) return;
        // Asks the container to slide the opened album away.
        EventBus.getDefault().post(new EventCloseAlbumDailySliding());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSingerAlbumIOE(EventSingerAlbumIOE eventSingerAlbumIOE) {
        if (!tag.equals(eventSingerAlbumIOE.getTag())) return;
        String msg = eventSingerAlbumIOE.getMsg();

        isLoading = false;
        bga_daily_album_inter.endLoadingMore();
        // The no-data message means there are no collected albums: the list is emptied and the
        // footer shows the empty message.
        if ("没有数据".equals(msg)) {
            albumItems.clear();
            updateList(true);
        } else {
            // With nothing shown, the full-screen failure view with its retry button appears; with
            // albums already shown, they stay and only a toast reports the failure.
            if (albumItems.size() == 0) {
                load_view.setVisibility(View.VISIBLE);
                load_view.setLoadFailed(getActivity());
            } else {
                CustomToast.instance.showShort(getActivity(), "加载失败");
            }
        }
    }


    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            // The pager may call this before onCreateView; with no views yet, nothing is
            // requested.
            if(rootView == null){
                return;
            }


            // Fetches only for an empty page with no request pending, so returning to a filled tab
            // sends no request.
            if (albumItems.size() == 0 && !isLoading) requestAlbums(false);
        }
    }
}
