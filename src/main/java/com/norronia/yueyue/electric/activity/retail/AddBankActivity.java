/*
 * Lets the user add a withdrawal bank card or edit the existing one, then returns the saved
 * details to the caller. onCreate reads the edit type, the list of banks and the current card from
 * the intent, then fills the title and the current-card panel. Tapping the bank-name field opens a
 * popup list that sets selectedBank; tapping the add button checks the input, stores the values
 * being sent and sends an edit request tagged with className. The outcome arrives on the event
 * bus: success puts the sent values in a RESULT_OK intent and finishes, and failure shows the
 * returned message.
 */
package com.norronia.yueyue.electric.activity.retail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.norronia.yueyue.electric.entity.event_bus.retail.EventEditCashNumber;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventEditCashNumberIOE;
import com.norronia.yueyue.electric.entity.normal_entity.retail.Bank;
import com.norronia.yueyue.electric.entity.normal_entity.retail.MyCashNumber;
import com.norronia.yueyue.electric.util.activity.ActivityHelper;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.f.image.CoverTransform;
import com.norronia.yueyue.electric.util.skin.SkinManager;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.MultiShapeView;
import com.norronia.yueyue.electric.widget.emotion.adapter.CommonAdapter;
import com.norronia.yueyue.electric.widget.emotion.adapter.ViewHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddBankActivity extends BaseSwipeNoFragmentActivity {
    /**
     * Tags outgoing requests and filters success events by their tag; because it uses getClass, a
     * subclass would get its own tag.
     */
    String className = getClass().getSimpleName();

    @Bind(R.id.iv_back_local)
    ImageView ivBackLocal;
    @Bind(R.id.tv_title_view_name)
    TextView tvTitleViewName;
    @Bind(R.id.rl_title_view)
    RelativeLayout rlTitleView;
    @Bind(R.id.txt_add)
    MultiShapeView txtAdd;

    @Bind(R.id.txt_bank_number)
    TextView txtBankNumber;
    @Bind(R.id.txt_user_name)
    TextView txtUserName;
    @Bind(R.id.txt_bank_name)
    TextView txtBankName;

    @Bind(R.id.ll_bank_top)
    LinearLayout llBankTop;

    @Bind(R.id.edt_bank_name)
    EditText edtBankName;
    @Bind(R.id.edt_name)
    EditText edtName;
    @Bind(R.id.edt_number)
    EditText edtNumber;

    /**
     * "add" hides the current-card panel and shows the add title; any other value, null included,
     * is treated as editing.
     */
    private String editType;
    //银行卡列表
    private ArrayList<Bank> banks;
    //当前选中的银行卡信息
    private Bank selectedBank;
    //我的银行卡
    private MyCashNumber myCash;
    //最近一次提交的内容
    private String sentNumber;
    private String sentName;
    /**
     * Overwritten on each valid submission, so if two requests are pending, a success event
     * returns the later values.
     */
    private Bank sentBank;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.init(this);
        // The layout must be set before ButterKnife.bind, which looks the views up in it, and the
        // skin calls below use the fields bind fills.
        setContentView(com.dianyinge.com.R.layout.activity_add_bank);
        ButterKnife.bind(this);
        // Registered here, before any request can be sent from a click, so the result event has a
        // subscriber.
        EventBusHelper.register(this);

        SkinManager.getInstance().applyBackgroundColor(rlTitleView);
        SkinManager.getInstance().applyBackgroundColor(txtAdd);
        SkinManager.getInstance().applyBackgroundDrawable(llBankTop,"bank_bg");

        // Must run before showTitle and showBankDetails, which both read editType, and the latter
        // myCash.
        readIntentExtras();
        showTitle();
        showBankDetails();
    }

    @Override
    public void onDestroy() {
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        // Requests sent with this screen's tag are cancelled, matching the tag passed to
        // editCashNumber.
        HttpClient.getInstance().cancelByTag(className);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddCashNumber(EventEditCashNumber event) {
        // Ignores success events for requests tagged by other screens.
        if (!className.equals(event.getTagClass()))
            return;
        Intent intent = new Intent();
        // The result carries the values that were sent, so edits made while the request was
        // pending are not returned.
        String number = sentNumber;
        String name = sentName;
        intent.putExtra("bank_number",number);
        intent.putExtra("bank_user",name);
        // sentBank was non-null when the request was sent, because submitBank refuses to send
        // without it.
        intent.putExtra("bank_entity", sentBank);
        // Echoed back so the caller can tell an added card from an edited one.
        intent.putExtra("editType",editType);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddCashNumberIOE(EventEditCashNumberIOE event) {
        // Unlike the success handler, this shows the message without checking a tag.
        CustomToast.instance.showMessage(event.getMsg());
    }

    @OnClick({R.id.iv_back_local, R.id.txt_add, R.id.edt_bank_name})
    public void onViewClicked(View view) {
        // The ids match the three views wired to this handler in the view binder.
        switch (view.getId()) {
            case R.id.iv_back_local:
                finish();
                break;
            case R.id.edt_bank_name:
                showBankPicker();
                break;
            case R.id.txt_add:
                submitBank();
                break;
        }
    }

    //点击完成进行提交
    private void submitBank() {
        String cashNumber = edtNumber.getText().toString();
        // Checks run in order (number, name, bank), and the first that fails shows its prompt and
        // stops; with an empty number and no bank chosen, only the account prompt appears.
        if (TextUtils.isEmpty(cashNumber)) {
            CustomToast.instance.showMessage("请输入账号");
            return;
        }
        String cashName = edtName.getText().toString();
        if (TextUtils.isEmpty(cashName)) {
            CustomToast.instance.showMessage("请输入姓名");
            return;
        }
        if (selectedBank == null) {
            CustomToast.instance.showMessage("请选择开户行");
            return;
        }
        // Copied before the request so the success handler returns exactly what was sent, even if
        // the fields change meanwhile.
        sentNumber = cashNumber;
        sentName = cashName;
        sentBank = selectedBank;
        // With no existing card, as when adding, an empty string is sent as the card id.
        AccountApi.getInstance().editCashNumber(className,editType, myCash != null ? myCash.getId() : "", selectedBank.getId(),cashNumber,cashName);

    }


    private void readIntentExtras() {
        Intent intent = getIntent();
        // If there is no intent, all three fields stay null and the screen shows the edit title.
        if (intent != null){
            editType = intent.getStringExtra("editType");
            banks = intent.getParcelableArrayListExtra("listBank");
            myCash = intent.getParcelableExtra("myCash");
        }
    }

    private void showBankDetails() {
        // Calling equals on the literal keeps this null-safe when editType is missing.
        if ("add".equals(editType)) {
            llBankTop.setVisibility(View.GONE);
        } else {
            // In edit mode without myCash, the panel stays visible with whatever text the layout
            // defines.
            if (myCash != null) {
                txtBankNumber.setText("卡号：" + myCash.getBank_number());
                txtUserName.setText("姓名：" + myCash.getBank_user());
                txtBankName.setText("开户行：" + myCash.getName());
            }
        }
    }

    private void showTitle() {
        tvTitleViewName.setVisibility(View.VISIBLE);
        tvTitleViewName.setText("add".equals(editType) ? "添加银行账号" : "修改银行账号");
    }

    private void showBankPicker() {
        // The title bar is passed only to size the inflated layout, and attachToRoot is false, so
        // it is not added there.
        View contentView = getLayoutInflater().inflate(R.layout.popup_bank_list,rlTitleView,false);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_bank_list);
        // A new adapter is built each time the picker opens, showing banks in list order.
        CommonAdapter<Bank> adapter = new CommonAdapter<Bank>(this, banks, R.layout.item_bank_list) {
            @Override
            public void convert(ViewHolder holder, Bank object) {
                ImageView ivBankIcon = (ImageView) holder.getView(R.id.iv_bank_icon);
                TextView txtBankName = (TextView) holder.getView(R.id.txt_bank_name);
                txtBankName.setText(object.getName());

                RequestOptions options = new RequestOptions();
                // Each icon is center-cropped and then passed through CoverTransform before
                // display.
                options.centerCrop().transform(new CoverTransform(this.context));

                Glide.with(this.context)
                        .applyDefaultRequestOptions(options)
                        .load(object.getPath())
                        .into(ivBankIcon);
            }
        };
        listView.setAdapter(adapter);
        // Created before the item listener so the listener can capture it as final and dismiss it
        // after a choice.
        final PopupWindow popupWindow = new PopupWindow(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes banks directly, because the adapter shows banks in the same
                // order.
                selectedBank = banks.get(position);
                edtBankName.setText(selectedBank.getName());
                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(contentView);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        // Giving the popup a background, together with setOutsideTouchable, lets a tap outside
        // close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.Animation_alpha);
        popupWindow.setOutsideTouchable(true);

        // The negative y offset lifts the popup by the field's height, so its top lines up with
        // the field's top; for a 120px field, the offset is -120.
        PopupWindowCompat.showAsDropDown(popupWindow,edtBankName,0,-edtBankName.getHeight(), Gravity.BOTTOM);
    }
}
