/*
 * Shows the user's referral screen: the invite code, a notice text and a list of invitation
 * records. onCreate binds the views, registers on the event bus and starts two AccountApi requests
 * tagged with className. Results arrive as EventBus events on the main thread, and the record
 * handlers drop any event whose tag is not this class name. Record events append to inviteList,
 * which backs the RetailInviteAdapter created on first use. Failure events choose between the
 * empty-state view and a toast. onDestroy undoes the binding, the registration and the pending
 * requests, in that order.
 */
package com.norronia.yueyue.electric.activity.retail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.norronia.yueyue.electric.entity.event_bus.retail.EventRetailMsg;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventRetailMsgIOE;
import com.norronia.yueyue.electric.util.activity.ActivityHelper;
import com.norronia.yueyue.electric.util.cache.MusicStore;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.update.AppUtil;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RetailActivity extends BaseSwipeNoFragmentActivity {
    /**
     * Serves both as the request tag and as the filter in the event handlers. It is the simple
     * class name, so every instance of this screen shares the same tag.
     */
    String className = this.getClass().getSimpleName();

    private RetailInviteAdapter adapter;

    /**
     * Shared with the adapter once it exists. onEventRetail appends to this list and notifies the
     * adapter rather than replacing the list.
     */
    private List inviteList = new ArrayList();


    @Bind(R.id.iv_back_local)
    ImageView ivBackLocal;
    @Bind(R.id.invite_code_tv)
    TextView invite_code;
    @Bind(R.id.rcv_retail_list)
    RecyclerView rcvRetailList;
    @Bind(R.id.retail_share_btn)
    Button retail_share_btn;
    @Bind(R.id.retail_tv_more)
    TextView tv_more_invite;
    @Bind(R.id.tv_notice)
    TextView tv_notice;

    @Bind(R.id.tv_not_invitation)
    View tv_not_invitation;


    private void requestData()
    {
        // Neither call returns data here. The screen updates only in the event handlers below.
        AccountApi.getInstance().requestRetailMsg(className);
        AccountApi.getInstance().requestRetailList(0, ApiUrls.distributionRecordUrl, className, "1", false);
    }

    private void showInviteCode()
    {
        // Expects MusicStore to already hold user info. The tap handler reads the code again, so a
        // later change is copied but not redisplayed.
        invite_code.setText("复制我的邀请码：" + MusicStore.getInstance().getUserInfo().getInvite_code());
    }

    private void initAdapter() {
        // The layout manager and adapter are created at most once, on the first non-empty batch.
        // Later batches only notify the adapter.
        if (adapter == null) {
            WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
            rcvRetailList.setLayoutManager(layoutManager);

            adapter = new RetailInviteAdapter<>(R.layout.item_invite_record, inviteList);

            rcvRetailList.setAdapter(adapter);
        }
    }

    private void setupListeners() {
        // 点击邀请码
        invite_code.setOnClickListener(view -> {
            String codeStr = MusicStore.getInstance().getUserInfo().getInvite_code();
            AppUtil.copyToClipboard(codeStr);
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(this);
        setContentView(R.layout.activity_retail);

        ButterKnife.bind(this);

        // Registered before requestData so that responses have a subscriber.
        EventBusHelper.register(this);

        showInviteCode();
        
        requestData();
        setupListeners();
    }

    @Override
    public void onDestroy() {
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        // Cancels requests still pending under this screen's tag.
        HttpClient.getInstance().cancelByTag(className);
        super.onDestroy();
    }

    @OnClick({R.id.retail_share_btn, R.id.retail_tv_more, R.id.iv_back_local, R.id.tv_not_invitation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_local:
                finish();
                break;
            case R.id.retail_share_btn:
            // The share button and the empty-state view both open the share screen.
            case R.id.tv_not_invitation:
                Intent it = new Intent(this, RetailShareActivity.class);
                startActivity(it);
                break;
            case R.id.retail_tv_more:
                Intent recordItent = new Intent(this, RetailRecordActivity.class);
                startActivity(recordItent);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRetail(EventRetail response) {

        // Each event carries the tag of the screen that made the request. Any other tag means the
        // response belongs to another screen, so it is ignored.
        if (!className.equals(response.getTagClass())) {
            return;
        }

        // Appends, so EventRetail events for this tag accumulate. For example, a batch of 3
        // followed by a batch of 2 leaves 5 rows.
        inviteList.addAll(response.getRetaillists());

        // The empty view shows only while the accumulated list is empty. With any rows it is
        // hidden and the adapter is built if needed.
        if (inviteList.size() == 0) {
            tv_not_invitation.setVisibility(View.VISIBLE);
        } else {
            tv_not_invitation.setVisibility(View.GONE);
            initAdapter();
            adapter.notifyDataSetChanged();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRetailIOE(EventRetailIOE response) {

        if (!className.equals(response.getTagClass())) {
            return;
        }

        // On failure with no rows, the empty view and a no-data toast are shown. If rows already
        // exist they stay, and a load-failed toast is shown instead.
        if (inviteList.size() == 0) {
            tv_not_invitation.setVisibility(View.VISIBLE);
            CustomToast.instance.showShort(this, "没有数据");
        } else {
            CustomToast.instance.showShort(this, "加载失败");
        }

    }

    /**
     * Shares its name with the record handler, but EventBus dispatches on the parameter type. This
     * one checks no tag and applies every EventRetailMsg to the notice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRetail(EventRetailMsg response) {
        tv_notice.setText(response.getNotice());
    }

    /**
     * A failed notice request leaves the notice text unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRetailIOE(EventRetailMsgIOE response) {
    }
}
