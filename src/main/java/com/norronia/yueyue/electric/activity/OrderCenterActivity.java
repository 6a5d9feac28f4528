/*
 * Shows a paged list of orders with pull-to-refresh and load-more. Each request goes through
 * AccountApi.getOrderList, tagged with this class's simple name, and the result arrives on the
 * main thread as EventOrder or EventOrderIOE. The loading flag is set when a request is sent and
 * cleared by either handler, so refresh and load-more are refused while a request is in flight.
 * The list counts as complete when currentPage equals lastPage, which both blocks load-more and
 * picks the footer text. The adapter, header and footer are built by the first result that reaches
 * refreshOrderList; later results only notify the adapter.
 */
package com.norronia.yueyue.electric.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.baseActivity.BaseSwipeNoFragmentActivity;
import com.norronia.yueyue.electric.adapter.order.OrderAdapter;
import com.norronia.yueyue.electric.api.AccountApi;
import com.norronia.yueyue.electric.entity.event_bus.me.order.EventOrder;
import com.norronia.yueyue.electric.entity.event_bus.me.order.EventOrderIOE;
import com.norronia.yueyue.electric.entity.normal_entity.me.Order;
import com.norronia.yueyue.electric.util.activity.ActivityHelper;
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

public class OrderCenterActivity extends BaseSwipeNoFragmentActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {


    @Bind(R.id.rl_title_view)
    RelativeLayout rl_title_view;
    @Bind(R.id.iv_back_local)
    ImageView iv_back_local;
    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;
    @Bind(R.id.bga_order)
    BGARefreshLayout bga_order;
    @Bind(R.id.rv_order)
    RecyclerView rv_order;
    @Bind(R.id.load_view)
    LoadView load_view;

