/*
 * Shows a paged list of song lists that match a search text. Pages are requested through the music
 * API, and the replies come back as EventBus events. onCreateView binds the views, registers for
 * events, reads the arguments and sends the first request while the loading view is shown. Each
 * reply is handled on the main thread: it appends to songs, shifts the page pair and calls
 * refreshList, which builds the adapter on the first result and reports inserted rows after that.
 * Pull-up loading asks for the next page, and tapping a row posts an event with that song list's
 * id.
 */
package com.norronia.yueyue.electric.fragment.fragment.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.adapter.library.MixedMusicAdapter;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.library.EventDailyInterAlbumFragmentShow;
import com.norronia.yueyue.electric.entity.event_bus.search.EventSearchOk;
import com.norronia.yueyue.electric.entity.event_bus.search.inter.EventSearchSongList;
import com.norronia.yueyue.electric.entity.event_bus.search.inter.EventSearchSongListIOE;
import com.norronia.yueyue.electric.entity.normal_entity.song_list.SearchSongList;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.util.ResUtils;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.GridDividerDecoration;
import com.norronia.yueyue.electric.widget.WrapContentLinearLayoutManager;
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

public class SearchAlbumFragment extends BaseFragment
    implements BGARefreshLayout.BGARefreshLayoutDelegate
{
    @Bind(R.id.rv_search_hot)
    RecyclerView rv_search_hot;
    @Bind(R.id.load_view)
    LoadView load_view;
    @Bind(R.id.bga_search_hot)
    BGARefreshLayout bga_search_hot;

    MixedMusicAdapter adapter;
    String logTag = SearchAlbumFragment.class.getSimpleName();
    View rootView;
    String searchContent;
    String tag;
    List<SearchSongList> songList;
    /**
     * Holds every song list received so far across all pages, and the adapter is given this list.
     * Pages are appended to it, and only a no-data reply clears it.
     */
    ArrayList<SearchSongList> songs = new ArrayList<>();
    /**
     * currentPage is the page sent with the next request, and previousPage is the value
     * currentPage had before the last reply. Both start at the same value, so pull-up loading is
     * refused until a reply moves currentPage to a different page.
     */
    String currentPage = "1";
    String previousPage = "1";
    BottomView footer;
    /**
     * True from the moment a request is sent until a success or failure event arrives, so neither
     * retry nor pull-up can start a second request in the meantime.
     */
    boolean loading = false;

    private void addFooter() {
        footer = new BottomView(getActivity());
        adapter.addFooterView(footer);
    }

    private void requestSongList() {
        if (searchContent == null) {
            searchContent = "";
        }

        loading = true;
        // logTag tags the request so that onDestroyView can cancel it. The reply arrives as an
        // EventSearchSongList or an EventSearchSongListIOE event.
        MusicApi.getInstance().searchSongList(currentPage, searchContent, logTag);
    }

    // Pull-up: load the next page unless a request is running or the last page was reached
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (!loading && !currentPage.equals(previousPage)) {
            footer.showLoadMore();
            requestSongList();
        } else {
            bga_search_hot.endLoadingMore();
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_album, null, false);
        ButterKnife.bind(this, rootView);
        EventBusHelper.register(this);
        readArguments();
        setupLoadView();
        setupRefresh();
        requestSongList();
        return rootView;
    }

    private void readArguments() {
        // getArguments must not be null here; SearchCommonFragment puts both keys in the Bundle it
        // passes.
        searchContent = getArguments().getString("search_content");
        tag = getArguments().getString("tag");
    }

    private void refreshList() {
        // The adapter and footer are built on the first result, whether success or no-data. Later
        // results only report the appended range as inserted: e.g. 20 songs after adding 10
        // inserts positions 10 to 19.
        if (adapter == null) {
            //init
            WrapContentLinearLayoutManager wcllm = new WrapContentLinearLayoutManager(getContext());
            rv_search_hot.addItemDecoration(GridDividerDecoration.newHorizontal(getActivity(), 0, ResUtils.getDimenPx(com.dianyinge.com.R.dimen.grid_space)));
            rv_search_hot.setLayoutManager(wcllm);
            rv_search_hot.setHasFixedSize(true);
            rv_search_hot.setNestedScrollingEnabled(false);
            adapter = new MixedMusicAdapter<>(R.layout.item_library_news);
            addFooter();
            setupItemClick();
            adapter.setNewData(songs);
            rv_search_hot.setAdapter(adapter);
        } else {
            //notify
            adapter.notifyItemRangeInserted(songs.size() - songList.size(),
                    songList.size());
        }
        updateFooterState();
        // Hides the loading view once any result has been shown, including an empty one.
        load_view.setVisibility(View.GONE);
    }

    private void setupItemClick() {
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes songs directly, so rows keep the order in which pages were
            // appended.
            SearchSongList s = songs.get(position);
            EventBus.getDefault().post(new EventDailyInterAlbumFragmentShow(s.getId()));
        });
    }

    private void setupRefresh() {
        bga_search_hot.setDelegate(this);
        RefreshViewHolder rvh = new RefreshViewHolder(getActivity(), true);
        rvh.setPullDownImageResource(R.drawable.refresh_down);
        rvh.setChangeToReleaseRefreshAnimResId(R.drawable.change_refresh);
        rvh.setRefreshingAnimResId(R.drawable.refresh_refreshing);
        bga_search_hot.setRefreshViewHolder(rvh);
        bga_search_hot.setPullDownRefreshEnable(false);//是否可下拉
    }

    private void updateFooterState() {
        // Equal pages mean the last reply named the same page that was just requested, so there is
        // nothing more to load. For example, asking for page 3 and getting p 3 back leaves both
        // fields at 3.
        if (currentPage.equals(previousPage)) {
            if (songs.size() == 0) {
                footer.setCompletedNone("还没有数据哦");
            } else {
                footer.showPushToBottom();
            }
        } else {
            footer.setCompletedMoreText("上拉加载更多");
        }
    }

    private void setupLoadView() {
        load_view.setVisibility(View.VISIBLE);
        load_view.showLoading(getActivity(), new LoadView.RetryListener() {
            @Override
            public void onRetry() {
                if (!loading) {
                    requestSongList();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        // Cancels any request still tagged with logTag. Dropping the adapter makes the next result
        // rebuild it on the new RecyclerView.
        HttpClient.getInstance().cancelByTag(logTag);
        adapter = null;
        super.onDestroyView();
    }

    // Pull-down refresh is disabled for this list
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSearchAlbum(EventSearchSongList event) {
        // The busy flag and the pull-up spinner are reset first, and then the page pair shifts.
        // For example, previousPage takes the old currentPage of 1 and currentPage takes the
        // reply's p of 2, so the pages differ and more can be loaded.
        loading = false;
        bga_search_hot.endLoadingMore();
        songList = event.getList();
        previousPage = currentPage;
        currentPage = event.getP();
        // songList has to be set before refreshList is called, because refreshList uses its size
        // to work out the inserted range.
        songs.addAll(songList);
        refreshList();
        // EventSearchOk is posted after both success and failure, so listeners learn that the
        // search has finished either way.
        EventBus.getDefault().post(new EventSearchOk());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSearchAlbumIOE(EventSearchSongListIOE event) {
        String msg = event.getMsg();
        loading = false;
        bga_search_hot.endLoadingMore();
        // A reply with this message is treated as an empty result. songs is cleared and
        // refreshList runs, and while the two pages are still equal the footer shows its empty
        // text.
        if ("没有数据".equals(msg)) {
            songs.clear();
            refreshList();
        } else {
            // Other failures show the retry view when nothing has loaded yet. When earlier pages
            // are already on screen, they only show a short toast.
            if (songs.size() == 0) {
                load_view.setVisibility(View.VISIBLE);
                load_view.setLoadFailed(getActivity());
            } else {
                CustomToast.instance.showShort(getActivity(), "加载失败");
            }
        }
        EventBus.getDefault().post(new EventSearchOk());
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
