/*
 * Shows one search's song results as a paged list that loads more on demand. onCreateView resets
 * paging state, reads the search text from the arguments, shows a loading view and fires the first
 * request through MusicApi. Results arrive only as EventBus events, which append to musicList,
 * move the page markers forward and build or refresh the adapter. Loading stops once a response's
 * page value equals the page just requested, and every response, success or failure, posts
 * EventSearchOk. Row taps post play events, and playback events from elsewhere redraw the matching
 * rows.
 */
package com.norronia.yueyue.electric.fragment.fragment.search;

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
import com.norronia.yueyue.electric.base.fragment.BaseBackPressFragment;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.entity.event_bus.EventOpenPlay;
import com.norronia.yueyue.electric.entity.event_bus.download.EventDownloadNext;
import com.norronia.yueyue.electric.entity.event_bus.play.EventFirstPrePlay;
import com.norronia.yueyue.electric.entity.event_bus.play.EventSetPlayList;
import com.norronia.yueyue.electric.entity.event_bus.search.EventSearchOk;
import com.norronia.yueyue.electric.entity.event_bus.search.inter.EventSearchSingleMusic;
import com.norronia.yueyue.electric.entity.event_bus.search.inter.EventSearchSingleMusicIOE;
import com.norronia.yueyue.electric.entity.normal_entity.search.SearchMusic;
import com.norronia.yueyue.electric.service.MusicPlayService;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.http.HttpClient;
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

