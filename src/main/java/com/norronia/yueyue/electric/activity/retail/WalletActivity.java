/*
 * Shows the user's coin balance and offers three actions: going back, recharging through a web
 * payment page, or opening the revenue details screen. onCreate binds views and registers for bus
 * events before it reads cached user info. If no info is cached, it requests it and waits for
 * EventUserInfo to hide the loader and fill in the balance. Error events for cash-number edits are
 * shown as toasts, and onDestroy undoes the binding and registration and cancels requests sent
 * with this class's tag.
 */
package com.norronia.yueyue.electric.activity.retail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.WebActivity;
import com.norronia.yueyue.electric.activity.baseActivity.BaseSwipeNoFragmentActivity;
import com.norronia.yueyue.electric.api.AccountApi;
import com.norronia.yueyue.electric.config.ApiUrls;
import com.norronia.yueyue.electric.entity.event_bus.me.EventUserInfo;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventEditCashNumber;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventEditCashNumberIOE;
import com.norronia.yueyue.electric.entity.normal_entity.me.UserInfo;
import com.norronia.yueyue.electric.util.LoginNavigator;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.cache.MusicStore;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.util.activity.ActivityHelper;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.loading.LoadView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalletActivity extends BaseSwipeNoFragmentActivity {

    /**
     * Simple class name, used as the HTTP tag for user-info requests and compared with the class
     * named in EventEditCashNumber.
     */
    String tag = this.getClass().getSimpleName();

    UserInfo userInfo;
    @Bind(R.id.iv_back_local)
    ImageView ivBackLocal;
    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;
    @Bind(R.id.tv_balance)
    TextView tv_balance;
    @Bind(R.id.btn_recharge)
    TextView btn_recharge;
    @Bind(R.id.load_view)
    LoadView load_view;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(this);
        setContentView(R.layout.activity_wallet);
        ButterKnife.bind(this);
        EventBusHelper.register(this);
        loadUserInfo();
        initTitle();
    }

    private void loadUserInfo() {
        userInfo = MusicStore.getInstance().getUserInfo();
        // Without cached info the load view stays up until onEventUserInfo hides it once the
        // request answers.
        if (userInfo == null) AccountApi.instance().requestUserInfo(false, tag);
        else {
            load_view.setVisibility(View.GONE);
            showBalance();
        }
    }

    private void showBalance() {
        tv_balance.setText(userInfo.getCoin());
    }

    private void initTitle() {
        tv_title_view_name.setText("钱包");
    }


    @Override
    public void onDestroy() {
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        HttpClient.getInstance().cancelByTag(tag);
        super.onDestroy();
    }

    @OnClick({R.id.iv_back_local, R.id.btn_recharge, R.id.btn_income})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_local:
                this.finish();
                break;
            case R.id.btn_recharge:
                // An empty stored uid counts as logged out: the user sees a toast and the login
                // screen, and no payment page opens.
                String uid = SpUtils.getStringDefault("uid", "");
                if ("".equals(uid)) {
                    CustomToast.instance.showShort(this, "请先登录");
                    LoginNavigator.startLoginActivity();
                    return;
                }
                Intent intent = new Intent(WalletActivity.this, WebActivity.class);
                // The uid is appended directly to the payment URL, which is passed to WebActivity
                // as an extra together with a title and a pay flag.
                intent.putExtra("url", ApiUrls.payIndexUrl + uid);
                intent.putExtra("title", "充值中心");
                intent.putExtra("pay", true);
                startActivity(intent);
                break;
            case R.id.btn_income:
                startActivity(new Intent(this, RevenueDetailsActivity.class));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfo(EventUserInfo event) {
        // Takes fresh values from the store rather than from the event, then hides the loader and
        // shows the coin balance.
        userInfo = MusicStore.getInstance().getUserInfo();
        load_view.setVisibility(View.GONE);
        showBalance();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddCashNumber(EventEditCashNumber event) {
        String className = event.getTagClass();
        if (!tag.equals(className)) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddCashNumberIOE(EventEditCashNumberIOE event) {
        // Shows the message carried by the event as a toast.
        CustomToast.instance.showMessage(event.getMsg());
    }
}
