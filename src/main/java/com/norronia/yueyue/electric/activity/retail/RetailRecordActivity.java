/*
 * Shows the current user's invitation records as a paged list, with totals for invitations and
 * coins. onCreate sets up the pull-up layout and sends the first page request. The result arrives
 * on the main thread as an EventRetail or EventRetailIOE, filtered by tagName, and is appended to
 * records before refreshList creates or notifies the adapter. Paging rests on two strings:
 * pageNumber is sent with each request and replaced by the page the response returns, while
 * lastPageNumber keeps the previous value, so equal values mean there is nothing more to load.
 */
package com.norronia.yueyue.electric.activity.retail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.baseActivity.BaseSwipeNoFragmentActivity;
import com.norronia.yueyue.electric.invite.RetailInviteAdapter;
import com.norronia.yueyue.electric.api.AccountApi;
import com.norronia.yueyue.electric.config.ApiUrls;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventRetail;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventRetailIOE;
import com.norronia.yueyue.electric.entity.normal_entity.retail.RetailInvite;
import com.norronia.yueyue.electric.util.activity.ActivityHelper;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.WrapContentLinearLayoutManager;
import com.norronia.yueyue.electric.widget.loading.BottomView;
import com.norronia.yueyue.electric.widget.myBGA.BGARefreshLayout;
import com.norronia.yueyue.electric.widget.myBGA.RefreshViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 邀请注册记录
 */
public class RetailRecordActivity extends BaseSwipeNoFragmentActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{



    @Bind(R.id.iv_back_local)
    ImageView ivBackLocal;
    @Bind(R.id.tv_title_view_name)
    TextView tvTitleViewName;
    @Bind(R.id.tv_title_view_right)
    TextView tvRight;
    @Bind(R.id.tv_obtained_coin)
    TextView tv_obtained_coin;
    @Bind(R.id.tv_invitation_count)
    TextView tv_invitation_count;
    @Bind(R.id.rcv_retail_list)
    RecyclerView rcvRetailList;
    @Bind(R.id.bga_retail_list)
    BGARefreshLayout bga_retail_list;

    /**
     * Identifies this screen's requests: the API echoes it back in events so only this activity's
     * responses are handled, and onDestroy cancels pending calls by it.
     */
    String tagName = this.getClass().getSimpleName();
    /**
     * True from sending a request until a success or error event arrives, so a pull-up in that
     * window does not send a second request for the same page.
     */
    boolean isRequesting = false;

    ArrayList<RetailInvite> records = new ArrayList<>();
    List<RetailInvite> newItems;
    /**
     * Both start at "1", so until a response changes pageNumber the list counts as fully loaded.
     * Example: if the first response returns "2", last becomes "1" and current "2", which allows
     * one more load.
     */
    String pageNumber = "1";
    String lastPageNumber = "1";

    private RetailInviteAdapter<RetailInvite> adapter;