public class SearchSingleMusicFragment extends BaseBackPressFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @Bind(R.id.bga_search_hot)
    BGARefreshLayout bga_search_hot;
    @Bind(R.id.rv_search_hot)
    RecyclerView rv_search_hot;
    @Bind(R.id.load_view)
    LoadView load_view;


    /**
     * Stays null until the first result arrives, and refreshList uses that null to decide whether
     * to build the list or only notify it.
     */
    RecommendAdapter adapter;
    View rootView;

    BottomView footerView;

    /**
     * Tags every search request so that onDestroyView can cancel any that are still pending.
     */
    String requestTag = SearchSingleMusicFragment.class.getSimpleName();


    // once the next page equals the previous one, everything has been loaded
    String currentPage = "1";
    /**
     * lastPage is the page just requested and currentPage the page value the server sent back.
     * Example: request "1" and get P "2", so load-more asks for "2". If the reply to "2" carries
     * "2" again, both markers match and loading more stops.
     */
    String lastPage = "1";

    /**
     * requestData sets this and both result handlers clear it, so load-more and retry never start
     * a second request while one is running.
     */
    boolean isLoading;

    //上个页面传递过来的
    String searchContent;
    String searchTag;

    /**
     * This same list object is passed to the adapter and to EventSetPlayList, and it is only
     * cleared or appended to, never reassigned.
     */
    List<SearchMusic> musicList = new ArrayList<>();
    List<SearchMusic> newList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_single_music, null, false);
        ButterKnife.bind(this, rootView);
        EventBusHelper.register(this);
        // A fragment instance can outlive its view. Without this reset, an old adapter would be
        // kept, refreshList would skip setAdapter on the new RecyclerView, and the old rows and
        // page markers would carry over.
        adapter = null;
        musicList.clear();
        currentPage = "1";
        lastPage = "1";
        readArguments();
        showLoadView();
        setupRefresh();
        requestData();
        return rootView;
    }

    /**
     * Runs once, from refreshList's first build, and needs the adapter to exist already.
     */
    private void setupFooter() {
        footerView = new BottomView(getActivity());
        adapter.setFooterView(footerView);
        if (musicList.size() == 0) {
            footerView.setCompletedNone("还没有数据哦");
        } else {
            footerView.showPushToBottom();
        }
    }

    private void requestData() {
        isLoading = true;
        // A missing search text is sent as an empty query rather than null.
        if (searchContent == null) {
            searchContent = "";
        }
        MusicApi.getInstance().searchSingleMusic(currentPage, searchContent, requestTag);
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        // Requires the fragment to be created with arguments, because a null Bundle would throw
        // here.
        searchContent = arguments.getString("search_content");
        searchTag = arguments.getString("tag");
    }

    private void refreshList() {
        // The first result sets up the layout manager, adapter, listeners and footer. Later
        // results only notify, which relies on musicList being changed in place.
        if (adapter == null) {
            rv_search_hot.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
            rv_search_hot.setHasFixedSize(true);
            rv_search_hot.setNestedScrollingEnabled(false);
            adapter = new RecommendAdapter<>(getActivity(), musicList);
            setAdapterListeners();
            setupFooter();
            rv_search_hot.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // After any response, the footer follows the new page markers and the full-page loading
        // view is hidden.
        updateFooterState();
        load_view.setVisibility(View.GONE);
    }

    private void setAdapterListeners() {
        adapter.setOnItemClickListener(new RecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // This is posted before the check, so tapping the song that is already current
                // still opens the player without resetting the queue.
                EventBus.getDefault().post(new EventOpenPlay());
                SearchMusic searchMusic = musicList.get(position);
                if (MusicPlayService.instance.isCurrent(searchMusic.getId())) {
                    return;
                }
                // Passes the whole result list and the tapped index to be used as the play queue.
                EventBus.getDefault().post(new EventSetPlayList<SearchMusic>(musicList, position));
            }
        });
        adapter.setOnItemMoreClickListener(new RecommendAdapter.OnItemMoreClickListener() {
            @Override
            public void onItemMoreClick(int position) {
                SearchMusic searchMusic = musicList.get(position);
                new CommonMusicPopupWindow(getActivity(), searchMusic, bga_search_hot).showAtLocation(bga_search_hot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    /**
     * Pull-down refresh is turned off in setupRefresh, so nothing triggers this.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        //如果还有数据没有加载完，加载。
        if (!isLoading && !currentPage.equals(lastPage)) {
            // The footer switches to its loading state before the next page is requested.
            footerView.showLoadMore();
            requestData();
        } else {
            // While a request is running, or once the last page is reached, the load-more state is
            // ended at once so the layout does not stay stuck loading.
            bga_search_hot.endLoadingMore();
        }

        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Back presses are never consumed here and are left to the caller.
        return false;
    }


    private void setupRefresh() {
        bga_search_hot.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), true);
        refreshViewHolder.setPullDownImageResource(R.drawable.refresh_down);
        refreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.change_refresh);
        refreshViewHolder.setRefreshingAnimResId(R.drawable.refresh_refreshing);
        bga_search_hot.setRefreshViewHolder(refreshViewHolder);
        // Only the load-more half of the layout is used.
        bga_search_hot.setPullDownRefreshEnable(false);
    }

    /**
     * Equal markers mean nothing is left to load, and the footer then shows either the empty text
     * or the end-of-list state. Otherwise it invites a pull-up.
     */
    private void updateFooterState() {
        if (currentPage.equals(lastPage)) {
            if (musicList.size() == 0) {
                footerView.setCompletedNone("还没有数据哦");
            } else {
                footerView.showPushToBottom();
            }

        } else {
            footerView.setCompletedMoreText("上拉加载更多");
        }
    }

    private void showLoadView() {
        load_view.setVisibility(View.VISIBLE);
        load_view.showLoading(getActivity(), new LoadView.RetryListener() {
            @Override
            public void onRetry() {
                // Retry is ignored while a request is still in flight.
                if (!isLoading) {
                    requestData();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        // Cancels any request still running under this fragment's tag.
        HttpClient.getInstance().cancelByTag(requestTag);
        super.onDestroyView();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownloadNext(EventDownloadNext eventDownloadNext) {
        String id = eventDownloadNext.getMusicDownload().getId();
        // With no rows there is nothing to redraw for the downloaded song.
        if (musicList.size() != 0) {
            MusicPlayService.instance.notifyItemById((List) musicList, rv_search_hot, adapter, id);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFirstPrePlay(EventFirstPrePlay eventFirstPrePlay) {
        if (musicList.size() == 0) {
            return;
        }
        BaseMusic baseMusic = eventFirstPrePlay.getBaseMusic();
        int prePosition = eventFirstPrePlay.getPosition();
        String id = baseMusic.getId();
        // Gives the play service the previous playing position and the new song's id so it can
        // update the affected rows.
        MusicPlayService.instance.notifyPlayingChanged((List) musicList, rv_search_hot, adapter, prePosition, id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSearchSingleMusic(EventSearchSingleMusic eventSearchSingleMusic) {
        isLoading = false;
        bga_search_hot.endLoadingMore();
        newList = eventSearchSingleMusic.getList();
        // Order matters here: lastPage must copy the old currentPage before currentPage is
        // overwritten, or the end-of-list test would compare the wrong values.
        lastPage = currentPage;
        currentPage = eventSearchSingleMusic.getP();
        // Pages are appended, so the list grows with every page loaded.
        musicList.addAll(newList);
        refreshList();
        EventBus.getDefault().post(new EventSearchOk());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSearchSingleMusicIOE(EventSearchSingleMusicIOE eventSearchSingleMusicIOE) {
        String msg = eventSearchSingleMusicIOE.getMsg();
        isLoading = false;
        bga_search_hot.endLoadingMore();
        // The no-data message is treated as an empty result rather than an error. The list is
        // emptied and refreshList still builds or refreshes it and hides the loading view.
        if ("没有数据".equals(msg)) {
            musicList.clear();
            refreshList();

        } else {
            // With no rows, the failure is shown across the whole page. With rows already loaded,
            // only a toast appears and the rows stay.
            if (musicList.size() == 0) {
                load_view.setVisibility(View.VISIBLE);
                load_view.setLoadFailed(getActivity());
            } else {
                CustomToast.instance.showShort(getActivity(), "加载失败");
            }
        }
        // Posted on every outcome, just as in the success handler.
        EventBus.getDefault().post(new EventSearchOk());
    }


}
