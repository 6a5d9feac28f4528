/*
 * Lets the user choose between a bank-card and an Alipay payout account, then opens the next
 * screen for that choice when the add button is pressed. onCreate binds the views, registers for
 * bus events and requests two lists under pageTag: the saved payout accounts and the supported
 * channels. The two success handlers replace cashNumbers and banks with the replies. The current
 * choice is held only in the visibility of the two check boxes, which the row clicks toggle.
 * addBankAccount and addAlipayAccount read both lists, start the matching screen and finish, so
 * their result depends on the replies having arrived.
 */
package com.norronia.yueyue.electric.activity.retail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.baseActivity.BaseSwipeNoFragmentActivity;
import com.norronia.yueyue.electric.api.AccountApi;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventGetBankList;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventGetBankListIOE;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventGetCashNumberList;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventGetCashNumberListIOE;
import com.norronia.yueyue.electric.entity.normal_entity.retail.Bank;
import com.norronia.yueyue.electric.entity.normal_entity.retail.MyCashNumber;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.util.skin.SkinManager;
import com.norronia.yueyue.electric.util.activity.ActivityHelper;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.MultiShapeView;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 *    desc   : 添加收款账号界面
 */
public class RetailAddCardActivity extends BaseSwipeNoFragmentActivity {

    @Bind(R.id.iv_back_local)
    ImageView ivBackLocal;
    @Bind(R.id.tv_title_view_name)
    TextView tvTitleViewName;
    @Bind(R.id.rl_title_view)
    RelativeLayout rlTitleView;
    @Bind(R.id.cb_bank)
    CheckBox cbBank;
    @Bind(R.id.ll_bank)
    LinearLayout llBank;
    @Bind(R.id.cb_alipay)
    CheckBox cbAlipay;
    @Bind(R.id.ll_aliPay)
    LinearLayout llAliPay;
    @Bind(R.id.txt_retail_add)
    MultiShapeView txtRetailAdd;

    /**
     * The same key starts both requests in startTracking and cancels them in onDestroy.
     */
    String pageTag = getClass().getSimpleName();

    /**
     * Saved payout accounts; filled only by onEventGetCashNumberList and empty until that reply
     * arrives.
     */
    private ArrayList<MyCashNumber> cashNumbers = new ArrayList<>();
    //银行列表
    private ArrayList<Bank> banks = new ArrayList<>();

    /**
     * 添加银行卡账号 --跳转提现或添加银行界面
     */
    private void addBankAccount() {
        // An empty channel list means the reply has not arrived or held nothing; the user then
        // gets a retry-later toast and stays on this screen.
        if (banks != null && banks.size() > 0) {

            MyCashNumber cashNumberEntity = null;
            if (cashNumbers != null) {
                for (MyCashNumber cashNumber : cashNumbers) {
                    // Any saved account whose name mentions neither 支付宝 nor 微信 counts as a bank
                    // account; accounts with a null name are skipped.
                    if (cashNumber.getName() != null && !cashNumber.getName().contains("支付宝") && !cashNumber.getName().contains("微信")) {
                        cashNumberEntity = cashNumber;//获取第一个不为支付宝和微信渠道的提现账号
                        break;
                    }
                }
            }
            // Both lists are narrowed to bank-only entries before being handed on, e.g. channels
            // [bank A, 支付宝, 微信] become [bank A].
            ArrayList<MyCashNumber> cashes = new ArrayList<>();
            ArrayList<Bank> bankes = new ArrayList<>();
            for (Bank bank : banks) {
                if (bank.getName() != null && (!bank.getName().contains("支付宝") && !bank.getName().contains("微信"))) {
                    bankes.add(bank);
                }
            }
            for (MyCashNumber cash : cashNumbers) {
                if (cash.getName() != null && (!cash.getName().contains("支付宝") && !cash.getName().contains("微信"))) {
                    cashes.add(cash);
                }
            }
            // With at least one saved bank account the user goes to withdrawal with both filtered
            // lists; otherwise to the add-bank form in add mode with only the channels.
            if (cashNumberEntity != null) {//跳转提现界面
                Intent intent = new Intent(RetailAddCardActivity.this, CashBankActivity.class);
                intent.putParcelableArrayListExtra("listCash", cashes);
                intent.putParcelableArrayListExtra("listBank", bankes);
                startActivity(intent);
            } else {//跳转添加银行
                Intent intent = new Intent(RetailAddCardActivity.this, AddBankActivity.class);
                // This list goes through putExtra as a Serializable, not as the parcelable-list
                // extra used for the withdrawal screen, so the receiving screen has to read it
                // with the matching getter.
                intent.putExtra("listBank", bankes);
                intent.putExtra("editType", "add");
                startActivity(intent);
            }
            // Finishing removes this chooser from the back stack, so leaving the next screen does
            // not return here.
            finish();
        } else {
            CustomToast.instance.showMessage("暂时无法添加，请稍后再试！");
        }
    }

