/*
 * Shows a paged list of notices fetched through MusicApi, with load-more paging, an inline details
 * overlay and a full-page loading or failure view. onCreateView registers on the event bus and
 * requests the first page. The results arrive on the main thread as EventNoticeList or
 * EventNoticeListIOE; the first is appended to notices before the adapter is built or refreshed.
 * loading, nextPage and currentPage are shared by the load-more delegate, the retry listener and
 * both handlers, and onDestroyView resets them so a new view starts again from page "1".
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.drag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.adapter.notice.NoticeAdapter;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventCloseMainSliding;
import com.norronia.yueyue.electric.entity.event_bus.notice_message.EventNoticeList;
import com.norronia.yueyue.electric.entity.event_bus.notice_message.EventNoticeListIOE;
import com.norronia.yueyue.electric.entity.normal_entity.message.NoticeMessage;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.http.HttpClient;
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

public class NoticeMessageFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    View rootView;
    BottomView footerView;
    NoticeAdapter adapter;
    List<NoticeMessage> noticeList;

    /**
     * Attached to the list and delete requests so that onDestroyView can cancel them.
     */
    String requestTag = NoticeMessageFragment.class.getSimpleName();
    String cancelTag = NoticeMessageFragment.class.getSimpleName();
    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;
    @Bind(R.id.rl_title_view)
    RelativeLayout rl_title_view;
    @Bind(R.id.iv_back_local)
    ImageView iv_back_local;
    @Bind(R.id.bga_notice)
    BGARefreshLayout bga_notice;
    @Bind(R.id.rv_notice)
    RecyclerView rv_notice;
    @Bind(R.id.load_view)
    LoadView load_view;
    @Bind(R.id.sv_notice_details)
    ScrollView sv_notice_details;
    @Bind(R.id.tv_notice_details)
    TextView tv_notice_details;
    /**
     * True from the moment a request is sent until either result event arrives, which blocks a
     * second load from retry or load-more.
     */
    boolean loading = false;
    /**
     * nextPage is the page to request next and currentPage is the one last received; after a
     * response they are equal only when the returned p matches the page just requested, and the
     * code treats that as the last page.
     */
    String nextPage = "1";
    String currentPage = "1";
    /**
     * Backing list shared with the adapter, so new pages appear by appending here and then
     * notifying.
     */
    List<NoticeMessage> notices = new ArrayList<>();

    private void addFooterView() {
        footerView = new BottomView(getActivity());
        // footerView exists only after the first refreshList, so updateFooter and load-more depend
        // on the adapter having been built.
        adapter.addFooterView(footerView);
    }

    //加载通知
    private void loadNotices(boolean isShow) {
        loading = true;
        MusicApi.getInstance().loadNoticeList(nextPage, requestTag, isShow);
    }

    //刷新列表
    private void refreshList() {
        // The adapter is built once per view, on the first result, together with its footer and
        // click listener; later pages only notify, because the adapter already holds notices.
        if (adapter == null) {
            rv_notice.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            adapter = new NoticeAdapter(R.layout.item_notice_list, notices);
            addFooterView();
            setItemClickListener();
            rv_notice.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        updateFooter();
        load_view.setVisibility(View.GONE);
    }

    private void setItemClickListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes notices directly. The read flag is set locally to "1", the
                // content is shown in the overlay, and deleteRecord is sent with the notice id.
                NoticeMessage noticeMessage = notices.get(position);
                noticeMessage.setRead_status("1");
                adapter.notifyDataSetChanged();
                String content = noticeMessage.getContent();
                //显示通知内容
                sv_notice_details.setVisibility(View.VISIBLE);
                tv_notice_details.setText(content);
                MusicApi.getInstance().deleteRecord(requestTag, noticeMessage.getId());
            }
        });
    }

    private void initRefresh() {
        bga_notice.setDelegate(this);
        RefreshViewHolder holder = new RefreshViewHolder(getActivity(), true);
        holder.setPullDownImageResource(R.drawable.refresh_down);
        holder.setChangeToReleaseRefreshAnimResId(R.drawable.change_refresh);
        holder.setRefreshingAnimResId(R.drawable.refresh_refreshing);

        bga_notice.setRefreshViewHolder(holder);
        // Pull-down refresh is turned off, so paging is driven only by load-more.
        bga_notice.setPullDownRefreshEnable(false);
    }

    private void updateFooter() {
        // Example: the first response returns p "2", so currentPage "1" and nextPage "2" differ
        // and the footer offers more; if loading page "2" returns p "2", both are "2" and the
        // footer shows the total or the empty text.
        if (nextPage.equals(currentPage)) {
            //最后一页
            if (notices.size() == 0) {
                footerView.setCompletedNone("还没有数据哦");
            } else {
                footerView.setCompletedMoreText("共" + notices.size() + "条通知");
            }
        } else {
            //其它页
            footerView.setCompletedMoreText("上拉加载更多");
        }
    }

    //返回按钮监听
    private void initBackButton() {
        iv_back_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initLoadView() {
        load_view.setVisibility(View.VISIBLE);
        load_view.showLoading(getActivity(), new LoadView.RetryListener() {
            @Override
            public void onRetry() {
                // A retry is ignored while a request is already in flight.
                if (!loading) loadNotices(false);
            }
        });
    }

    //初始化标题
    private void initTitle() {
        tv_title_view_name.setVisibility(View.VISIBLE);
        tv_title_view_name.setText("通知");
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // endLoadingMore is called at once when no request starts; otherwise the result handlers
        // call it. Every branch returns false.
        if (loading) {
            bga_notice.endLoadingMore();
        } else if (nextPage.equals(currentPage)) {
            //最后一页
            bga_notice.endLoadingMore();
        } else {
            //其它页
            footerView.showLoadMore();
            loadNotices(false);
        }
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Override
    public boolean onBackPressed() {
        // Back first closes an open details overlay and only otherwise posts
        // EventCloseMainSliding; it always reports the press as handled.
        if (sv_notice_details.getVisibility() == View.VISIBLE) {
            sv_notice_details.setVisibility(View.GONE);
        } else {
            EventBus.getDefault().post(new EventCloseMainSliding());
        }
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message, null, false);
        ButterKnife.bind(this, rootView);
        // Registration comes before loadNotices so that no result event is missed.
        EventBusHelper.register(this);
        initTitle();
        initLoadView();
        initRefresh();
        initBackButton();
        loadNotices(true);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Resetting the adapter, notices and both page markers makes the next onCreateView rebuild
        // the list from page "1" for the new RecyclerView.
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        HttpClient.getInstance().cancelByTag(requestTag);
        HttpClient.getInstance().cancelByTag(cancelTag);
        adapter = null;
        notices.clear();
        nextPage = "1";
        currentPage = "1";
        loading = false;
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNoticeList(EventNoticeList event) {
        loading = false;
        bga_notice.endLoadingMore();
        // The page just requested becomes current, and the server's p becomes the next page to ask
        // for.
        currentPage = nextPage;
        nextPage = event.getP();
        noticeList = event.getList();
        notices.addAll(noticeList);
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNoticeListIOE(EventNoticeListIOE event) {
        loading = false;
        bga_notice.endLoadingMore();
        // With nothing loaded yet, the failure state is shown in load_view; otherwise the loaded
        // list stays and only the message is toasted.
        if (notices.size() == 0) {
            load_view.setVisibility(View.VISIBLE);
            load_view.setLoadFailed(getActivity());
        } else {
            CustomToast.instance.showShort(getActivity(), event.getMsg());
        }
    }
}
