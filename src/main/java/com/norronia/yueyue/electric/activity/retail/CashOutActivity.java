/*
 * Lets the user withdraw cash: shows the cash balance, takes an amount, lets the user pick one of
 * the accounts passed in as listCash from a drop-down list, and sends a cash request. loadData
 * reads the balance from the cached user info and the accounts from the intent. The amount watcher
 * keeps typed amounts at or below that balance, and the picker stores the chosen account in
 * selectedCash. submitWithdraw checks the amount and account, shows a loading dialog and calls
 * requestCash. The answer arrives as EventRequestCash, which returns RESULT_OK and closes the
 * screen, or as EventRequestCashIOE, which shows the server message.
 */
package com.norronia.yueyue.electric.activity.retail;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.PopupWindowCompat;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.baseActivity.BaseSwipeNoFragmentActivity;
import com.norronia.yueyue.electric.api.AccountApi;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventRequestCash;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventRequestCashIOE;
import com.norronia.yueyue.electric.entity.normal_entity.retail.MyCashNumber;
import com.norronia.yueyue.electric.util.activity.ActivityHelper;
import com.norronia.yueyue.electric.util.cache.MusicStore;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.f.image.CoverTransform;
import com.norronia.yueyue.electric.util.skin.SkinManager;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.emotion.adapter.CommonAdapter;
import com.norronia.yueyue.electric.widget.emotion.adapter.ViewHolder;
import com.norronia.yueyue.electric.widget.i.DecimalInputWatcher;
import com.norronia.yueyue.electric.widget.loading.LoadingDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CashOutActivity extends BaseSwipeNoFragmentActivity {

    @Bind(R.id.iv_back_local)
    ImageView iv_back_local;
    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;
    @Bind(R.id.rl_title_view)
    RelativeLayout rl_title_view;
    @Bind(R.id.tv_money)
    TextView tv_money;
    @Bind(R.id.et_money)
    EditText et_money;
    @Bind(R.id.edt_bank_name)
    EditText edt_bank_name;
    @Bind(R.id.bt_retail_get)
    TextView bt_retail_get;

    /**
     * Null until a row is tapped in the picker; submitWithdraw refuses to send while it is null.
     */
    private MyCashNumber selectedCash;
    private ArrayList<MyCashNumber> cashList = new ArrayList<>();
    /**
     * balanceText is the balance as shown, and it is the text written back when too much is typed.
     * balance is its parsed value. It stays 0.0 if the text does not parse, so any positive amount
     * then counts as too much.
     */
    String balanceText = "";
    double balance = 0.0;

    //region method

    private void loadData() {
        balanceText = MusicStore.getInstance().getUserInfo().getCash_money();
        try {
            balance = Double.parseDouble(balanceText);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Intent intent = getIntent();
        cashList = intent.getParcelableArrayListExtra("listCash");
    }

    private void submitWithdraw() {
        // Checks run in order: empty text, an amount below 1, then no account chosen. Each failed
        // check shows a toast and stops. Example: 0.5 parses to 0.5, which is below 1, so nothing
        // is sent.
        String input = et_money.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            CustomToast.instance.showShort(this, "提现金额不能为空");
            return;
        }
        try {
            double money = Double.parseDouble(input);
            if (money < 1) {
                CustomToast.instance.showShort(this, "提现金额不能低于1元");
                return;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (selectedCash == null) {
            CustomToast.instance.showShort(this, "请选择提现方式");
            return;
        }
        // The dialog stays up until one of the two event handlers below dismisses it. The trimmed
        // text, not the parsed number, is sent along with the chosen account's id.
        LoadingDialog.show2(this, "正在处理..", 1);
        AccountApi.getInstance().requestCash(selectedCash.getId(), input);
    }

    /**
     * 判断输入提现金额是否可提现
     */
    private void addAmountWatcher() {
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text counts as 0. An amount above the balance is replaced by the whole
                // balance, with the cursor at its end. Example: with balance 50.00, the user types
                // 60; 60 > 50, so a toast shows and the text becomes 50.00. That setText calls
                // this method again, but 50 is not above 50, so it stops there.
                double inputBalance = 0.0;
                try {
                    if (!TextUtils.isEmpty(charSequence)) {
                        inputBalance = Double.parseDouble(charSequence.toString());
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (inputBalance > balance) {
                    CustomToast.instance.showMessage("可提现金额不足");
                    et_money.setText(balanceText);
                    et_money.setSelection(balanceText.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // This watcher is added after the balance watcher, so it is called second on each change.
        et_money.addTextChangedListener(new DecimalInputWatcher(et_money));
    }

    private void showBalance() {
        tv_money.setText(balanceText + "元");
    }

    /**
     * show bank list and set select event
     */
    private void showBankPicker() {
        // The title bar is passed as parent only for layout parameters. false keeps the view
        // unattached so it can become the popup's content.
        View pop = getLayoutInflater().inflate(R.layout.popup_bank_list, rl_title_view, false);
        ListView lv_bank_list = pop.findViewById(R.id.lv_bank_list);
        EditText edt_select_hint = pop.findViewById(R.id.edt_select_hint);
        edt_select_hint.setHint(edt_bank_name.getHint());
        lv_bank_list.setAdapter(new CommonAdapter<MyCashNumber>(CashOutActivity.this, cashList, R.layout.item_bank_list) {

            @Override
            public void convert(ViewHolder holder, MyCashNumber cash) {
                ImageView iv_bank_icon = (ImageView) holder.getView(R.id.iv_bank_icon);
                TextView txt_bank_name = (TextView) holder.getView(R.id.txt_bank_name);
                // Each row reads name(number); for example, name X and number 1234 give X(1234).
                txt_bank_name.setText(cash.getName() + "(" + cash.getBank_number() + ")");
                RequestOptions options = new RequestOptions();
                options.centerCrop().transform(new CoverTransform(mContext));
                Glide.with(mContext).applyDefaultRequestOptions(options).load(cash.getPath()).into(iv_bank_icon);
            }
        });
        PopupWindow popupWindow = new PopupWindow(CashOutActivity.this);
        lv_bank_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes cashList, the same list the adapter shows, so the tapped row's
                // account becomes selectedCash. Its name then fills the field and the popup
                // closes.
                selectedCash = cashList.get(position);
                edt_bank_name.setText(selectedCash.getName());
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(pop);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable and outside-touchable, with a background set, lets a tap outside or the
        // back key dismiss the popup without a choice, leaving selectedCash as it was.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.Animation_alpha);
        popupWindow.setOutsideTouchable(true);
        // A y offset of minus the field's height lifts the popup from below the field to the
        // field's top edge, so the list covers the field.
        PopupWindowCompat.showAsDropDown(popupWindow, edt_bank_name, 0, -edt_bank_name.getHeight(), Gravity.BOTTOM);
    }

    /**
     * show title
     */
    private void showTitle() {
        tv_title_view_name.setVisibility(View.VISIBLE);
        tv_title_view_name.setText("提现");
    }

    //endregion

    //region activity life

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(this);
        // The layout and binding come first. loadData must run before showBalance and
        // addAmountWatcher, which read balanceText and balance.
        setContentView(com.dianyinge.com.R.layout.activity_cash_out);
        ButterKnife.bind(this);
        EventBusHelper.register(this);
        SkinManager.getInstance().applyBackgroundColor(rl_title_view);
        SkinManager.getInstance().applyBackgroundColor(bt_retail_get);
        showTitle();
        loadData();
        showBalance();
        addAmountWatcher();
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @OnClick({R.id.iv_back_local, R.id.edt_bank_name, R.id.bt_retail_get})
    public void onViewClicked(View view) {
        // Back closes the screen, the account field opens the picker, and the submit button runs
        // the checks and sends the request.
        switch (view.getId()) {
            case R.id.iv_back_local:
                finish();
                break;
            case R.id.edt_bank_name:
                showBankPicker();
                break;
            case R.id.bt_retail_get:
                submitWithdraw();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRetailByAliPay(EventRequestCash event) {
        // On success: close the loading dialog, tell the user, set RESULT_OK for the screen that
        // opened this one, and finish.
        LoadingDialog.dismissLoading();
        CustomToast.instance.showShort(this, "提现申请已提交");
        setResult(RESULT_OK);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRetailByAliPayIOE(EventRequestCashIOE event) {
        // On failure: close the loading dialog and show the message carried by the event. The
        // screen stays open with its input, so the user can try again.
        LoadingDialog.dismissLoading();
        CustomToast.instance.showShort(this, event.getMsg());
    }
    //endregion
}
