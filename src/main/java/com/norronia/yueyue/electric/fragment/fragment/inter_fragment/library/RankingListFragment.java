/*
 * Shows a paged list of ranking categories with a loading screen, a footer and a back button, and
 * opens a chosen category in a sliding panel. onCreateView binds the views, registers for events
 * and requests the first page. Results come back on the main thread as EventRankingList or
 * EventRankingListIOE events, which update the shared rankingList and then the adapter and footer
 * through refreshList. Paging state lives in currentPage and previousPage: load-more is allowed
 * only while they differ, and isLoading blocks a second request while one is pending.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.adapter.ranking.RankingListAdapter;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.EventInterAlbumFragment2Hide;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.ranking.EventCloseRankingListSliding;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.ranking.EventOpenRankingListSliding;
import com.norronia.yueyue.electric.entity.event_bus.ranking.EventRankingList;
import com.norronia.yueyue.electric.entity.event_bus.ranking.EventRankingListIOE;
import com.norronia.yueyue.electric.entity.normal_entity.ranking.RankingListCate;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.library.ranking.RankingListSlidingController;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.ranking.RankingFragment;
import com.norronia.yueyue.electric.util.ResUtils;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.GridDividerDecoration;
import com.norronia.yueyue.electric.widget.WrapContentLinearLayoutManager;
import com.norronia.yueyue.electric.widget.loading.BottomView;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.myBGA.BGARefreshLayout;
import com.norronia.yueyue.electric.widget.myBGA.RefreshViewHolder;
import com.norronia.yueyue.electric.widget.slidePanel.MySlidingPaneLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RankingListFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    //------------------------与presenter交互---------------------------

    @Bind(R.id.mySlidingPaneLayout)
    MySlidingPaneLayout mySlidingPaneLayout;

    //-----------------------控制加载view--------------------------------------
    @Bind(R.id.load_view)
    LoadView load_view;

    //标题
    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;

    //返回
    @Bind(R.id.iv_back_local)
    ImageView iv_back_local;

    //---------------------刷新控件----------------------

    @Bind(R.id.bga_ranking_list)
    BGARefreshLayout bga_ranking_list;

    //是否正在加载, true中...
    boolean isLoading;

    //底部视图
    BottomView bottomView;

    //当前请求是否为刷新
    boolean isRefreshRequest;

    @Bind(R.id.rl_title_view)
    RelativeLayout rl_title_view;

    //滑动控制器
    RankingListSlidingController presenter;

    //---------------------------------加载内容--------------------------------------------
    //参数
    String argTag;

    /**
     * Also used as the request tag, so onDestroyView can cancel this fragment's pending requests
     * by the same value.
     */
    String logTag = RankingListFragment.class.getSimpleName();

    /**
     * Both page fields start at "1", so load-more is refused until the first response moves
     * currentPage. Example: a response carrying p "2" sets previousPage to "1" and currentPage to
     * "2", which enables load-more; that request sends "2", and a later response carrying "2"
     * again makes the two equal and ends paging.
     */
    String currentPage = "1";

    String previousPage = "1";

    /**
     * Holds the page most recently received; its size gives the insert range when a page is
     * appended.
     */
    List<RankingListCate> lastList;

    /**
     * Shared with the adapter, which is built over this same list, so every change here must be
     * followed by a notify call in refreshList.
     */
    List<RankingListCate> rankingList = new ArrayList<>();

    //分类列表
    @Bind(R.id.rv_ranking_list)
    RecyclerView rv_ranking_list;

    /**
     * Reset to null in onDestroyView, so the next view rebuilds its adapter, layout manager and
     * footer on the first response.
     */
    RankingListAdapter adapter;

    View rootView;

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Loads the next page only when no request is pending and the last response moved the
        // page. Otherwise the refresh indicator is ended at once.
        if (!isLoading && !currentPage.equals(previousPage)) {
            bottomView.showLoadMore();
            loadData(false);
        } else {
            bga_ranking_list.endRefreshing();
        }
        return false;
    }

    /**
     * Must run after the adapter exists, since the footer is attached to it. The text set here is
     * replaced by updateFooter at the end of refreshList.
     */
    private void initBottomView() {
        bottomView = new BottomView(getActivity());
        adapter.setFooterView(bottomView);
        if (rankingList.size() == 0) {
            bottomView.setCompletedNone("还没有数据哦");
        } else {
            bottomView.showPushToBottom();
        }
    }

    private void readArguments() {
        argTag = getArguments().getString("tag");
    }

    /**
     * 设置刷新控件
     */
    private void initRefreshLayout() {
        bga_ranking_list.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), true);
        refreshViewHolder.setPullDownImageResource(R.drawable.refresh_down);
        refreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.change_refresh);
        refreshViewHolder.setRefreshingAnimResId(R.drawable.refresh_refreshing);
        bga_ranking_list.setRefreshViewHolder(refreshViewHolder);
        bga_ranking_list.setPullDownRefreshEnable(false);
    }

    /**
     * 加载数据
     */
    private void loadData(boolean isRefresh) {
        isLoading = true;
        // Remembered so the error handler knows whether an empty result should wipe the existing
        // list.
        isRefreshRequest = isRefresh;
        MusicApi.getInstance().loadRankingCategories(currentPage, logTag, isRefresh);
    }

    private void refreshList(boolean isFresh) {
        if (adapter == null) {
            RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
            rv_ranking_list.setLayoutManager(layoutManager);
            rv_ranking_list.addItemDecoration(GridDividerDecoration.newHorizontal(getActivity(), 0, ResUtils.getDimenPx(com.dianyinge.com.R.dimen.list_header_space)));
            adapter = new RankingListAdapter(getActivity(), rankingList);
            setItemClickListener();
            initBottomView();
            rv_ranking_list.setAdapter(adapter);
        } else {
            // Appended items take the range that ends at the list's end. With 10 items shown and a
            // page of 5 added, rankingList holds 15, so insertion starts at 15 - 5 = 10 and covers
            // 5 items.
            if (isFresh)
                adapter.notifyDataSetChanged();
            else
                adapter.notifyItemRangeInserted(rankingList.size() - lastList.size(), lastList.size());
        }
        //更新Footer显示状态
        updateFooter();
        //隐藏loading界面
        load_view.setVisibility(View.GONE);
    }

    private void setItemClickListener() {
        adapter.setOnRankingClickListener(new RankingListAdapter.OnRankingClickListener() {
            @Override
            public void onRankingClick(int position) {
                // The category's status is passed to the new fragment, and that fragment is handed
                // to the panel by an event instead of a direct call.
                int status = rankingList.get(position).getStatus();
                RankingFragment fragment = new RankingFragment();
                Bundle mBundle = new Bundle();
                mBundle.putInt("status", status);
                mBundle.putString("tag", "RankingListFragment");
                fragment.setArguments(mBundle);
                EventBus.getDefault().post(new EventOpenRankingListSliding(fragment));
            }
        });
    }

    private void updateFooter() {
        // Equal page values mean the last response did not advance the page, so the footer shows
        // either the empty text or the end-of-list state.
        if (currentPage.equals(previousPage)) {
            //没有更多页
            if (rankingList.size() == 0) {
                bottomView.setCompletedNone("还没有数据哦");
            } else {
                bottomView.showPushToBottom();
            }
        } else {
            //还有更多页
            bottomView.setCompletedMoreText("上拉加载更多");
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only when the sliding controller reports that it handled the press.
        if (presenter.handleBackPress()) {
            return true;
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters here. Views are bound before the controller receives the sliding layout,
        // and the event bus is registered before the first request so that its response event is
        // delivered.
        rootView = inflater.inflate(R.layout.fragment_ranking_list,null,false);
        ButterKnife.bind(this,rootView);
        EventBusHelper.register(this);
        presenter = new RankingListSlidingController(this, mySlidingPaneLayout);
        readArguments();
        initLoadView();
        initTitle();
        initRefreshLayout();
        initBackButton();
        loadData(true);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is created with the view but released only here, when the fragment itself
        // is destroyed.
        if (presenter!=null)
            presenter.unregisterBus();
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        adapter = null;
        // Cancels requests made under logTag, which loadData passes with every request.
        HttpClient.getInstance().cancelByTag(logTag);
        super.onDestroyView();
    }

    //显示loading加载界面
    private void initLoadView() {
        // The right-hand container is made visible, and the loading screen covers the list until
        // refreshList hides it.
        rootView.findViewById(R.id.fm_ranking_list_sliding_right).setVisibility(View.VISIBLE);
        //在当前界面之上, 显示加载界面
        load_view.setVisibility(View.VISIBLE);
        load_view.showLoading(getActivity(), new LoadView.RetryListener() {
            @Override
            public void onRetry() {
                // A retry is ignored while a request is still pending.
                if (!isLoading)
                    loadData(false);
            }
        });
    }

    private void initTitle() {
        tv_title_view_name.setVisibility(View.VISIBLE);
        tv_title_view_name.setText("排行");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRankingList(EventRankingList event) {
        isLoading = false;
        bga_ranking_list.endRefreshing();
        List<RankingListCate> list = event.getList();
        lastList = list;
        // Shifts the page window: the page just requested becomes previousPage, and the response's
        // p becomes currentPage.
        previousPage = currentPage;
        currentPage = event.getP();
        // The event's wait flag is used as the refresh marker. When it is true the list is
        // replaced; otherwise the page is appended.
        boolean isFresh = event.isWait();
        if (isFresh) {
            rankingList.clear();
        }
        rankingList.addAll(list);
        refreshList(isFresh);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRankingListIOE(EventRankingListIOE event) {
        String msg = event.getMsg();
        isLoading = false;
        bga_ranking_list.endRefreshing();

        // This message is treated as an empty result rather than a failure. The list is cleared
        // only for a refresh, and refreshList(true) redraws it and sets the footer, building the
        // adapter if no page has arrived yet.
        if ("没有数据".equals(msg)) {
            //没有数据
            if (isRefreshRequest)
                rankingList.clear();
            refreshList(true);
        } else {
            // With nothing shown, the full-screen failed state offers a retry. With items already
            // shown, only a short toast appears, so the list stays visible.
            if (rankingList.size() == 0) {
                load_view.setVisibility(View.VISIBLE);
                load_view.setLoadFailed(getActivity());
            } else {
                CustomToast.instance.showShort(getActivity(), "加载失败");
            }
        }
    }


    private void initBackButton() {
        iv_back_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭fragment
                EventBus.getDefault().post(new EventInterAlbumFragment2Hide(argTag));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventInterAlbumFragment2Hide(EventInterAlbumFragment2Hide event) {
        // Only hide events tagged with this exact name close the sliding panel, so the event
        // posted by the back button acts here only when argTag matches.
        if (!"RankingListFragment".equals(event.getTag())) {
            return;
        }
        //关闭模块
        EventBus.getDefault().post(new EventCloseRankingListSliding());
    }
}
