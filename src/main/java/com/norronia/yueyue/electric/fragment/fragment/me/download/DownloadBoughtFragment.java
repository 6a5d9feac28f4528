/*
 * Shows a paged list of downloads fetched from MusicApi in a RecyclerView, and loads more rows
 * when the user pulls up. onCreateView binds the views, registers for events and asks for page
 * "1". Results do not come back as return values: they arrive later as EventDownList or
 * EventDownListIOE on the main thread. Those handlers update the shared downloads list and the
 * page/lastPage pair. updateList then builds the adapter on the first result and only sends change
 * notifications after that. Tapping a row posts play events, and onDestroyView unbinds and
 * unregisters so that later events no longer reach a dead view.
 */
package com.norronia.yueyue.electric.fragment.fragment.me.download;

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
import com.norronia.yueyue.electric.adapter.RecommendAdapter;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.entity.event_bus.EventOpenPlay;
import com.norronia.yueyue.electric.entity.event_bus.bought.EventDownList;
import com.norronia.yueyue.electric.entity.event_bus.bought.EventDownListIOE;
import com.norronia.yueyue.electric.entity.event_bus.play.EventFirstPrePlay;
import com.norronia.yueyue.electric.entity.event_bus.play.EventSetPlayList;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicDownload;
import com.norronia.yueyue.electric.service.MusicPlayService;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.utils.download.DownloadManager2;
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

