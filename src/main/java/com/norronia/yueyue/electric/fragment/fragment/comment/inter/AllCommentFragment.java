/*
 * Shows every comment for one item, named by the "type" and "type_id" arguments, a page at a time.
 * onCreateView binds the views, registers on the event bus and asks MusicApi for page one. The
 * reply arrives later as an EventCommentAll or EventCommentAllIOE event on the main thread. Each
 * reply replaces or extends the comments list the adapter shows, and the page and lastPage strings
 * decide whether pulling up fetches more.
 */
package com.norronia.yueyue.electric.fragment.fragment.comment.inter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.comment.CommentAdapter;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.comment.EventAddComment;
import com.norronia.yueyue.electric.entity.event_bus.comment.EventCommentAll;
import com.norronia.yueyue.electric.entity.event_bus.comment.EventCommentAllIOE;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventSetContainer;
import com.norronia.yueyue.electric.entity.normal_entity.comment.Comment;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.widget.CustomToast;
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

public class AllCommentFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    View rootView;
    @Bind(R.id.bga_hot_comment)
    BGARefreshLayout bga_hot_comment;
    @Bind(R.id.rv_hot_comment)
    RecyclerView rv_hot_comment;
    @Bind(R.id.load_view)
    LoadView load_view;
    BottomView bottomView;


    /**
     * True from loadData until a matching success or error event arrives; load-more and retry do
     * nothing while it is set.
     */
    boolean isLoading;
    CommentAdapter adapter;
    /**
     * Page to request next, replaced after each success by the page value the reply carries.
     */
    String page = "1";
    /**
     * Page last requested; when a reply's page equals it, the two match and no more pages are
     * offered. Both start at "1", so load-more is refused until the first reply arrives.
     */
    String lastPage = "1";
    /**
     * Given to the adapter once through setNewData; later loads clear or extend this same list and
     * then notify the adapter.
     */
    List<Comment> comments = new ArrayList<>();
    List<Comment> newComments = new ArrayList<>(1);

    String type;
    String typeId;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_hot_comment, null, false);
        ButterKnife.bind(this, rootView);
        EventBusHelper.register(this);
        readArguments();
        setupLoadView();
        setupRefresh();
        loadData(true);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Clearing adapter and rootView makes a recreated view build a fresh adapter, and makes
        // setUserVisibleHint return early until then.
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        adapter = null;
        rootView = null;
        super.onDestroyView();
    }

    /**
     * 加载更多评论
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        //如果正在加载，或者没有更多数据  则取消加载
        if (!isLoading && !page.equals(lastPage)) {
            // Runs only when no request is pending and more pages exist; otherwise endRefreshing
            // closes the load-more indicator at once.
            bottomView.showLoadMore();
            loadData(false);
        } else {
            bga_hot_comment.endRefreshing();
        }
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Override
    public boolean onBackPressed() {
        return false;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddCommentSuccess(EventAddComment addComment) {
        String type = addComment.getType();
        String type_id = addComment.getType_id();
        // Events come for any item, so only one matching this fragment is handled. Paging restarts
        // at page one, and wait=true makes the reply replace the list.
        if (this.type.equals(type) && typeId.equals(type_id)) {
            lastPage = "1";
            page = "1";
            load_view.setVisibility(View.VISIBLE);
            loadData(true);
        }
    }

    /**
     * 获取所有评论的友好、网络错误的请求返回(非crash)处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCommentAllIOE(EventCommentAllIOE event) {
        String type = event.getType();
        String type_id = event.getType_id();
        if (this.type.equals(type) && typeId.equals(type_id)) {

            String msg = event.getMsg();

            isLoading = false;
            bga_hot_comment.endRefreshing();
            // This message is treated as an empty result rather than a failure: the list is
            // cleared and the footer shows the empty text.
            if ("暂无数据".equals(msg)) {
                comments.clear();
                updateAdapter(true);
            } else {
                // With nothing shown, the full-page failure view appears and its retry listener
                // from setupLoadView calls loadData. Otherwise the existing comments stay and a
                // toast reports the failure.
                if (comments.size() == 0) {
                    load_view.setVisibility(View.VISIBLE);
                    load_view.setLoadFailed(getActivity());
                } else {
                    CustomToast.instance.showShort(getActivity(), "加载失败");
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCommentAll(EventCommentAll event) {
        String type = event.getType();
        String type_id = event.getType_id();
        if (this.type.equals(type) && typeId.equals(type_id)) {
            isLoading = false;
            bga_hot_comment.endRefreshing();
            newComments = event.getList();
            // lastPage must take the requested page before page is overwritten. For example,
            // requesting "2" and getting back "3" keeps load-more open, while getting back "2"
            // closes it.
            lastPage = page;
            page = event.getP();

            boolean wait = event.isWait();

            if (wait) {
                comments.clear();
            }

            comments.addAll(newComments);
            updateAdapter(wait);
        }
    }



    /**
     * 加载评论
     */
    private void loadData(boolean wait) {
        // Only marks a request as pending and starts it; results arrive solely through the event
        // handlers, which branch on the event's isWait().
        isLoading = true;
        MusicApi.getInstance().loadAllComments(type, typeId, page, wait);
    }

    private void addFooter() {
        bottomView = new BottomView(getActivity());
        adapter.addFooterView(bottomView);
        if (comments.size() == 0) {
            bottomView.setCompletedNone("还没有数据哦");
        } else {
            bottomView.showPushToBottom();
        }
    }

    private void updateAdapter(boolean wait) {
        if (adapter == null) {
            WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
            rv_hot_comment.setLayoutManager(layoutManager);
            rv_hot_comment.setHasFixedSize(true);
            rv_hot_comment.setNestedScrollingEnabled(false);
            adapter = new CommentAdapter(R.layout.item_comment);
            adapter.setType(type);
            adapter.setTypeId(typeId);
            adapter.setNewData(comments);
            addFooter();
            rv_hot_comment.setAdapter(adapter);

        } else {
            if (wait) {
                adapter.notifyDataSetChanged();
            } else {
                // Appended rows sit at the end: 20 shown plus a batch of 10 gives size 30, so 10
                // rows are inserted from position 20.
                adapter.notifyItemRangeInserted(comments.size() - newComments.size(), newComments.size());
            }
        }
        updateFooter();
        load_view.setVisibility(View.GONE);
    }

    private void updateFooter() {
        // Equal pages mean nothing more to load, so the footer shows the empty text or the
        // end-of-list state; otherwise it invites pulling up.
        if (page.equals(lastPage)) {
            if (comments.size() == 0) {
                bottomView.setCompletedNone("还没有数据哦");
            } else {
                bottomView.showPushToBottom();
            }
        } else {
            bottomView.setCompletedMoreText("上拉加载更多");
        }
    }



    private void setupRefresh() {
        bga_hot_comment.setDelegate(this);

        //刷新控件初始化
        RefreshViewHolder mRefreshViewHolder = new RefreshViewHolder(getActivity(), true);
        //设置下拉刷新箭头
        mRefreshViewHolder.setPullDownImageResource(R.drawable.refresh_down);
        //下拉变换箭头方向
        mRefreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.change_refresh);
        //刷新中的动画
        mRefreshViewHolder.setRefreshingAnimResId(R.drawable.refresh_refreshing);
        bga_hot_comment.setRefreshViewHolder(mRefreshViewHolder);

        /**
         * 不允许下拉刷新
         */
        bga_hot_comment.setPullDownRefreshEnable(false);
    }




    private void setupLoadView() {
        load_view.setVisibility(View.VISIBLE);
        // Retry requests the current page with wait=false, so a successful reply is appended
        // rather than replacing the list.
        load_view.showLoading(getActivity(), new LoadView.RetryListener() {
            @Override
            public void onRetry() {
                if (!isLoading) {
                    loadData(false);
                }
            }
        });
    }

    private void readArguments() {
        // The fragment needs an arguments bundle with both keys, since each handler calls equals
        // on type and typeId.
        type = getArguments().getString("type");
        typeId = getArguments().getString("type_id");
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (rootView == null) {
                return;
            }
            EventBus.getDefault().post(new EventSetContainer(rv_hot_comment,5));
        }
    }

}
