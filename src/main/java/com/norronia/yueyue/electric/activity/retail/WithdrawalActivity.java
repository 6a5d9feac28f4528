/*
 * Withdrawal screen. On create it binds the views, registers for events, preselects WeChat, and
 * shows the withdrawable balance from the cached user info, or requests that info over the network
 * tagged with the class name. The reply arrives on the main thread as EventUserInfo. Pressing next
 * checks the payout method, amount, name and account before calling requestCash, and success comes
 * back as EventRequestCash, which returns RESULT_OK and closes the screen. onDestroy unbinds,
 * unregisters and cancels the tagged requests.
 */
package com.norronia.yueyue.electric.activity.retail;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.baseActivity.BaseSwipeNoFragmentActivity;
import com.norronia.yueyue.electric.api.AccountApi;
import com.norronia.yueyue.electric.entity.event_bus.me.EventUserInfo;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventRequestCash;
import com.norronia.yueyue.electric.entity.normal_entity.me.UserInfo;
import com.norronia.yueyue.electric.util.activity.ActivityHelper;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.util.cache.MusicStore;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.loading.LoadView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提现
 */
public class WithdrawalActivity extends BaseSwipeNoFragmentActivity {
    @Bind(R.id.iv_back_local)
    ImageView ivBackLocal;
    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;
    @Bind(R.id.tv_withdrawal)
    EditText tv_withdrawal;
    @Bind(R.id.ed_name)
    EditText ed_name;
    @Bind(R.id.ed_account)
    EditText ed_account;
    @Bind(R.id.tv_candrawal)
    TextView tv_candrawal;
    @Bind(R.id.wx_check)
    CheckBox wx_check;
    @Bind(R.id.ali_check)
    CheckBox ali_check;
    /**
     * Stays null until the cache or EventUserInfo supplies it, and while it is null the next
     * button does nothing.
     */
    UserInfo userInfo;
    @Bind(R.id.load_view)
    LoadView load_view;

    /**
     * Tags the user info request so onDestroy can cancel it by the same value.
     */
    String tag = getClass().getSimpleName();
    // 到账方式：1 微信，2 支付宝
    int payType = 1;

    /**
     * 读取缓存的用户信息，没有缓存时请求
     */
    private void loadUserInfo() {
        // The loading view stays visible until user info exists, from the cache here or from
        // onEventUserInfo later.
        userInfo = MusicStore.getInstance().getUserInfo();
        if (userInfo != null) {
            load_view.setVisibility(View.GONE);
            showWithdrawableMoney();
        } else {
            AccountApi.getInstance().requestUserInfo(false, tag);
        }
    }

    /**
     * 展示可提现金额
     */
    private void showWithdrawableMoney() {
        // Requires a non-null userInfo; both callers set it first.
        tv_candrawal.setText(String.format(getString(R.string.format_candrawal), userInfo.getDance_dividend_money()));

    }

    private void setupViews() {
        tv_title_view_name.setText("提现");
        // The two check boxes act as a radio pair. Checking one sets payType and unchecks the
        // other, and that uncheck enters the other listener with false, which does nothing, so
        // there is no recursion. Tapping the checked box can leave both unchecked, and
        // onViewClicked catches that case.
        ali_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payType = 2;
                    wx_check.setChecked(!isChecked);
                }
            }
        });
        wx_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payType = 1;
                    ali_check.setChecked(!isChecked);

                }
            }
        });
        // Must come after both listeners are attached: this call runs the WeChat listener, which
        // sets payType to 1 and unchecks Alipay.
        wx_check.setChecked(true);
    }

    @Override
    protected void onCreate(@Nullable Bundle paramBundle) {
        super.onCreate(paramBundle);
        ActivityHelper.setup(this);
        setContentView(R.layout.activity_withdrawal);
        // Binding must come before setupViews and loadUserInfo, which use the bound fields.
        // Registering before loadUserInfo ensures the EventUserInfo reply to its request has a
        // subscriber.
        ButterKnife.bind(this);
        EventBusHelper.register(this);
        setupViews();
        loadUserInfo();
    }

    @Override
    public void onDestroy() {
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        // Cancels a pending user info request, so no reply is handled after the activity is gone.
        HttpClient.getInstance().cancelTag(tag);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRequestCash(EventRequestCash requestCash) {
        CustomToast.instance.showShort(this, "提现申请已提交");
        // RESULT_OK tells the launching screen that the withdrawal request was submitted.
        setResult(RESULT_OK);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfo(EventUserInfo event) {
        // Replaces whatever userInfo held, so later balance checks use the fresh value.
        userInfo = event.getUserInfo();
        load_view.setVisibility(View.GONE);
        showWithdrawableMoney();
    }


    @OnClick({R.id.iv_back_local, R.id.bt_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_local:
                finish();
                break;
            case R.id.bt_next:
                if (userInfo == null) {
                    break;
                }
                if (ali_check.isChecked() || wx_check.isChecked()) {
                    if (tv_withdrawal.getText().length() > 0) {
                        double amount;
                        double balance;
                        try {
                            // Both strings are parsed as doubles; input such as "abc" ends in the
                            // format toast and returns without a request.
                            amount = Double.valueOf(tv_withdrawal.getText().toString());
                            balance = Double.valueOf(userInfo.getDance_dividend_money());
                        } catch (NumberFormatException e) {
                            CustomToast.instance.showShort(this, "提现金额格式不正确！");
                            break;
                        }
                        // An amount equal to the balance passes. For example, 10 against a balance
                        // of "10" goes on to the name check, while 10.5 shows the over-balance
                        // toast.
                        if (amount > balance) {
                            CustomToast.instance.showShort(this, "提现金额不可大于余额！");
                        } else {
                            if (ed_name.getText().length() > 0) {
                                if (ed_account.getText().length() > 0) {
                                    // Sends the amount as the typed text, not the parsed double,
                                    // in the order account, name, amount, then payType.
                                    AccountApi.getInstance().requestCash(ed_account.getText().toString(), ed_name.getText().toString(),tv_withdrawal.getText().toString(), payType);
                                } else {
                                    // The message names the payout method that is currently
                                    // checked.
                                    CustomToast.instance.showShort(this, ali_check.isChecked() ? "支付宝账号不可为空！" : wx_check.isChecked() ? "微信账号不可为空！" : "到账账号不可为空！");
                                }
                            } else {
                                CustomToast.instance.showShort(this, "真实姓名不可为空！");

                            }

                        }
                    } else {

                        CustomToast.instance.showShort(this, "提现金额不可为空！");
                    }

                } else {
                    CustomToast.instance.showShort(this, "请先选择到账方式！");
                }

                break;
        }
    }
}
