/*
 * Shows the signed-in user's collected music boxes as a vertical list with a count footer, loading
 * them through MusicApi and taking the results back as EventBus events. Each request and each
 * result event carries this fragment's tag, and events with any other tag are ignored. isLoading
 * is shared by the first load, the retry button, visibility changes and load-more, so only one
 * request runs at a time. Tapping a row posts an event that opens an AlbumFragment in a sliding
 * panel. onDestroyView unregisters from the bus, cancels tagged requests and drops the adapter, so
 * the next view builds everything again.
 */
package com.norronia.yueyue.electric.fragment.fragment.me.collection;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.adapter.musicbox.MusicBoxAdapter;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.EventInterAlbumFragment2Hide;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.daily_album_sliding.EventCloseAlbumDailySliding;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.daily_album_sliding.EventOpenAlbumDailySliding;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventMusicBoxList;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventMusicBoxListIOE;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicBox;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.util.ResUtils;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.album.AlbumFragment;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.GridDividerDecoration;
import com.norronia.yueyue.electric.widget.WrapContentLinearLayoutManager;
import com.norronia.yueyue.electric.widget.loading.BottomView;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.myBGA.BGARefreshLayout;
import com.norronia.yueyue.electric.widget.myBGA.RefreshViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectMusicBoxFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate{

    @Bind(R.id.load_view)
    LoadView load_view;
    @Bind(R.id.bga_daily_album_inter)
    BGARefreshLayout bga_daily_album_inter;
    @Bind(R.id.rv_daily_album_inter)
    RecyclerView recyclerView;


    View rootView;
    /**
     * Serves three roles: the HTTP cancel tag, the filter for result events, and the tag handed to
     * an opened AlbumFragment so its hide event finds its way back here.
     */
    String tag = CollectMusicBoxFragment.class.getSimpleName();
    /**
     * Set on every request and cleared by either the success event or the failure event.
     */
    boolean isLoading = false;
    /**
     * Refilled in place on every successful result. Once the adapter exists, refreshAdapter only
     * notifies it and does not pass the list again.
     */
    List<MusicBox> musicBoxes = new ArrayList<>();
    /**
     * Null means the list views are not set up yet. It is reset in onDestroyView so that a
     * recreated view attaches a new adapter to its new RecyclerView.
     */
    private MusicBoxAdapter adapter = null;
    BottomView footerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_daily_album_inter,null,false);
        // Views must be bound before any setup touches them, and the fragment registers on the bus
        // before the first request so that its result events can be received.
        ButterKnife.bind(this,rootView);
        EventBusHelper.register(this);
        initData();
        setupLoadView();
        setupRefreshLayout();
        // The first load allows the cache; retries, visibility reloads and load-more all pass
        // false.
        loadData(true);

        return rootView;

    }

    private void initData() {

    }

    private void setupRefreshLayout() {
        bga_daily_album_inter.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), false);
        refreshViewHolder.setPullDownImageResource(R.drawable.refresh_down);
        refreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.change_refresh);
        refreshViewHolder.setRefreshingAnimResId(R.drawable.refresh_refreshing);
        bga_daily_album_inter.setRefreshViewHolder(refreshViewHolder);
        // Pull-down is off, which is why onBGARefreshLayoutBeginRefreshing can stay empty. Reloads
        // come only from load-more, retry or visibility.
        bga_daily_album_inter.setPullDownRefreshEnable(false);
    }


    private void setupLoadView() {
        load_view.setVisibility(View.VISIBLE);
        load_view.showLoading(getActivity(), new LoadView.RetryListener() {
            @Override
            public void onRetry() {
                // A retry is ignored while a request is still in flight.
                if(!isLoading){
                    loadData(false);
                }
            }
        });
    }

    private void loadData(boolean isCache) {
        isLoading = true;
        // The user id comes from preferences and defaults to an empty string when none is stored.
        String userId = SpUtils.getStringDefault("uid","");
        MusicApi.getInstance().loadMusicBoxList(userId,true,tag,2,isCache);
    }

    @Override
    public void onDestroyView() {
        // Views are unbound first, then the bus is unregistered and tagged requests are cancelled,
        // so no late result reaches fields that are now null.
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        HttpClient.getInstance().cancelByTag(tag);
        adapter = null;
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMusicBoxList(EventMusicBoxList eventMusicAlbumList) {
        // Results requested by other tags are dropped.
        if(!TextUtils.equals(eventMusicAlbumList.getTagClass(), tag))return;
        isLoading = false;
        bga_daily_album_inter.endRefreshing();
        List<MusicBox> ms = eventMusicAlbumList.getList();
        // The whole list is replaced rather than appended to, so load-more reloads the full list
        // instead of adding a page.
        musicBoxes.clear();
        musicBoxes.addAll(ms);
        refreshAdapter();
    }

    /**
     * The album opened from this page carries this tag; its back button closes it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventInterAlbumFragment2Hide(EventInterAlbumFragment2Hide event) {
        // tag.equals tolerates a null event tag, because a null tag simply does not match.
        if (!tag.equals(event.getTag())) return;
        EventBus.getDefault().post(new EventCloseAlbumDailySliding());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMusicBoxListIOE(EventMusicBoxListIOE ioe) {
        if(!TextUtils.equals(ioe.getTagClass(), tag))return;
        isLoading = false;
        bga_daily_album_inter.endRefreshing();
        // An exact 没有数据 (no data) message counts as an empty result, not a failure. The list is
        // cleared and the footer then shows its empty text.
        if("没有数据".equals(ioe.getMsg())){
            musicBoxes.clear();
            refreshAdapter();
        }else{
            // With nothing shown yet, the full-page failed state is displayed; otherwise the
            // existing rows stay and only a 加载失败 (load failed) toast appears.
            if(musicBoxes.size()==0){
                load_view.setVisibility(View.VISIBLE);
                load_view.setLoadFailed(getActivity());
            }else{
                CustomToast.instance.showShort(getActivity(),"加载失败");
            }
        }
    }

    private void refreshAdapter() {
        // On the first result this builds the layout manager, divider, adapter, click handler and
        // footer. The footer must exist before updateCountText runs below.
        if(adapter==null){
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            recyclerView.addItemDecoration(GridDividerDecoration.newHorizontal(getContext(), 0, ResUtils.getDimenPx(R.dimen.dp_20)).setEdgeMode(1).setHeaderSize(ResUtils.getDimenPx(com.dianyinge.com.R.dimen.grid_space)));
            adapter = new MusicBoxAdapter(R.layout.item_music_box,false);
            setupItemClick();
            addFooterView();
            adapter.setNewData(musicBoxes);
            recyclerView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
        updateCountText();
        // The loading view is hidden after any successful or empty result.
        load_view.setVisibility(View.GONE);
    }

    private void addFooterView() {
        footerView = new BottomView(getActivity());
        adapter.addFooterView(footerView);
    }

    private void updateCountText() {
        if(musicBoxes.size()==0){
            // For example, 3 items produce 共3个歌单 (3 playlists in total), and 0 items produce the
            // no-collection text.
            footerView.setCompletedNone("还没有收藏哦");
        }else{
            footerView.setCompletedText("共"+musicBoxes.size()+"个歌单");
        }
    }

    private void setupItemClick() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes musicBoxes directly. The album fragment receives the box id
                // as album_id along with this fragment's tag.
                MusicBox m = musicBoxes.get(position);
                AlbumFragment f = new AlbumFragment();
                Bundle bundle = new Bundle();
                bundle.putString("album_id",m.getId());
                bundle.putString("tag",tag);
                f.setArguments(bundle);
                EventBus.getDefault().post(new EventOpenAlbumDailySliding(f));
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            // This can be called before onCreateView, when there are no views to load into yet.
            if (rootView == null) {
                return;
            }

            // When the tab becomes visible with an empty list and no request running, the list is
            // fetched again without the cache.
            if(musicBoxes.size()==0 && !isLoading)
            loadData(false);
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (!isLoading) {
            footerView.showLoadMore();
            loadData(false);
        } else {
            // While a load is already running, the refresh state is ended at once instead of
            // starting a second request.
            bga_daily_album_inter.endRefreshing();
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Back is never consumed here.
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }
}