    /**
     * 添加支付宝收款账号 --跳转绑定界面
     */
    private void addAlipayAccount() {
        // An existing Alipay account takes priority: it is sent whole to the third-party
        // withdrawal screen, and the channel list is not consulted.
        MyCashNumber cashNumberEntity = null;
        if (cashNumbers != null) {
            for (MyCashNumber cashNumber : cashNumbers) {
                if (cashNumber.getName() != null && cashNumber.getName().contains("支付宝")) {
                    cashNumberEntity = cashNumber;//获取第一个支付宝渠道的提现账号
                    break;
                }
            }
        }
        if (cashNumberEntity != null) {//跳转支付宝
            Intent intent = new Intent(RetailAddCardActivity.this, CashThirdPartyActivity.class);
            intent.putExtra("cashEntity", cashNumberEntity);
            startActivity(intent);
        } else {
            Bank bank = null;
            //查找银行第一个支付宝渠道
            if (banks != null) {
                // With no saved Alipay account, the first channel whose name contains 支付宝 supplies
                // the id that the bind screen needs.
                for (Bank b : banks) {
                    if (b.getName() != null && b.getName().contains("支付宝")) {
                        bank = b;
                        break;
                    }
                }
            }
            if (bank != null) {//绑定支付宝
                Intent intent = new Intent(RetailAddCardActivity.this, BindAlipayActivity.class);
                intent.putExtra("bankID", bank.getId());
                intent.putExtra("editType", "add");
                startActivity(intent);
            } else {
                CustomToast.instance.showMessage("暂时无法添加，请稍后再试！");
                // Returning skips finish, so the user stays here and can pick the other option or
                // try again once the lists load.
                return;
            }

        }
        finish();
    }

    /**
     * Both requests go out together and their replies may come in either order; each reply has its
     * own subscriber.
     */
    private void startTracking() {
        AccountApi.getInstance().requestCashNumberList(pageTag);
        AccountApi.getInstance().requestBankList(pageTag);
    }


    private void initTitle() {
        tvTitleViewName.setVisibility(View.VISIBLE);
        tvTitleViewName.setText("添加收款账号");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(this);
        setContentView(R.layout.activity_retail_add_card);
        // Must come after setContentView, because the ids are looked up in the content view, and
        // before the skin calls, which use the bound fields.
        ButterKnife.bind(this);
        // Registering before startTracking puts the subscribers in place before any reply can be
        // posted.
        EventBusHelper.register(this);

        // 背景色
        SkinManager.getInstance().applyBackgroundColor(rlTitleView);
        SkinManager.getInstance().applyBackgroundColor(txtRetailAdd);
        SkinManager.getInstance().applyButtonDrawable(cbBank, "user_agent_check_box");
        SkinManager.getInstance().applyButtonDrawable(cbAlipay, "user_agent_check_box");
        initTitle();
        startTracking();

    }

    @Override
    public void onDestroy() {
        // Unbinding nulls the view fields; unregistering and cancelling by tag follow so that no
        // further events are handled by this screen.
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        HttpClient.getInstance().cancelByTag(pageTag);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGetCashNumberList(EventGetCashNumberList event) {
        // Replaces rather than appends, so a repeated reply leaves no duplicates; addAll needs a
        // non-null list from the event.
        cashNumbers.clear();
        cashNumbers.addAll(event.getMyCashNumbers());

    }

    /**
     * A failed account request leaves cashNumbers empty, so the bank option goes to the add-bank
     * form and the Alipay option to binding, as for a user with no accounts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGetCashNumberListIOE(EventGetCashNumberListIOE event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGetMyBankList(EventGetBankList event) {
        banks.clear();
        banks.addAll(event.getBanks());
    }

    /**
     * A failed channel request leaves banks empty, so either option ends in the retry toast unless
     * a saved Alipay account exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGetMyBankListIOE(EventGetBankListIOE event) {

    }

    /**
     * The check boxes act as a two-way choice through visibility: clicking a row shows its box and
     * hides the other. The add button checks the bank box first and does nothing when neither box
     * is visible.
     */
    @OnClick({R.id.iv_back_local, R.id.ll_bank, R.id.ll_aliPay, R.id.txt_retail_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_local:
                finish();
                break;
            case R.id.ll_bank:
                cbAlipay.setVisibility(View.GONE);
                cbBank.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_aliPay:
                cbAlipay.setVisibility(View.VISIBLE);
                cbBank.setVisibility(View.GONE);
                break;
            case R.id.txt_retail_add:
                if (cbBank.getVisibility() == View.VISIBLE) {//添加银行卡 -- 则跳转提现界面 or 添加银行卡
                    addBankAccount();
                } else if (cbAlipay.getVisibility() == View.VISIBLE) {//添加支付宝
                    addAlipayAccount();
                }
                break;
        }
    }
}
