/*
 * Shows the signed-in user's VIP status and the monthly and yearly VIP prices, and offers two ways
 * to pay: in-app coins or a web payment page. onCreate requests the prices and, unless MusicStore
 * already holds user info, the user info, all tagged with pageTag; answers arrive as EventBus
 * events on the main thread, which fill the labels or switch the loading view to its failed state.
 * A coin purchase asks for confirmation, calls openVipByCoins and reloads user info on success. A
 * web payment sets waitingForPayment so onResume refetches user info when the user returns, and
 * onDestroy cancels requests under pageTag.
 */
package com.norronia.yueyue.electric.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.baseActivity.BaseSwipeNoFragmentActivity;
import com.norronia.yueyue.electric.api.AccountApi;
import com.norronia.yueyue.electric.config.ApiUrls;
import com.norronia.yueyue.electric.entity.event_bus.me.EventUserInfo;
import com.norronia.yueyue.electric.entity.event_bus.me.EventUserInfoIOE;
import com.norronia.yueyue.electric.entity.event_bus.me.vip.EventJinBiOpenVip;
import com.norronia.yueyue.electric.entity.event_bus.me.vip.EventJinBiOpenVipIOE;
import com.norronia.yueyue.electric.entity.event_bus.me.vip.EventVipPrice;
import com.norronia.yueyue.electric.entity.event_bus.me.vip.EventVipPriceIOE;
import com.norronia.yueyue.electric.entity.normal_entity.Vip;
import com.norronia.yueyue.electric.entity.normal_entity.me.UserInfo;
import com.norronia.yueyue.electric.util.LoginNavigator;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.activity.ActivityHelper;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.util.skin.SkinManager;
import com.norronia.yueyue.electric.util.cache.MusicStore;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.loading.CommonDialog;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.loading.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateVipActivity extends BaseSwipeNoFragmentActivity {

    @Bind(R.id.iv_back_local)
    ImageView iv_back_local;

    @Bind(R.id.rl_title_view)
    RelativeLayout rl_title_view;

    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;

    @Bind(R.id.tv_renminbi_month)
    TextView tv_renminbi_month;

    @Bind(R.id.tv_renminbi_year)
    TextView tv_renminbi_year;

    @Bind(R.id.tv_jinbi_month)
    TextView tv_jinbi_month;

    @Bind(R.id.tv_jinbi_year)
    TextView tv_jinbi_year;

    @Bind(R.id.bt_renminbi_month)
    Button bt_renminbi_month;

    @Bind(R.id.bt_renminbi_year)
    Button bt_renminbi_year;

    @Bind(R.id.bt_jinbi_month)
    Button bt_jinbi_month;

    @Bind(R.id.bt_jinbi_year)
    Button bt_jinbi_year;

    @Bind(R.id.tv_user_infor)
    TextView tv_user_infor;

    @Bind(R.id.tv_vip_level)
    TextView tv_vip_level;

    @Bind(R.id.load_view)
    LoadView load_view;

    // 页面标签
    String pageTag = this.getClass().getSimpleName();
    // 用户信息
    private UserInfo userInfo;
    // Vip价格
    List<Vip> vipPriceList = new ArrayList<>();
    // 等待支付
    private boolean waitingForPayment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(this);
        setContentView(R.layout.activity_update_vip);
        ButterKnife.bind(this);
        EventBusHelper.register(this);

        // 为指定元素应用换肤
        SkinManager.getInstance().applyBackgroundColor(rl_title_view);
        SkinManager.getInstance().applyBackgroundColor(bt_jinbi_month);
        SkinManager.getInstance().applyBackgroundColor(bt_jinbi_year);
        SkinManager.getInstance().applyBackgroundColor(bt_renminbi_month);
        SkinManager.getInstance().applyBackgroundColor(bt_renminbi_year);

        initTitle();
        initLoadView();
        setClickListeners();

        // 加载Vip的价格
        loadVipPrices();

        // A cached UserInfo lets the page skip the request and hide the loading view at once; only
        // when it is null is a request sent, and the loading view then stays up until
        // onEventUserInfo or onEventUserInfoIOE.
        userInfo = MusicStore.getInstance().getUserInfo();
        // 已有用户信息
        if(userInfo != null){
            load_view.setVisibility(View.GONE);
            updateUserInfoView();
        }else loadUserInfo();

    }

    /** 加载用户信息 */
    private void loadUserInfo(){
        // pageTag is the same tag onDestroy passes to cancelByTag, which drops requests still
        // pending when the page closes.
        AccountApi.getInstance().requestUserInfo(false, pageTag);
    }

    /** 加载VIP价格 */
    private void loadVipPrices() {
        // The answer comes back as EventVipPrice on success or EventVipPriceIOE on failure.
        AccountApi.getInstance().requestVipPrice(pageTag);
    }

    /** 设置点击监听 */
    private void setClickListeners() {
        //返回键点击监听
        iv_back_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /* 以下四个按钮的价格分别对应VipPriceList的position */
        // 人民币支付按月调用web支付接口
        bt_renminbi_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both RMB buttons open the same web page; whether month or year was tapped is not
                // passed on.
                openWebPayment();
            }
        });
        // 人民币支付按年调用web支付接口
        bt_renminbi_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPayment();
            }
        });

        // 金币按月支付
        bt_jinbi_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coin price is read back from the label filled by updatePriceViews, so an
                // empty label, as before prices load or after a failure, shows the network error
                // toast instead of a dialog.
                String month_price = tv_jinbi_month.getText().toString().trim();
                if (month_price != null && !"".equals(month_price)) {
                    showPayDialog(month_price);
                }else {
                    CustomToast.instance.showShort(UpdateVipActivity.this,"网络加载失败,请关闭此页重新操作");
                }
            }
        });

        // 金币按年支付
        bt_jinbi_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String year_price = tv_jinbi_year.getText().toString().trim();
                if (year_price != null && !"".equals(year_price)) {
                    showPayDialog(year_price);
                }else {
                    CustomToast.instance.showShort(UpdateVipActivity.this,"网络加载失败,请关闭此页重新操作");
                }
            }
        });
    }

    /**
     * 初始化加载View
     */
    private void initLoadView(){
        load_view.setVisibility(View.VISIBLE);
        // Retry reloads the user info, and the prices when none are loaded yet.
        load_view.showLoading(this, new LoadView.RetryListener() {
            @Override
            public void onRetry() {
                loadUserInfo();
                if (vipPriceList.isEmpty()) {
                    loadVipPrices();
                }
            }
        });
    }

    /** 更新用户信息View */
    private void updateUserInfoView() {
        // Needs userInfo to be set, which holds on both paths that call this: the cached branch in
        // onCreate and onEventUserInfo.
        tv_user_infor.setText("升级帐号: "+userInfo.getName());
        // Only a vip_status of exactly "1" counts as VIP; any other value, including null, shows
        // the ordinary-user label.
        tv_vip_level.setText("当前级别: "+("1".equals(userInfo.getVip_status())?"VIP会员":"普通用户"));
    }

    /**
     * 初始化标题栏
     */
    private void initTitle(){
        tv_title_view_name.setVisibility(View.VISIBLE);
        tv_title_view_name.setText("升级Vip");
    }

    /**
     * price is the trimmed label text, shown in the confirmation and passed to openVipByCoins
     * unchanged; no request is sent until the user confirms.
     */
    private void showPayDialog(final String price){
        CommonDialog commonDialog = new CommonDialog(UpdateVipActivity.this);
        commonDialog.setIntro("确定花费:" + price + "金币开通VIP?");
        commonDialog.setTitle("开通VIP");
        commonDialog.setSureListener(new CommonDialog.ActionListener() {
                    @Override
                    public void onAction() {
                        // The loading dialog stays until onEventJinBiOpenVip or
                        // onEventJinBiOpenVipIOE dismisses it.
                        LoadingDialog.show2(UpdateVipActivity.this, "正在处理..", 1);
                        AccountApi.getInstance().openVipByCoins(pageTag, price);
                    }
                });
        commonDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfo(EventUserInfo event){
        userInfo = event.getUserInfo();
        // Every user-info success hides the loading view, including the reloads after a coin or
        // web payment.
        load_view.setVisibility(View.GONE);
        updateUserInfoView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfoIOE(EventUserInfoIOE event){
        // A failed user-info load shows the failed view; its retry reruns loadUserInfo and, if no
        // prices are held yet, loadVipPrices.
        load_view.setVisibility(View.VISIBLE);
        load_view.setLoadFailed(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVipPrice(EventVipPrice event){
        // 加载VIP的价格
        vipPriceList.addAll(event.getList());
        // Prices are added to vipPriceList, which the retry in initLoadView checks for emptiness
        // before requesting them again.
        updatePriceViews();
    }

    private void updatePriceViews() {
        // 更新价格View
        if(vipPriceList.size() == 0){
            tv_renminbi_month.setText("");
            tv_renminbi_year.setText("");
            tv_jinbi_month.setText("");
            tv_jinbi_year.setText("");
        }else {
            // Index 0 is taken as the monthly plan and index 1 as the yearly plan; getMoney fills
            // the RMB labels and getPoints fills the coin labels that the coin buttons read.
            tv_renminbi_month.setText(vipPriceList.get(0).getMoney());
            tv_renminbi_year.setText(vipPriceList.get(1).getMoney());
            tv_jinbi_month.setText(vipPriceList.get(0).getPoints());
            tv_jinbi_year.setText(vipPriceList.get(1).getPoints());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVipPriceIOE(EventVipPriceIOE event){
        // This shows the same failed view, whose retry also reloads the prices.
        CustomToast.instance.showShort(this,event.getMsg());
        load_view.setVisibility(View.VISIBLE);
        load_view.setLoadFailed(this);
    }

    /* 以下是开通VIP的回调事件 */
    // 金币开通VIP
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJinBiOpenVip(EventJinBiOpenVip event){
        // Closes the dialog opened in showPayDialog before showing the success toast.
        LoadingDialog.dismissLoading();
        CustomToast.instance.showShort(this,"开通成功");
        // Reload the user information.
        loadUserInfo();
    }

    // 金币开通VIP失败
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJinBiOpenVipIOE(EventJinBiOpenVipIOE event){
        // On failure the dialog is closed and the event's message shown; user info is not
        // reloaded.
        LoadingDialog.dismissLoading();
        CustomToast.instance.showShort(this,event.getMsg());
    }

    /* 以上是开通VIP的回调事件 */

    // Open webview to pay for vip by rmb
    private void openWebPayment(){
        // When no uid is stored the default is returned, the user is sent to login and no payment
        // page opens.
        String uid = SpUtils.getStringDefault("uid", "");
        if (uid != null && !uid.equals("")) {
            waitingForPayment = true; // waiting for payment.
            Intent intent = new Intent(this, WebActivity2.class);
            // The uid is appended directly to payVipUrl to form the page address, and WebActivity2
            // receives the title and the pay flag as extras.
            intent.putExtra("url", ApiUrls.payVipUrl + uid);
            intent.putExtra("title", "开通VIP");
            intent.putExtra("pay", true);
            startActivity(intent);
        }else{
            CustomToast.instance.showShort(this, "请先登录");
            LoginNavigator.startLoginActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once a web payment has started the flag stays set, so each later resume refetches user
        // info and picks up a new VIP status once the server reports it.
        if (waitingForPayment) {
            loadUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        // Cancelling by pageTag stops the user-info, price and coin-payment requests still pending
        // for this page.
        HttpClient.getInstance().cancelByTag(pageTag);
        super.onDestroy();
    }
}
