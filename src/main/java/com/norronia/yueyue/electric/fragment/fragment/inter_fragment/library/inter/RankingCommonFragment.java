/*
 * Shows the ranking songs in a linear list. Paging works as in the album grid: updateRankings
 * replaces or extends rankings and calls refreshList, and load-more stops once a reply repeats the
 * requested page. Besides paging, taps become play-list or popup actions. Play, play-all, download
 * and download-all events refresh rows or hand rankings on to other subscribers.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.library.inter;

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
import com.norronia.yueyue.electric.entity.event_bus.download.EventDownloadALL;
import com.norronia.yueyue.electric.entity.event_bus.download.EventDownloadNext;
import com.norronia.yueyue.electric.entity.event_bus.download.EventGoDownload;
import com.norronia.yueyue.electric.entity.event_bus.play.EventFirstPrePlay;
import com.norronia.yueyue.electric.entity.event_bus.play.EventPlayAll;
import com.norronia.yueyue.electric.entity.event_bus.play.EventSetPlayList;
import com.norronia.yueyue.electric.entity.event_bus.ranking.EventDayRanking;
import com.norronia.yueyue.electric.entity.event_bus.ranking.EventDayRankingIOE;
import com.norronia.yueyue.electric.entity.event_bus.ranking.EventRanking;
import com.norronia.yueyue.electric.entity.event_bus.ranking.EventRankingIOE;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventSetContainer;
import com.norronia.yueyue.electric.entity.normal_entity.ranking.Ranking;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.service.MusicPlayService;
import com.norronia.yueyue.electric.util.LoginNavigator;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.widget.WrapContentLinearLayoutManager;
import com.norronia.yueyue.electric.widget.CustomToast;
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

/**
 * Paged ranking list. status selects the day-ranking or the normal ranking request. The results
 * echo status as their type, so each instance applies only the results of its own ranking.
 */