    private BottomView footerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.attach(this);
        setContentView(R.layout.activity_retail_retail);
        ButterKnife.bind(this);
        EventBusHelper.register(this);
        initRefreshLayout();
        initTitle() ;
        requestRecords();
    }

    private void initTitle(){
        tvTitleViewName.setVisibility(View.VISIBLE);
        tvTitleViewName.setText("邀请记录");
    }

    private void initRefreshLayout() {
        bga_retail_list.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(this, true);
        refreshViewHolder.setPullDownImageResource(R.drawable.refresh_down);
        refreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.change_refresh);
        refreshViewHolder.setRefreshingAnimResId(R.drawable.refresh_refreshing);
        bga_retail_list.setRefreshViewHolder(refreshViewHolder);
        // Only pull-up loading is used, which is why onBGARefreshLayoutBeginRefreshing is empty.
        bga_retail_list.setPullDownRefreshEnable(false);
    }

    @Override
    public void onDestroy() {
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        // Event delivery has just been unregistered, and this cancels this screen's pending HTTP
        // calls as well.
        HttpClient.getInstance().cancelByTag(tagName);
        super.onDestroy();
    }

    private void requestRecords() {
        isRequesting = true;
        // Asynchronous; the outcome comes back through onEventRetail or onEventRetailIOE, tagged
        // with tagName.
        AccountApi.getInstance().requestRetailRecords(0,ApiUrls.distributionRecordUrl, tagName, pageNumber,false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRetail(EventRetail eventRetail){
        if (!tagName.equals(eventRetail.getTagClass())) return;
        isRequesting = false;
        bga_retail_list.endLoadingMore();
        newItems = eventRetail.getRetaillists();
        // The old page must be saved before it is overwritten; the later comparison of the two
        // decides whether more pages exist.
        lastPageNumber = pageNumber;
        pageNumber = eventRetail.getP();
        // newItems stays in a field because refreshList derives the inserted range from it.
        // Example: with 10 records and 5 new items, size becomes 15 and
        // notifyItemRangeInserted(10, 5) is sent.
        records.addAll(newItems);
        refreshList(false);
        tv_invitation_count.setText(String.valueOf(eventRetail.getTotalCount()));
        tv_obtained_coin.setText(eventRetail.getTotalCoin());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRetailIOE(EventRetailIOE eventRetailIOE) {
        if (!tagName.equals(eventRetailIOE.getTagClass())) return;
        isRequesting = false;
        String errMsg = eventRetailIOE.getMsg();
        bga_retail_list.endLoadingMore();
        // The no-data message counts as an empty result rather than a failure: the list is cleared
        // and redrawn, and the adapter is created first if no page had loaded yet.
        if ("没有数据".equals(errMsg)) {
            records.clear();
            refreshList(true);
        } else {
            // Any other error only shows a toast; records and page numbers are left as they are,
            // and isRequesting is already cleared.
            if (records.size() == 0) {
                CustomToast.instance.showMessage("加载失败");
            } else {

                CustomToast.instance.showMessage("加载失败");
            }
        }
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // When a request is running or the page did not change (say both "3"), the spinner is
        // ended at once. Otherwise the request is sent here, and false is returned in either case.
        if (isRequesting || pageNumber.equals(lastPageNumber)) {
            bga_retail_list.endLoadingMore();
            return false;
        } else {
            footerView.showLoadMore();
        }
        requestRecords();
        return false;
    }

    private void setupFooter() {
        footerView = new BottomView(this);
        adapter.addFooterView(footerView);
        if (records.size() == 0) {
            footerView.setCompletedNone("还没有数据哦");
        } else {
            footerView.showPushToBottom();
        }
    }

    private void refreshList(boolean remove) {
        // The first response builds the list; later ones only notify, since the adapter wraps the
        // same records list and sees additions directly.
        if (adapter == null) {
            WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
            rcvRetailList.setLayoutManager(linearLayoutManager);
            rcvRetailList.setHasFixedSize(true);
            rcvRetailList.setNestedScrollingEnabled(false);
            adapter = new RetailInviteAdapter<>(R.layout.item_invite_record, records);
            setupFooter();
            rcvRetailList.setAdapter(adapter);
        } else {
            // remove is true only on the no-data path, where the whole list changed; otherwise
            // only the appended tail is announced.
            if (remove) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemRangeInserted(records.size() - newItems.size(), newItems.size());
            }
        }
        updateFooterState();
    }

    // Unchanged page number means the last page has been reached
    private void updateFooterState() {
        // Equal pages mean the end of the data: empty-state text with no records, the end marker
        // otherwise. Different pages invite a pull-up for more.
        if (pageNumber.equals(lastPageNumber)) {
            if (records.size() == 0) {
                footerView.setCompletedNone("还没有数据哦");
            } else {
                footerView.showPushToBottom();
            }
        } else {
            footerView.setCompletedMoreText("上拉加载更多");
        }
    }

    @OnClick({R.id.iv_back_local})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_local:
                finish();
                break;
        }
    }
}
