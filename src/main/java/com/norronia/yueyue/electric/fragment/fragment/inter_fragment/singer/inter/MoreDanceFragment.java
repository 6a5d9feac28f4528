/*
 * Lists a singer's dance tracks of one type in a vertical list, loaded page by page as the user
 * scrolls up. Requests go out through MusicApi, and replies arrive as EventBus events on the main
 * thread, filtered against key_options. Success replies always append to musics and advance page
 * and lastPage; error replies go through showLoadError. Rows start playback, downloads or a popup
 * through further events. Play and download events from elsewhere refresh the matching rows
 * through MusicPlayService. onDestroyView clears the list and paging so a recreated view starts
 * again from page 1.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.inter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.download.DownloadActivity;
import com.norronia.yueyue.electric.adapter.RecommendAdapter;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.entity.event_bus.EventOpenPlay;
import com.norronia.yueyue.electric.entity.event_bus.download.EventDownloadNext;
import com.norronia.yueyue.electric.entity.event_bus.download.EventGoDownload;
import com.norronia.yueyue.electric.entity.event_bus.play.EventFirstPrePlay;
import com.norronia.yueyue.electric.entity.event_bus.play.EventSetPlayList;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventUserDance;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventUserDanceIOE;
import com.norronia.yueyue.electric.service.MusicPlayService;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.WrapContentLinearLayoutManager;
import com.norronia.yueyue.electric.widget.loading.BottomView;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.myBGA.BGARefreshLayout;
import com.norronia.yueyue.electric.widget.myBGA.RefreshViewHolder;
import com.norronia.yueyue.electric.widget.popup.CommonMusicPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoreDanceFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @Bind(R.id.rv_relative)
    RecyclerView rv_relative;
    @Bind(R.id.bga_music_list)
    BGARefreshLayout bga_music_list;
    @Bind(R.id.load_view)
    LoadView load_view;
    private String className = MoreDanceFragment.class.getSimpleName();
    View rootView;
    /**
     * All tracks loaded so far; the adapter is built on this list, and playlists, downloads and
     * row clicks all read from it.
     */
    List<BaseMusic> musics = new ArrayList<>();
    /**
     * Latest page only, used to size the insert range in refreshAdapter.
     */
    List<BaseMusic> pageMusics;
    RecommendAdapter<BaseMusic> adapter;
    BottomView footerView;
    boolean loading = false;
    /**
     * page is sent with the next request and lastPage holds the previous one; when they are equal,
     * load-more stops.
     */
    String page = "1";
    String lastPage = "1";
    String tag;
    String singerId;
    private String keyOptions;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_more_dance, null, false);
        ButterKnife.bind(this, rootView);
        EventBusHelper.register(this);
        readArguments();
        setupLoadView();
        setupRefresh();
        // The initial request passes first as false, the same as later pages.
        requestMusics(false);
        return rootView;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // No further page when the server returned the same page number again
        if (loading || page.equals(lastPage)) {
            bga_music_list.endLoadingMore();
        } else {
            footerView.showLoadMore();
            requestMusics(false);
        }
        return false;
    }

    private void setupLoadView() {
        load_view.setVisibility(View.VISIBLE);
        // Retry from the failure view goes through loadMore, which skips it while a request is
        // pending.
        load_view.showLoading(getActivity(), () -> loadMore());
    }

    private void setupRefresh() {
        bga_music_list.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), true);
        refreshViewHolder.setPullDownImageResource(R.drawable.refresh_down);
        refreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.change_refresh);
        refreshViewHolder.setRefreshingAnimResId(R.drawable.refresh_refreshing);
        bga_music_list.setRefreshViewHolder(refreshViewHolder);
        bga_music_list.setPullDownRefreshEnable(false);
    }

    private void loadMore() {
        if (!loading) {
            requestMusics(false);
        }
    }

    private void readArguments() {
        singerId = getArguments().getString("singer_id");
        tag = getArguments().getString("tag");
        keyOptions = getArguments().getString("key_options", "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserDance(EventUserDance event) {
        // Replies for other keys are dropped; the success event is matched by getOptions, the
        // error event by getDance_type.
        if (!keyOptions.equals(event.getOptions())) return;

        appendMusics(event.getList(), event.getP());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserDanceIOE(EventUserDanceIOE event) {
        if (!keyOptions.equals(event.getDance_type())) return;

        showLoadError(event.getMsg());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFirstPrePlay(EventFirstPrePlay event) {
        // musics is non-empty only after appendMusics has run refreshAdapter, so this check also
        // ensures adapter is built.
        if (musics.size() == 0) return;
        BaseMusic nextMusic = event.getBaseMusic();
        int position = event.getPosition();
        String id = nextMusic.getId();
        MusicPlayService.instance.notifyPlayingChangedWithOffset(musics, rv_relative, adapter, position, id, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownloadNext(EventDownloadNext event) {
        // Same guard: with no rows there is nothing to update.
        if (musics.size() == 0) return;
        String music_id = event.getMusicDownload().getId();
        MusicPlayService.instance.notifyItemByIdWithOffset(musics, rv_relative, adapter, music_id, false);
    }

    private void requestMusics(boolean first) {
        loading = true;
        MusicApi.getInstance().loadUserDances(page, className, singerId, first, keyOptions);
    }

    private void showLoadError(String msg) {
        loading = false;
        bga_music_list.endLoadingMore();
        // This message counts as an empty page. pageMusics becomes empty, so with 30 tracks
        // refreshAdapter calls notifyItemRangeInserted(30, 0). With no adapter yet, it builds one
        // on the empty list and the footer shows its final state.
        if ("没有数据".equals(msg)) {
            pageMusics = new ArrayList<>();
            refreshAdapter();
        } else {
            // A failure with tracks already shown only shows a toast; with none, the full-page
            // failed view offers a retry.
            if (musics.size() != 0) {
                CustomToast.instance.showShort(getActivity(), "加载失败");
            } else {
                load_view.setVisibility(View.VISIBLE);
                load_view.setLoadFailed(getActivity());
            }
        }
    }

    private void appendMusics(List<BaseMusic> list, String p) {
        loading = false;
        bga_music_list.endLoadingMore();

        pageMusics = list;
        // lastPage takes the sent page before page takes the reply's p. Sending "1" and receiving
        // "2" keeps load-more on; receiving "1" ends it.
        lastPage = page;
        page = p;

        // The list is never cleared here, so every success reply extends it.
        musics.addAll(pageMusics);
        refreshAdapter();
    }

    private void refreshAdapter() {
        // The first reply builds the layout manager, adapter and footer, with edit mode and its
        // controls switched off for this list.
        if (adapter == null) {
            WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
            rv_relative.setLayoutManager(linearLayoutManager);
            adapter = new RecommendAdapter<>(getActivity(), musics);
            adapter.setEditMode(false);
            adapter.setShowEditControls(false);
            addFooter();
            rv_relative.setAdapter(adapter);

            // Each callback receives a row index into musics.
            bindAdapterListeners();
        } else {
            // Inserts only the appended page. After a 15-item page brings the list to 45, this
            // covers positions 30 to 44.
            adapter.notifyItemRangeInserted(musics.size() - pageMusics.size(), pageMusics.size());
        }
        updateFooter();
        load_view.setVisibility(View.GONE);
    }

    private void addFooter() {
        footerView = new BottomView(getActivity());
        adapter.setFooterView(footerView);
        // Sets a footer state from the list size; refreshAdapter calls updateFooter right after,
        // which then applies the paging state.
        if (musics.size() == 0) {
            footerView.setCompletedNone("还没有数据哦");
        } else {
            footerView.showPushToBottom();
        }
    }

    private void bindAdapterListeners() {
        adapter.setOnPlayAllListener(() -> postPlayEvents());
        adapter.setOnEditToggleListener(() -> downloadAll());
        adapter.setOnItemClickListener(position -> playMusicAt(position));
        adapter.setOnItemMoreClickListener(position -> showMusicPopup(position));
    }

    private void postPlayEvents() {
        EventBus.getDefault().post(new EventOpenPlay());
        // Play all starts the playlist at index 0 after asking for the player screen.
        EventBus.getDefault().post(new EventSetPlayList<>(musics, 0));
    }

    private void downloadAll() {
        // Download needs a stored non-empty uid; without one, a toast is shown and nothing starts.
        if ("".equals(SpUtils.getStringDefault("uid", ""))) {
            CustomToast.instance.showShort(getActivity(), "请先登录");
            return;
        }
        // Posting the list as a sticky event after starting DownloadActivity lets a subscriber
        // that registers later in that activity still receive it.
        startActivity(new Intent(getActivity(), DownloadActivity.class));
        EventBus.getDefault().postSticky(new EventGoDownload<>(musics));
    }

    private void playMusicAt(int position) {
        EventBus.getDefault().post(new EventOpenPlay());
        BaseMusic baseMusic = musics.get(position);
        // Tapping the track that is already current only opens the player and leaves the playlist
        // as it is.
        if (MusicPlayService.instance.isCurrent(baseMusic.getId())) return;
        EventBus.getDefault().post(new EventSetPlayList<>(musics, position));
    }

    private void showMusicPopup(int position) {
        BaseMusic baseMusic = musics.get(position);
        // The popup gets the list view and is anchored at the bottom centre of rootView.
        CommonMusicPopupWindow popupWindow = new CommonMusicPopupWindow(getActivity(), baseMusic, rv_relative);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void updateFooter() {
        // Equal page numbers mean there is no next page: the footer shows the empty text for no
        // tracks, else the end state; otherwise it offers to load more.
        if (page.equals(lastPage)) {
            if (musics.size() == 0) {
                footerView.setCompletedNone("还没有数据哦");
            } else {
                footerView.showPushToBottom();
            }
        } else {
            footerView.setCompletedMoreText("上拉加载更多");
        }
    }

    @Override
    public void onDestroyView() {
        // Besides unbinding and leaving the bus, this resets musics and paging, so the next
        // onCreateView builds a new adapter and fills an empty list from page 1.
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        adapter = null;
        musics.clear();
        page = "1";
        lastPage = "1";
        super.onDestroyView();
    }
}
