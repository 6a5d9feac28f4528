/*
 * Shows the hot comments for one item, named by the "type" and "type_id" arguments, as a single
 * unpaged list. Requests go through MusicApi.loadHotComments, and replies return as
 * EventCommentHot or EventCommentHotIOE events on the main thread, handled only when their type
 * and id match. Load-more and pull-down refresh do nothing here. The list is reloaded only by the
 * first load, a newly added comment, retry, or becoming visible while empty.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.comment.CommentAdapter;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.comment.EventAddComment;
import com.norronia.yueyue.electric.entity.event_bus.comment.EventCommentHot;
import com.norronia.yueyue.electric.entity.event_bus.comment.EventCommentHotIOE;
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

public class HotCommentFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    View rootView;
    @Bind(R.id.bga_hot_comment)
    BGARefreshLayout bga_hot_comment;
    @Bind(R.id.rv_hot_comment)
    RecyclerView rv_hot_comment;
    @Bind(R.id.load_view)
    LoadView load_view;
    BottomView bottomView;


    /**
     * Set by loadData and cleared by either reply handler; it blocks retry and the reload in
     * setUserVisibleHint while a request is pending.
     */
    boolean isLoading;
    CommentAdapter adapter;

    /**
     * Given to the adapter once through setNewData; replies clear or extend this same list before
     * notifying the adapter.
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
        // Hands the list view to subscribers of EventSetContainer as soon as it is bound, not only
        // when the page becomes visible.
        EventBus.getDefault().post(new EventSetContainer(rv_hot_comment,5));
        // Must run before loadData, because type and typeId go with the request and are compared
        // in each handler.
        readArguments();
        setupLoadView();
        setupRefresh();
        loadData(true);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // A later view recreation then builds a new adapter in updateAdapter; unregistering stops
        // replies from reaching the unbound views.
        adapter = null;
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        super.onDestroyView();
    }

    /**
     * 加载更多评论
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        //不需要加载更多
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
        // After a comment is added to this item, the hot list is fetched again with wait=true so
        // the reply replaces it.
        if (this.type.equals(type) && typeId.equals(type_id)) {
            load_view.setVisibility(View.VISIBLE);
            loadData(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCommentHot(EventCommentHot event) {
        String type = event.getType();
        String type_id = event.getType_id();
        if (this.type.equals(type) && typeId.equals(type_id)) {
            isLoading = false;
            bga_hot_comment.endRefreshing();
            newComments = event.getList();
            boolean wait = event.isWait();

            // With wait set the list is replaced; otherwise the batch is appended, as happens for
            // a retry.
            if (wait) {
                comments.clear();
            }

            comments.addAll(newComments);
            updateAdapter(wait);
        }
    }


    /**
     * 获取热门评论的友好、网络错误的请求返回(非crash)处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCommentHotIOE(EventCommentHotIOE event) {
        String type = event.getType();
        String type_id = event.getType_id();
        if (this.type.equals(type) && typeId.equals(type_id)) {

            String msg = event.getMsg();

            isLoading = false;
            bga_hot_comment.endRefreshing();
            // This message counts as an empty result rather than a failure: the list is cleared
            // and the footer shows the empty text.
            if ("暂无数据".equals(msg)) {
                comments.clear();
                updateAdapter(true);
            } else {
                // With nothing shown, the failure view appears and its retry listener from
                // setupLoadView calls loadData. Otherwise the shown comments stay and a toast
                // reports the failure.
                if (comments.size() == 0) {
                    load_view.setVisibility(View.VISIBLE);
                    load_view.setLoadFailed(getActivity());
                } else {
                    CustomToast.instance.showShort(getActivity(), "加载失败");
                }
            }
        }
    }


    /**
     * 加载评论
     */
    private void loadData(boolean wait) {
        isLoading = true;
        // No page number is sent; the handlers branch on the event's isWait() to replace or
        // append.
        MusicApi.getInstance().loadHotComments(type, typeId, wait);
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
        // The first reply builds the adapter around comments and adds the footer; later replies
        // only notify it.
        if (adapter == null) {
            WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
            rv_hot_comment.setLayoutManager(layoutManager);
            rv_hot_comment.setHasFixedSize(true);
            rv_hot_comment.setNestedScrollingEnabled(false);
            adapter = new CommentAdapter(R.layout.item_comment);
            adapter.setType(type);
            adapter.setTypeId(typeId);
            adapter.setNewData(comments);
            setupItemClick();
            addFooter();
            rv_hot_comment.setAdapter(adapter);

        } else {
            if (wait) {
                adapter.notifyDataSetChanged();
            } else {
                // New rows sit at the end: 12 shown after appending a batch of 4 gives an insert
                // of 4 rows from position 8.
                adapter.notifyItemRangeInserted(comments.size() - newComments.size(), newComments.size());
            }
        }
        updateFooter();
        // Hides the loading or failure view once any reply has been shown.
        load_view.setVisibility(View.GONE);
    }

    private void setupItemClick() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
            }
        });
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

    private void updateFooter() {
        // Without paging, the footer only distinguishes an empty list from a finished one.
        if (comments.size() == 0) {
            bottomView.setCompletedNone("还没有数据哦");
        } else {
            bottomView.showPushToBottom();
        }
    }


    private void setupLoadView() {
        load_view.setVisibility(View.VISIBLE);
        // Retry sends wait=false, so a successful reply is appended to whatever comments are
        // shown.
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
            // The hint can arrive before onCreateView, when no views exist yet.
            if (rootView == null) {
                return;
            }
            // Becoming visible with an empty list and no pending request triggers a fresh load,
            // for example after an earlier failure.
            if (comments.size() == 0&&!isLoading) {
                loadData(true);
            }
            EventBus.getDefault().post(new EventSetContainer(rv_hot_comment,5));
        }
    }

}
