/*
 * Shows one album category as a two-column paged grid. Result and error events carry a category,
 * and each instance applies only those for its own recType. Results grow or replace albums, then
 * refreshList builds the adapter on first use or notifies it. Paging stops once a reply's page
 * value equals the page just requested. The first load starts in onCreateView for category "1";
 * otherwise it starts in setUserVisibleHint when the fragment becomes visible with no albums.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.library.inter;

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
import com.norronia.yueyue.electric.entity.event_bus.album.EventDailyAlbum;
import com.norronia.yueyue.electric.entity.event_bus.album.EventDailyAlbumIOE;
import com.norronia.yueyue.electric.entity.event_bus.library.EventDailyInterAlbumFragmentShow;
import com.norronia.yueyue.electric.entity.normal_entity.album.DailyAlbum;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.util.ResUtils;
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

public class DailyAlbumInterFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Tag for this fragment's HTTP requests; onDestroyView cancels every request carrying it.
     */
    String TAG = DailyAlbumInterFragment.class.getSimpleName();
    @Bind(R.id.rv_daily_album_inter)
    RecyclerView rv_daily_album_inter;
    @Bind(R.id.load_view)
    LoadView load_view;
    @Bind(R.id.bga_daily_album_inter)
    BGARefreshLayout bga_daily_album_inter;

    BottomView footerView;
    DailyAlbumAdapter adapter;

    //是否正在加载中
    boolean loading = false;
    /**
     * Albums from all pages loaded so far. It is only changed in place with clear and addAll,
     * never reassigned, and item clicks index it directly.
     */
    ArrayList<DailyAlbum> albums = new ArrayList<>();
    /**
     * The latest page on its own, kept so refreshList can compute the inserted range.
     */
    List<DailyAlbum> newAlbums;
    /**
     * Page value sent with the next request; each result replaces it with the reply's page value.
     */
    String currentPage = "1";
    /**
     * Page value before the latest reply. Both start at "1", so load-more and updateFooter treat
     * the list as finished until a reply brings a different page.
     */
    String previousPage = "1";
    /**
     * Category from the "isrec" argument, sent with each request. It must be read before any event
     * arrives, since both handlers call recType.equals.
     */
    String recType;

    /**
     * Set in onCreateView; setUserVisibleHint uses it to skip loading before any view exists.
     */
    View rootView;


    //添加footer
    private void addFooter() {
        // Only called while refreshList builds a new adapter, so each adapter gets one footer.
        footerView = new BottomView(getActivity());
        adapter.addFooterView(footerView);
    }


    //加载数据
    private void loadData(boolean showProgressDialog) {
        // Set before the request so load-more, retry and visibility callbacks don't start a second
        // one; both result handlers clear it.
        loading = true;
        MusicApi.getInstance().loadDailyAlbums(TAG, "", recType, currentPage, showProgressDialog);
    }

    private void readArguments() {
        recType = getArguments().getString("isrec");
    }

    /**
     * Builds the grid when adapter is null, which is the first call and the first call after
     * onDestroyView. Otherwise it notifies the existing adapter: isfirst means albums was
     * replaced, so everything is redrawn; otherwise only the appended page is inserted.
     */
    private void refreshList(boolean isfirst) {
        if (adapter == null) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
            rv_daily_album_inter.setLayoutManager(layoutManager);
            rv_daily_album_inter.setHasFixedSize(true);
            rv_daily_album_inter.setNestedScrollingEnabled(false);
            rv_daily_album_inter.addItemDecoration(GridDividerDecoration.newHorizontal(getActivity(), 0, ResUtils.getDimenPx(com.dianyinge.com.R.dimen.grid_space)));
            rv_daily_album_inter.addItemDecoration(GridDividerDecoration.newVertical(getActivity(), 0, ResUtils.getDimenPx(R.dimen.dp_8)));
            adapter = new DailyAlbumAdapter(R.layout.item_album_recommend_home);
            addFooter();
            setupItemClick();
            adapter.setNewData(albums);
            rv_daily_album_inter.setAdapter(adapter);
        } else {
            // Example: 10 albums are shown and a 6-album page is appended. The size becomes 16, so
            // 6 items starting at position 10 are reported as inserted.
            if (isfirst) {
                adapter.notifyDataSetChanged();
            } else {
                //局部刷新
                adapter.notifyItemRangeInserted(albums.size() - newAlbums.size(), newAlbums.size());
            }
        }
        // Runs on both paths, so the footer follows the page values the handler has just updated.
        // The loading view is hidden once any list is shown.
        updateFooter();
        load_view.setVisibility(View.GONE);
    }

    //点击事件
    private void setupItemClick() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes albums directly. Only the album's id is sent on, in an
                // EventDailyInterAlbumFragmentShow.
                DailyAlbum album = albums.get(position);
                EventDailyInterAlbumFragmentShow eventD = new EventDailyInterAlbumFragmentShow(album.getId());
                EventBus.getDefault().post(eventD);
            }
        });
    }

    private void initRefresh() {
        bga_daily_album_inter.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), true);
        refreshViewHolder.setPullDownImageResource(R.drawable.refresh_down);
        refreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.change_refresh);
        refreshViewHolder.setRefreshingAnimResId(R.drawable.refresh_refreshing);
        bga_daily_album_inter.setRefreshViewHolder(refreshViewHolder);
        // Pull-down refresh is turned off; this fragment acts only on load-more, and
        // onBGARefreshLayoutBeginRefreshing is left empty.
        bga_daily_album_inter.setPullDownRefreshEnable(false);
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    }

    // 判断是否加载更多
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Refuses while a request is outstanding, or when the last reply repeated the requested
        // page. Because both pages start at "1", this also blocks load-more before the first
        // reply, when footerView doesn't exist yet.
        if (loading || currentPage.equals(previousPage)) {
            bga_daily_album_inter.endRefreshing();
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
     * Three states. With no more pages and an empty list, the footer shows the empty message. With
     * no more pages and some items, it shows the end marker. Otherwise it shows the pull-up
     * prompt. Example: a request for "1" answered with "2" shows the prompt; a request for "2"
     * answered with "2" shows the end.
     */
    private void updateFooter() {
        if (currentPage.equals(previousPage)) {
            if (albums.size() == 0) {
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
        // Order matters. Views are bound before the init calls use them. Registration comes before
        // the first load so its reply is received. recType is read before the category check
        // below.
        rootView = inflater.inflate(R.layout.fragment_daily_album_inter, null, false);
        ButterKnife.bind(this, rootView);
        EventBusHelper.register(this);
        readArguments();
        initLoadView();
        initRefresh();
        // Only category "1" loads here; the others wait for setUserVisibleHint.
        if ("1".equals(recType)) {
            loadData(true);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // adapter is nulled so the next onCreateView builds a fresh adapter, layout manager and
        // decorations for the new RecyclerView. loading is reset after the tagged requests are
        // cancelled, so the new view can start a request.
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        HttpClient.getInstance().cancelByTag(TAG);
        loading = false;
        adapter = null;
        super.onDestroyView();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDailyAlbum(EventDailyAlbum event) {
        String isrec = event.getIsrec();
        // Drops replies meant for another category.
        if(!recType.equals(isrec)){
            return;
        }
        loading = false;
        bga_daily_album_inter.endRefreshing();
        this.newAlbums = event.getList();
        // previousPage takes the page just requested and currentPage takes the reply's page value;
        // equal values mark the last page.
        previousPage = currentPage;
        currentPage = event.getP();
        // isWait marks a reply that replaces the list rather than appending a page.
        boolean isfirst = event.isWait();
        if (isfirst) {
            albums.clear();
        }
        albums.addAll(newAlbums);
        refreshList(isfirst);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDailyAlbumIOE(EventDailyAlbumIOE event) {
        String isrec = event.getIsrec();
        if(!recType.equals(isrec)){
            return;
        }
        String msg = event.getMsg();
        // Page values stay unchanged on errors, so a later load-more or retry asks for the same
        // page again.
        loading = false;
        bga_daily_album_inter.endRefreshing();
        // The no-data message counts as an empty result: the list is cleared and rebuilt, which
        // shows the empty footer and hides the loader. Other errors show the failed loader when no
        // albums are loaded yet, or a toast that keeps the loaded items.
        if ("没有数据".equals(msg)) {
            albums.clear();
            refreshList(true);
        } else {
            if (albums.size() == 0) {
                load_view.setVisibility(View.VISIBLE);
                load_view.setLoadFailed(getActivity());
            } else {
                CustomToast.instance.showShort(getActivity(), "加载失败");
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads lazily on becoming visible, only if the view exists, no albums are loaded and no
        // request is outstanding.
        if(isVisibleToUser){
            if(rootView==null){
                return;
            }
            if(albums.size()==0){
                if(!loading) {
                    loadData(false);
                }
            }
        }
    }

}