public class DownloadBoughtFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @Bind(R.id.rv_download_bought)
    RecyclerView rv_download_bought;
    @Bind(R.id.bga_download_bought)
    BGARefreshLayout bga_download_bought;
    @Bind(R.id.load_view)
    LoadView load_view;

    /**
     * Created lazily by updateList on the first result and set to null in onDestroyView, so a
     * recreated view builds a fresh one.
     */
    private RecommendAdapter<MusicDownload> adapter;
    BottomView bottomView;
    View rootView;
    String TAG = DownloadBoughtFragment.class.getSimpleName();

    /**
     * The single backing list, shared by the adapter, both response handlers and the play events.
     */
    List<MusicDownload> downloads = new ArrayList<>();
    /**
     * The page most recently received, kept so updateList can size the inserted range.
     */
    List<MusicDownload> newDownloads;

    /**
     * page is the next page to request and lastPage is the one requested before it. When the two
     * are equal, no further page is loaded; both start at "1".
     */
    String page = "1";
    String lastPage = "1";
    /**
     * Set from the moment a request is sent until either response event arrives, so that neither
     * pull-up nor the retry button sends a second request at the same time.
     */
    boolean loading;

    /**
     * Runs once, when the adapter is created; after that the footer text is kept up to date by
     * updateFooter.
     */
    private void setupBottomView() {
        bottomView = new BottomView(getActivity());
        adapter.setFooterView(bottomView);
        if (downloads.size() == 0) {
            bottomView.setCompletedNone("还没有数据哦");
        } else {
            bottomView.showPushToBottom();
        }
    }

    private void addHeader() {
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_play, rv_download_bought, false);
        adapter.setShowEditControls(false);
        adapter.setHeaderView(header);
    }

    /**
     * wait is carried through and comes back on EventDownList: true makes the response replace the
     * list, false makes it append.
     */
    private void requestData(boolean wait) {
        loading = true;
        MusicApi.getInstance().loadCurrentUserDownloadList(page, wait, TAG);
    }

    // Pull-up: load the next page while one is left
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (!loading && !page.equals(lastPage)) {
            bottomView.showLoadMore();
            requestData(false);
        } else {
            // When no request is sent, the loading indicator is ended at once so it does not keep
            // spinning.
            bga_download_bought.endLoadingMore();
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_download_bought, null, false);
        ButterKnife.bind(this, rootView);
        EventBusHelper.register(this);
        initView();
        initLoadView();
        initData();
        initRefreshLayout();
        // Both page values are reset before the first request, so a recreated view starts from
        // page "1" and its result replaces the list.
        page = "1";
        lastPage = "1";
        requestData(true);
        return rootView;
    }

    private void initView() {
    }

    private void initData() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownList(EventDownList eventDownList) {
        // Worked example: page "1" is requested and the event carries p "2", giving lastPage "1"
        // and page "2", so pull-up stays enabled. If the request for "2" then returns p "2", the
        // values match and updateFooter shows the end state.
        loading = false;
        bga_download_bought.endLoadingMore();
        newDownloads = eventDownList.getList();
        lastPage = page;
        page = eventDownList.getP();
        boolean wait = eventDownList.isWait();
        // A waiting request replaces every row; otherwise the new page is appended after the
        // existing rows.
        if (wait) {
            downloads.clear();
        }
        downloads.addAll(newDownloads);
        updateList(wait);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownListIOE(EventDownListIOE eventDownListIOE) {
        String msg = eventDownListIOE.getMsg();
        bga_download_bought.endLoadingMore();
        loading = false;
        // This exact message is handled as an empty result rather than a failure: the list is
        // cleared and the footer shows the empty text.
        if ("没有数据".equals(msg)) {
            downloads.clear();
            updateList(true);
        } else {
            // If nothing is shown yet, the failure is shown by the load view's failed state. If
            // rows are already shown, only a toast appears and the rows stay.
            if (downloads.size() == 0) {
                load_view.setVisibility(View.VISIBLE);
                load_view.setLoadFailed(getActivity());
            } else {
                CustomToast.instance.showShort(getActivity(), "加载失败");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFirstPrePlay(EventFirstPrePlay even) {
        BaseMusic baseMusic = even.getBaseMusic();
        String musicId = baseMusic.getId();
        // Nothing is updated on an empty list; otherwise the play service gets the list, view,
        // adapter and song id and updates the matching row.
        if (downloads.size() == 0)
            return;
        MusicPlayService.instance.notifyItemByIdWithOffset((List) downloads, rv_download_bought, adapter, musicId, true);
    }

    private void playMusic(int position) {
        // The player is opened on every tap, but a new play list is posted only when the tapped
        // song is not already the current one.
        EventBus.getDefault().post(new EventOpenPlay());
        BaseMusic m = downloads.get(position);
        if (MusicPlayService.instance.isCurrent(m.getId())) {
            return;
        }
        EventBus.getDefault().post(new EventSetPlayList(downloads, position));
    }

    private void showMorePopup(int position) {
        BaseMusic baseMusic = adapter.getItems().get(position);
        new CommonMusicPopupWindow(getActivity(), baseMusic, rv_download_bought)
                .showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void updateList(boolean wait) {
        // First result: the layout manager, adapter, listeners, header and footer are set up in
        // order. The adapter must exist before addHeader and setupBottomView use it.
        if (adapter == null) {
            WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
            rv_download_bought.setLayoutManager(linearLayoutManager);
            rv_download_bought.setHasFixedSize(true);
            rv_download_bought.setNestedScrollingEnabled(false);
            adapter = new RecommendAdapter<>(getActivity(), downloads);
            bindAdapterListeners();
            addHeader();
            setupBottomView();
            rv_download_bought.setAdapter(adapter);
        } else {
            if (wait) {
                adapter.notifyDataSetChanged();
            } else {
                // The range covers the appended page at the end, after the header. For example, with
                // 20 rows plus a page of 10, size is 30, so the range starts at 21 with count 10.
                adapter.notifyItemRangeInserted(downloads.size() - newDownloads.size() + 1, newDownloads.size());
            }
        }
        // Runs on both paths, so the footer and the hidden load view follow every result.
        updateFooter();
        load_view.setVisibility(View.GONE);
    }

    private void bindAdapterListeners() {
        adapter.setOnItemClickListener(this::playMusic);
        adapter.setOnItemMoreClickListener(this::showMorePopup);
    }

    private void initRefreshLayout() {
        bga_download_bought.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), true);
        refreshViewHolder.setPullDownImageResource(R.drawable.refresh_down);
        refreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.change_refresh);
        refreshViewHolder.setRefreshingAnimResId(R.drawable.refresh_refreshing);
        bga_download_bought.setRefreshViewHolder(refreshViewHolder);
        // Only pull-up loading is used; pull-down refresh is switched off here.
        bga_download_bought.setPullDownRefreshEnable(false);
    }

    private void updateFooter() {
        // Equal pages mean no further page is expected, so the footer shows either the empty text
        // or the end marker; otherwise it invites a pull-up.
        if (page.equals(lastPage)) {
            if (downloads.size() == 0) {
                bottomView.setCompletedNone("还没有数据哦");
            } else {
                bottomView.showPushToBottom();
            }
        } else {
            bottomView.setCompletedMoreText("上拉加载更多");
        }
    }

    private void initLoadView() {
        load_view.setVisibility(View.VISIBLE);
        // The retry callback asks for the current page again, unless a request is still pending.
        load_view.showLoading(getActivity(), () -> {
            if (!loading) {
                requestData(false);
            }
        });
    }

    // Pull-down refresh is disabled
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // Download notifications in DownloadManager2 are switched off when this view goes away.
        DownloadManager2.getInstance().setNotifyEnabled(false);
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        // Dropping the adapter and the rows makes the next onCreateView rebuild both from its
        // first result.
        adapter = null;
        downloads.clear();
        super.onDestroyView();
    }
}