public class RankingCommonFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Per-instance HTTP tag, so cancelByTag cancels only this instance's requests.
     */
    String TAG = RankingCommonFragment.class.getSimpleName() + "@" + System.identityHashCode(this);
    /**
     * Also posted in EventSetContainer and passed to MusicPlayService to refresh single rows.
     */
    @Bind(R.id.rv_singer_hot)
    RecyclerView rv_singer_hot;
    @Bind(R.id.load_view)
    LoadView load_view;
    @Bind(R.id.bga_singer_hot)
    BGARefreshLayout bga_singer_hot;

    BottomView footerView;

    RecommendAdapter adapter;
    //是否正在加载中
    boolean loading = false;
    /**
     * Rankings from all pages loaded so far. It is changed only in place and never reassigned. It
     * is handed to play-list, download and row-refresh calls.
     */
    ArrayList<Ranking> rankings = new ArrayList<>();
    /**
     * The latest page on its own, kept so refreshList can compute the inserted range.
     */
    List<Ranking> newRankings;
    /**
     * Page value sent with the next request; each result replaces it with the reply's page value.
     */
    String currentPage = "1";
    /**
     * Page value before the latest reply. Both start at "1", so load-more is refused until a reply
     * brings a different page.
     */
    String previousPage = "1";
    /**
     * Anchor for the item popup.
     */
    View rootView;

    /**
     * From the "status" argument. A value of 20 routes requests to loadDayRanking and any other
     * value to loadRanking. Every result and error event is matched against it.
     */
    int status;
    String tag;


    //添加footer
    private void addFooter() {
        // Sets an initial footer state from rankings. refreshList calls updateFooter right after,
        // and that sets the final state from the page values.
        footerView = new BottomView(getActivity());
        adapter.setFooterView(footerView);
        if (rankings.size() == 0) {
            footerView.setCompletedNone("还没有数据哦");
        } else {
            footerView.showPushToBottom();
        }
    }

    private void readArguments() {
        status = getArguments().getInt("status");
        tag = getArguments().getString("tag");
    }


    //加载数据
    private void loadData(boolean isfirst) {
        // Set before the request so load-more and retry don't start a second one; updateRankings
        // and showError clear it.
        loading = true;
        if (status == 20) {
            MusicApi.getInstance().loadDayRanking(TAG, currentPage, isfirst, status);
        } else {
            MusicApi.getInstance().loadRanking(TAG, currentPage, isfirst, status);
        }
    }

    /**
     * Shared by both error events. Page values stay unchanged, so a later load-more or retry asks
     * for the same page again.
     */
    private void showError(String exceptionMessage) {
        loading = false;
        bga_singer_hot.endRefreshing();
        // The no-data message counts as an empty result: the list is cleared and rebuilt. Other
        // errors show the failed loader when nothing is loaded yet, or a toast that keeps the
        // loaded items.
        if ("没有数据".equals(exceptionMessage)) {
            rankings.clear();
            refreshList(true);
        } else {
            if (rankings.size() == 0) {
                load_view.setVisibility(View.VISIBLE);
                load_view.setLoadFailed(getActivity());
            } else {
                CustomToast.instance.showShort(getActivity(), "加载失败");
            }
        }
    }


    /**
     * Shared by both result events; wait means the reply replaces rankings instead of appending.
     * Example: a request for "3" answered with p "4" leaves previous "3" and current "4", so
     * load-more stays on. A request for "4" answered with "4" ends paging.
     */
    private void updateRankings(List<Ranking> rankings1, String p, boolean wait) {
        loading = false;
        bga_singer_hot.endRefreshing();
        this.newRankings = rankings1;
        previousPage = currentPage;
        currentPage = p;
        if (wait) {
            rankings.clear();
        }
        rankings.addAll(newRankings);
        refreshList(wait);
    }

    /**
     * Builds the list when adapter is null, which is the first call and the first call after
     * onDestroyView. Otherwise it notifies the adapter in full or for the appended range only.
     */
    private void refreshList(boolean isfirst) {
        if (adapter == null) {
            WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
            rv_singer_hot.setLayoutManager(layoutManager);
            rv_singer_hot.setHasFixedSize(true);
            rv_singer_hot.setNestedScrollingEnabled(false);
            adapter = new RecommendAdapter(getActivity(), rankings);
            setupItemClick();
            addFooter();
            rv_singer_hot.setAdapter(adapter);
        } else {
            // Example: 20 rankings are shown and a 10-item page is appended. The size becomes 30,
            // so 10 items starting at position 20 are reported as inserted.
            if (isfirst) {
                adapter.notifyDataSetChanged();
            } else {
                //局部刷新
                adapter.notifyItemRangeInserted(rankings.size() - newRankings.size(), newRankings.size());
            }
        }
        // Runs on both paths so the footer follows the new page values; the loading view is hidden
        // once any list is shown.
        updateFooter();
        load_view.setVisibility(View.GONE);
    }


    //点击事件
    private void setupItemClick() {
        adapter.setOnItemClickListener(new RecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                EventBus.getDefault().post(new EventOpenPlay());
                BaseMusic baseMusic = rankings.get(pos);
                if (!MusicPlayService.instance.isCurrent(baseMusic.getId())) {
                    EventSetPlayList eventSetPlayList = new EventSetPlayList((List) rankings, pos);
                    EventBus.getDefault().post(eventSetPlayList);
                }
            }
        });
        // Opens a popup for the song at pos, given rv_singer_hot and shown at the bottom centre of
        // rootView.
        adapter.setOnItemMoreClickListener(new RecommendAdapter.OnItemMoreClickListener() {
            @Override
            public void onItemMoreClick(int pos) {
                BaseMusic baseMusic = rankings.get(pos);
                CommonMusicPopupWindow commonMusicPopupWindow = new CommonMusicPopupWindow(getActivity(), baseMusic, rv_singer_hot);
                commonMusicPopupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });


    }

    private void initRefresh() {
        bga_singer_hot.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), true);
        refreshViewHolder.setPullDownImageResource(R.drawable.refresh_down);
        refreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.change_refresh);
        refreshViewHolder.setRefreshingAnimResId(R.drawable.refresh_refreshing);
        bga_singer_hot.setRefreshViewHolder(refreshViewHolder);
        // Pull-down refresh is turned off; this fragment acts only on load-more.
        bga_singer_hot.setPullDownRefreshEnable(false);
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    }

    // 判断是否加载更多
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Refuses while a request is outstanding or after the last page. This also covers the time
        // before the first reply, since both pages start at "1" and footerView doesn't exist yet.
        if (loading || currentPage.equals(previousPage)) {
            bga_singer_hot.endRefreshing();
        } else {
            footerView.showLoadMore();
            loadData(false);
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * With no more pages, the footer shows the empty message for an empty list or the end marker
     * otherwise. While pages remain, it shows the pull-up prompt.
     */
    private void updateFooter() {
        if (currentPage.equals(previousPage)) {
            if (rankings.size() == 0) {
                footerView.setCompletedNone("还没有数据哦");
            } else {
                footerView.showPushToBottom();
            }
        } else {
            footerView.setCompletedMoreText("上拉加载更多");
        }
    }


    private void initLoadView() {
        load_view.setVisibility(View.VISIBLE);
        load_view.showLoading(getActivity(), new LoadView.RetryListener() {

            @Override
            public void onRetry() {
                // A retry is ignored while a request is outstanding.
                if (!loading) {
                    loadData(false);
                }
            }
        });

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before rv_singer_hot is posted with the value 3, and before arguments
        // are read. Registration precedes the first load so its reply is received. Unlike the
        // album grid, the first page always loads here.
        rootView = inflater.inflate(R.layout.fragment_ranking_common, null, false);
        ButterKnife.bind(this, rootView);
        EventBusHelper.register(this);
        EventBus.getDefault().post(new EventSetContainer(rv_singer_hot, 3));
        readArguments();
        initLoadView();
        initRefresh();
        loadData(true);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // adapter is nulled so the next view builds a new adapter and layout manager. rankings and
        // the page values are kept.
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        HttpClient.getInstance().cancelByTag(TAG);
        adapter = null;
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRanking(EventRanking event) {
        // Ignores results for a different status; the error and day-ranking handlers below filter
        // the same way.
        if (event.getType() != status) {
            return;
        }
        List<Ranking> rankings = event.getList();
        String p = event.getP();
        updateRankings(rankings, p, event.isWait());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRankingIOE(EventRankingIOE event) {
        if (event.getType() != status) {
            return;
        }
        String msg = event.getMsg();
        showError(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDayRanking(EventDayRanking event) {
        if (event.getType() != status) {
            return;
        }
        List<Ranking> rankings = event.getList();
        String p = event.getP();
        updateRankings(rankings, p, event.isWait());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDayRankingIOE(EventDayRankingIOE event) {
        if (event.getType() != status) {
            return;
        }
        String msg = event.getMsg();
        showError(msg);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFirstPrePlay(EventFirstPrePlay event) {
        // Ignored while the list is empty. Otherwise it hands the list, recycler, adapter, the
        // event's position and the song id to MusicPlayService.notifyPlayingChanged.
        if (rankings.size() == 0) {
            return;
        }
        BaseMusic baseMusic = event.getBaseMusic();
        int shellPlayingScreenPosition = event.getPosition();
        String info=baseMusic.getId();
        int currentPosition=event.getPosition();
        MusicPlayService.instance.notifyPlayingChanged((List) rankings,rv_singer_hot,adapter,shellPlayingScreenPosition,info);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPlayAll(EventPlayAll event) {
        String tag = event.getTag();
        // Acts only on the "RankingFragment" tag, posting the whole list to play from index 0.
        if ("RankingFragment".equals(tag)) {
            EventBus.getDefault().post(new EventSetPlayList((List) rankings, 0));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownloadNext(EventDownloadNext msg) {
        // Skipped while the list is empty; otherwise the row whose id matches the downloaded song
        // is refreshed through MusicPlayService.
        if ((rankings.size() == 0)) {
            return;
        }
        String id = msg.getMusicDownload().getId();
        MusicPlayService.instance.notifyItemById((List) rankings,rv_singer_hot,adapter,id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownloadALL(EventDownloadALL event) {
        String tag1 = event.getTag();
        // Acts only on the "RankingFragment" tag. An empty uid gives a login toast and opens
        // login. Otherwise DownloadActivity is started and the list is posted sticky, so
        // subscribers that register after this call can still receive it.
        if ("RankingFragment".equals(tag1)) {
            String uid = SpUtils.getStringDefault("uid", "");
            if ("".equals(uid)) {
                CustomToast.instance.showShort(getActivity(), "请先登录");
                LoginNavigator.startLoginActivity();
            } else {
                startActivity(new Intent(getActivity(), DownloadActivity.class));
                EventGoDownload eventGoDownload = new EventGoDownload(rankings);
                EventBus.getDefault().postSticky(eventGoDownload);
            }
        }
    }


}
