/*
 * Shows MyReviewMusic entries of list type type() in a RecyclerView with pull-up load-more only,
 * with no header and no item click handling. Requests go through MusicApi with type() and TAG.
 * Replies whose status equals type() append the rows from items(event), build the adapter on the
 * first reply and shift page and lastPage. onDestroyView resets the list and both pages, so a
 * recreated view starts again from page 1. Delete events remove the row whose id matches.
 */
package com.norronia.yueyue.electric.fragment.fragment.me.my_music.inter.music;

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
import com.norronia.yueyue.electric.entity.event_bus.my_music.EventDeleteMyMusic;
import com.norronia.yueyue.electric.entity.event_bus.my_music.EventMyMusic;
import com.norronia.yueyue.electric.entity.event_bus.my_music.EventMyMusicIOE;
import com.norronia.yueyue.electric.entity.normal_entity.my_music.MyReviewMusic;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.WrapContentLinearLayoutManager;
import com.norronia.yueyue.electric.widget.loading.BottomView;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.myBGA.BGARefreshLayout;
import com.norronia.yueyue.electric.widget.myBGA.RefreshViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReviewFragment extends BaseFragment implements
        BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * getClass() gives the runtime class name, so an overriding class sends its own tag.
     */
    String TAG = getClass().getSimpleName();
    @Bind(R.id.bga_review)
    BGARefreshLayout bga_review;
    @Bind(R.id.rv_review)
    RecyclerView rv_review;
    // 加载
    @Bind(R.id.load_view)
    LoadView load_view;
    /**
     * Replaced with a fresh list in onDestroyView, so the next adapter is given the new list.
     */
    List<MyReviewMusic> musicList = new ArrayList();
    /**
     * A reply that returns the page just sent makes them equal and ends load-more: page "1" with a
     * reply p "1" gives lastPage "1" and page "1".
     */
    String page = "1", lastPage = "1";
    View rootView;
    MixedMusicAdapter adapter;
    BottomView footer;
    boolean loading;
    /**
     * 获取最新数据列表
     */
    List<MyReviewMusic> latestItems;

    /**
     * 添加底部尾部
     */
    private void addFooter() {
        footer = new BottomView(getActivity());
        adapter.addFooterView(footer);
    }

    /**
     * List type sent with the requests and echoed as the status of the replies, and the rows of that type.
     */
    int type() {
        return 1;
    }

    /**
     * Picks the review list out of the shared reply event; overriding it together with type()
     * changes which rows that type brings.
     */
    List<MyReviewMusic> items(EventMyMusic event) {
        return event.getListReView();
    }

    /**
     * 请求数据
     */
    private void requestData(boolean isFirst) {
        loading = true;
        // type() goes out with the request and comes back as the event status the handlers compare
        // with.
        MusicApi.getInstance().loadMyMusic(page, TAG, isFirst, type());
    }

    /**
     * 刷新列表
     */
    private void refreshList(boolean notifyAll) {
        // Built on the first reply, so footer stays null until then. Load-more cannot reach the
        // footer earlier, because page equals lastPage until a reply changes page.
        if (adapter == null) {
            WrapContentLinearLayoutManager layoutManager = new
                    WrapContentLinearLayoutManager(getActivity());
            rv_review.setLayoutManager(layoutManager);
            adapter = new MixedMusicAdapter(R.layout
                    .item_review);
            addFooter();
            adapter.setNewData(musicList);
            rv_review.setAdapter(adapter);
        } else {
            // With no header, the new rows start at the old size: 10 rows plus 5 new give a size
            // of 15 and an insert of 5 at 15 - 5 = 10.
            if (notifyAll) {
                adapter.notifyDataSetChanged();
            } else
                adapter.notifyItemRangeInserted(
                        musicList.size() - latestItems.size(), latestItems.size());
        }
        updateFooter();
        load_view.setVisibility(View.GONE);
    }

    /**
     * 初始化刷新
     */
    private void initRefresh() {
        bga_review.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder
                (getActivity(), true);
        refreshViewHolder.setPullDownImageResource(R.drawable.refresh_down);
        refreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.change_refresh);
        refreshViewHolder.setRefreshingAnimResId(R.drawable.refresh_refreshing);
        bga_review.setRefreshViewHolder(refreshViewHolder);
        // 只准上啦加载更多
        bga_review.setPullDownRefreshEnable(false);
    }

    /**
     * The no-data text appears only on the last page; when another page exists, the pull-up hint
     * is shown even for an empty list.
     */
    private void updateFooter() {
        if (page.equals(lastPage)) {
            if (musicList.size() == 0) footer.setCompletedNone("还没有数据哦");
            else footer.showPushToBottom();
        } else {
            footer.setCompletedMoreText("上拉加载更多");
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Refused on the last page or while a request is pending; otherwise the footer shows
        // loading and the current page is requested.
        if (page.equals(lastPage) || loading) {
            bga_review.endLoadingMore();
            return false;
        }
        footer.showLoadMore();
        requestData(false);
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Pull-down refresh is disabled in initRefresh, so this callback does nothing.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable
                                     Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_review, null, false);
        ButterKnife.bind(this, rootView);
        // Registered before requestData so the reply cannot be posted before the fragment is
        // subscribed.
        EventBusHelper.register(this);
        // 初始化加载
        initLoadView();
        // 初始化刷新
        initRefresh();
        // 请求数据
        requestData(true);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        adapter = null;
        // Resetting the list and both pages, not only the adapter, makes the next onCreateView
        // start from page 1 with an empty list.
        musicList = new ArrayList();
        page = "1";
        lastPage = "1";
        super.onDestroyView();
    }

    /**
     * 初始化加载
     */
    private void initLoadView() {
        load_view.setVisibility(View.VISIBLE);
        load_view.showLoading(getActivity(),
                new LoadView.RetryListener() {
                    @Override
                    public void onRetry() {
                        // 请求后台,并且前提条件是没有请求
                        if (!loading) {
                            requestData(false);
                        }
                    }
                });
    }

    // 获取列表数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMyMusic(EventMyMusic event) {
        // 不属于自己的话,不处理.
        if (event.getStatus() != type()) return;
        // Cleared first so that load-more and retry can send again.
        loading = false;
        // 停止刷新
        bga_review.endLoadingMore();
        // 更新数据
        lastPage = page;
        page = event.getP();
        /*
           新加载的数据
         */
        latestItems = items(event);
        musicList.addAll(latestItems);
        refreshList(event.isWait());
    }

    // 获取列表数据失败
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMyMusicIOE(EventMyMusicIOE event) {
        // 不属于自己的话,不处理.
        if(event.getStatus() != type()) return;
        String msg = event.getMsg();
        loading = false;
        // 停止刷新
        bga_review.endLoadingMore();
        // 没有数据时清空列表
        if ("没有数据".equals(msg)) {
            // Here the no-data reply always empties the list, whichever page was requested.
            musicList.clear();
            refreshList(true);
        } else {
            // For other failures, an empty list brings back the load view with its retry, and
            // otherwise the rows stay and a toast is shown.
            if (musicList.size() == 0) {
                load_view.setVisibility(View.VISIBLE);
                load_view.setLoadFailed(getActivity());
            } else {
                CustomToast.instance.showShort(getActivity(), "加载失败");
            }
        }
    }

    /*
        删除我的乐评
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteMyMusic(EventDeleteMyMusic event) {
        // There is no status check, so every delete reply is handled. Only the first row whose id
        // matches is removed, and if nothing matches the list is left unchanged.
        String id = event.getId();
        for (int i = 0; i < musicList.size(); i++) {
            if (musicList.get(i).getId().equals(id)) {
                musicList.remove(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
