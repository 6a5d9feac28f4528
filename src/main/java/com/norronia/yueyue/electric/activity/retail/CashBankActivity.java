/*
 * Shows the user's saved withdrawal accounts in a list and opens AddBankActivity to add a new
 * account or edit a row, then refreshes the list from the result. onCreate reads the bank choices
 * and the account list from the intent extras, wraps cashList in a CommonAdapter and shows it.
 * startBankEdit launches the editor with request code 11; onActivityResult patches cashList
 * locally and asks AccountApi for the server list, and onEventGetCashNumberList replaces the list
 * contents with that reply. editingCash carries the tapped row from its edit button to
 * onActivityResult. EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.norronia.yueyue.electric.activity.retail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.baseActivity.BaseSwipeNoFragmentActivity;
import com.norronia.yueyue.electric.api.AccountApi;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventGetCashNumberList;
import com.norronia.yueyue.electric.entity.normal_entity.retail.Bank;
import com.norronia.yueyue.electric.entity.normal_entity.retail.MyCashNumber;
import com.norronia.yueyue.electric.util.activity.ActivityHelper;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.f.image.CoverTransform;
import com.norronia.yueyue.electric.util.skin.SkinManager;
import com.norronia.yueyue.electric.widget.MultiShapeView;
import com.norronia.yueyue.electric.widget.emotion.adapter.CommonAdapter;
import com.norronia.yueyue.electric.widget.emotion.adapter.ViewHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CashBankActivity extends BaseSwipeNoFragmentActivity {
    /**
     * Simple name of this class, passed to requestCashNumberList after an add or an edit.
     */
    String className = this.getClass().getSimpleName();
    @Bind(R.id.iv_back_local)
    ImageView ivBackLocal;
    @Bind(R.id.tv_title_view_name)
    TextView tvTitleViewName;
    @Bind(R.id.rl_title_view)
    RelativeLayout rlTitleView;
    @Bind(R.id.lv_cash_bank)
    ListView lvCashBank;
    @Bind(R.id.txt_add)
    MultiShapeView txtAdd;


    /**
     * Built over cashList in initBankList. onActivityResult and onEventGetCashNumberList change
     * that list in place and then call notifyDataSetChanged.
     */
    private CommonAdapter adapter;
    private ArrayList<MyCashNumber> cashList = new ArrayList<>();
    private ArrayList<Bank> bankList = new ArrayList<>();
    /**
     * Row whose edit button was tapped last. onActivityResult looks it up to replace it; the add
     * path neither sets nor reads it.
     */
    private MyCashNumber editingCash;


    //region method

    private void startBankEdit(String editType, MyCashNumber myCashNumber) {
        // bankList is passed on as the choices for the editor, and myCashNumber is null for an
        // add. Request code 11 is the only code onActivityResult handles.
        Intent intent = new Intent(this, AddBankActivity.class);
        intent.putExtra("listBank", bankList);
        intent.putExtra("myCash", myCashNumber);
        intent.putExtra("editType", editType);
        startActivityForResult(intent, 11);
    }

    /**
     * load intent data
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            bankList = intent.getParcelableArrayListExtra("listBank");
            cashList = intent.getParcelableArrayListExtra("listCash");
        }
    }

    /**
     * 显示银行列表
     */
    private void initBankList() {
        // Each row shows the account's name and number and gets the skin's bank_bg background. Its
        // icon is loaded from getPath with Glide, center-cropped and then passed through
        // CoverTransform.
        adapter = new CommonAdapter<MyCashNumber>(this, cashList, R.layout.item_cash_bank) {
            @Override
            public void convert(ViewHolder holder, final MyCashNumber cash) {
                ImageView img_bank_icon = (ImageView) holder.getView(R.id.img_bank_icon);
                TextView txt_bank_name = (TextView) holder.getView(R.id.txt_bank_name);
                TextView txt_bank_number = (TextView) holder.getView(R.id.txt_bank_number);
                TextView txt_bank_edit = (TextView) holder.getView(R.id.txt_bank_edit);
                SkinManager.getInstance().applyBackgroundDrawable(holder.getConvertView(), "bank_bg");
                txt_bank_name.setText(cash.getName());
                txt_bank_number.setText(cash.getBank_number());
                txt_bank_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // editingCash is set before the editor opens, so the result for this row
                        // can find the item to replace.
                        editingCash = cash;
                        startBankEdit("edit", cash);
                    }
                });
                RequestOptions options = new RequestOptions();
                options.centerCrop().transform(new CoverTransform(mContext));
                Glide.with(mContext)
                        .applyDefaultRequestOptions(options)
                        .load(cash.getPath())
                        .into(img_bank_icon);
            }
        };
        lvCashBank.setAdapter(adapter);
    }

    /**
     * show title
     */
    private void showTitle() {
        tvTitleViewName.setVisibility(View.VISIBLE);
        tvTitleViewName.setText("已添加银行卡");
    }

    //endregion

    //region activity life

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code 11 is handled. Cancelled or other results leave
        // the list as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == 11) {
                try {
                    String bank_user = data.getStringExtra("bank_user");
                    String bank_number = data.getStringExtra("bank_number");
                    Bank bank = data.getParcelableExtra("bank_entity");
                    String editType = data.getStringExtra("editType");

                    // A fresh object is built from the returned bank and shown at once; the list
                    // is then reloaded from the server, which gives each row its id and bank id.
                    MyCashNumber cashNumber = new MyCashNumber();
                    cashNumber.setName(bank.getName());
                    cashNumber.setPath(bank.getPath());
                    cashNumber.setBank_number(bank_number);
                    cashNumber.setBank_user(bank_user);
                    // An editType of add appends the new account. Any other value replaces
                    // editingCash at its own position. Example: with list [A, B, C] and B edited,
                    // indexOf gives 1, removal leaves [A, C], and inserting X at 1 gives [A, X,
                    // C], so the row keeps its place.
                    if ("add".equals(editType)) {
                        cashList.add(cashNumber);
                    } else {
                        //edit
                        int index = cashList.indexOf(editingCash);
                        cashList.remove(editingCash);
                        cashList.add(index, cashNumber);
                    }
                    adapter.notifyDataSetChanged();
                    AccountApi.getInstance().requestCashNumberList(className);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(this);
        // The layout must be set before ButterKnife.bind, and the views must be bound before the
        // skin calls and initBankList use them. loadIntentData runs before initBankList so the
        // adapter is built over the received list.
        setContentView(com.dianyinge.com.R.layout.activity_cash_bank);
        ButterKnife.bind(this);
        EventBusHelper.register(this);
        SkinManager.getInstance().applyBackgroundColor(rlTitleView);
        SkinManager.getInstance().applyBackgroundColor(txtAdd);
        loadIntentData();
        initBankList();
        showTitle();
    }

    @Override
    public void onDestroy() {
        // Unbinding clears the view fields, and unregistering stops list events from reaching this
        // activity once it is destroyed.
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGetCashNumberList(EventGetCashNumberList event) {
        // The server's list replaces every row, including any row built locally in
        // onActivityResult. Delivery on the main thread keeps the adapter update on the UI thread.
        cashList.clear();
        cashList.addAll(event.getMyCashNumbers());
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_back_local, R.id.txt_add})
    public void onViewClicked(View view) {
        // Back closes the screen; add opens the editor in add mode with no account.
        switch (view.getId()) {
            case R.id.iv_back_local:
                finish();
                break;
            case R.id.txt_add:
                startBankEdit("add",null);
                break;
        }
    }


    //endregion
}