    String tag;
    /**
     * Null until the first result builds the adapter. Every path that touches it runs only after
     * orders is non-empty or refreshOrderList has run.
     */
    BottomView bottomView;
    OrderAdapter adapter;
    /**
     * currentPage is the page the next request asks for, and each EventOrder replaces it with the
     * event's P value. lastPage takes the value currentPage had before that. Example: request "1"
     * gets P "2", so the pair becomes "1"/"2" and more can be loaded. Request "2" then gets P "2",
     * so both are "2" and the list is complete. Both start as "1", so load-more is refused until a
     * result moves them apart.
     */
    String currentPage = "1";
    String lastPage = "1";
    List<Order> orders = new ArrayList<>();
    boolean loading;
    /**
     * The pages held before a pull-to-refresh, put back if that refresh fails with orders shown.
     */
    String pageBeforeRefresh;
    String lastPageBeforeRefresh;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = this.getClass().getSimpleName();
        ActivityHelper.init(this);
        setContentView(R.layout.activity_order_center);
        ButterKnife.bind(this);
        EventBusHelper.register(this);
        initTitle();
        initLoadView();
        initBackButton();
        initRefresh();
        // The first load is not a refresh, so its orders are appended to the empty list.
        loadOrders(false);
    }

    private void initBottomView() {
        bottomView = new BottomView(this);
        adapter.setFooterView(bottomView);
        // refreshOrderList calls updateBottomState straight after this, so this text is at once
        // set again from the page state.
        if (orders.size() == 0)
            bottomView.setCompletedNone("还没有数据哦");
        else
            bottomView.showPushToBottom();
    }

    private void addHeaderView() {
        // Inflated against rv_order for its layout params but not attached (false), because the
        // adapter adds it as the header.
        View view = LayoutInflater.from(this).inflate(R.layout.header_order, rv_order, false);
        adapter.setHeaderView(view);
    }

    /**
     * Only marks a request as running and sends it. The list changes when the reply event arrives,
     * and onEventOrder clears the list when that event reports a refresh.
     */
    private void loadOrders(boolean isRefresh) {
        loading = true;
        AccountApi.getInstance().getOrderList(tag,currentPage, isRefresh);
    }

    private void refreshOrderList() {
        // orders is the same list the adapter was given, so later results only need a notify after
        // orders has been changed in place.
        if (adapter == null) {
            WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(this);
            rv_order.setLayoutManager(mLayoutManager);
            adapter = new OrderAdapter(orders,this);
            addHeaderView();
            initBottomView();
            rv_order.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        updateBottomState();
        load_view.setVisibility(View.GONE);
    }

    private void initRefresh() {
        bga_order.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(this, true);
        refreshViewHolder.setPullDownImageResource(R.drawable.refresh_down);
        refreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.change_refresh);
        refreshViewHolder.setRefreshingAnimResId(R.drawable.refresh_refreshing);
        bga_order.setRefreshViewHolder(refreshViewHolder);
        bga_order.setPullDownRefreshEnable(true);
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh that starts during a running request is ended at once and dropped. Otherwise
        // both pages are saved, then reset to "1" so the first page is fetched again.
        if (loading) {
            bga_order.endRefreshing();
            return;
        }
        pageBeforeRefresh = currentPage;
        lastPageBeforeRefresh = lastPage;
        currentPage = lastPage = "1";
        loadOrders(true);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Refused while a request is running or once the list is complete. Clearing
        // pageBeforeRefresh means a failed load-more keeps the current pages, rather than putting
        // back pages saved by an earlier refresh.
        if (loading || currentPage.equals(lastPage)) {
            bga_order.endLoadingMore();
            return false;
        } else {
            bottomView.showLoadMore();
            pageBeforeRefresh = null;
            loadOrders(false);
            return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOrder(EventOrder e_order) {
        loading = false;
        // Both indicators are ended because the reply may belong to a refresh or to a load-more.
        bga_order.endLoadingMore();
        bga_order.endRefreshing();
        // Shifts the pair as traced at currentPage: the page just requested becomes lastPage, and
        // the event's P becomes the next page to ask for.
        lastPage = currentPage;
        currentPage = e_order.getP();
        boolean isRefresh = e_order.isRefresh();
        List<Order> addOrders = e_order.getList();
        if (isRefresh) {
            orders.clear();
        }
        orders.addAll(addOrders);
        refreshOrderList();
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOrderIOE(EventOrderIOE e_orderIOE){
        String errorMsg = e_orderIOE.getMsg();
        loading = false;
        bga_order.endLoadingMore();
        bga_order.endRefreshingWithError();
        // The server's no-data message counts as an empty result, not a failure. On the first
        // page the list is cleared and the empty footer is shown; on a later page it is complete.
        if ("没有数据".equals(errorMsg)) {
            if ("1".equals(currentPage))
                orders.clear();
            lastPage = currentPage;
            refreshOrderList();
        } else {
            // With no orders shown, the full-screen load view takes over and offers a retry. With
            // orders shown, the list stays and only a toast reports the failure.
            if (orders.size() == 0) {
                load_view.setVisibility(View.VISIBLE);
                load_view.setLoadFailed(this);
            } else {
                // Set by a pull-to-refresh and cleared by load-more, so after a failed refresh the
                // footer goes back to the pages in use before it.
                if (pageBeforeRefresh != null) {
                    currentPage = pageBeforeRefresh;
                    lastPage = lastPageBeforeRefresh;
                }
                updateBottomState();
                CustomToast.instance.showShort(this, "加载失败");
            }
        }
    }

    /**
     * Equal pages mean there is nothing more to load. The footer then shows the empty text or the
     * count, so 12 orders give "共12个订单"; otherwise it prompts a pull for more.
     */
    private void updateBottomState() {
        if (currentPage.equals(lastPage)) {
            if (orders.size() == 0)
                bottomView.setCompletedNone("还没有数据哦");
            else
                bottomView.setCompletedText("共" + orders.size() + "个订单");
        } else {
            bottomView.setCompletedMoreText("上拉加载更多");
        }
    }

    private void initBackButton() {
        iv_back_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initLoadView() {
        load_view.setVisibility(View.VISIBLE);
        load_view.showLoading(this, new LoadView.RetryListener() {
            @Override
            public void onRetry() {
                // A retry reloads as a refresh so any orders held are replaced, and it is skipped
                // while a request is still running.
                if (!loading)
                    loadOrders(true);
            }
        });
    }

    private void initTitle() {
        tv_title_view_name.setVisibility(View.VISIBLE);
        tv_title_view_name.setText("订单中心");
    }


}
