/*
 * Collects an account number and holder name and submits them through the same edit request the
 * bank-card screen uses. The bank id, the existing account id and the edit type come from the
 * caller's intent and are passed on unchanged. Events are registered in onCreate before any
 * submission, and the request carries className as its tag. A success event with that tag returns
 * the number and name in a RESULT_OK intent and finishes; a failure event shows its message.
 */
package com.norronia.yueyue.electric.activity.retail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.baseActivity.BaseSwipeNoFragmentActivity;
import com.norronia.yueyue.electric.api.AccountApi;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventEditCashNumber;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventEditCashNumberIOE;
import com.norronia.yueyue.electric.util.activity.ActivityHelper;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.util.skin.SkinManager;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.MultiShapeView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindAlipayActivity extends BaseSwipeNoFragmentActivity {

    /**
     * Used as both the request tag and the filter for success events, so events for other screens'
     * requests are skipped.
     */
    String className = getClass().getSimpleName();

    @Bind(R.id.iv_back_local)
    ImageView ivBackLocal;
    @Bind(R.id.tv_title_view_name)
    TextView tvTitleViewName;
    @Bind(R.id.rl_title_view)
    RelativeLayout rlTitleView;
    @Bind(R.id.txt_bind)
    MultiShapeView txtBind;

    @Bind(R.id.edt_name)
    EditText edtName;
    @Bind(R.id.edt_number)
    EditText edtNumber;
    //编辑类型
    private String editType;
    /**
     * Both stay null if the caller omits them, and are then sent as null.
     */
    private String bankId;
    private String myCashId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(this);
        setContentView(com.dianyinge.com.R.layout.activity_bind_alipay);
        ButterKnife.bind(this);
        EventBusHelper.register(this);
        SkinManager.getInstance().applyBackgroundColor(rlTitleView);
        SkinManager.getInstance().applyBackgroundColor(txtBind);

        readIntentExtras();
        showTitle();
    }

    @Override
    public void onDestroy() {
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        HttpClient.getInstance().cancelByTag(className);
        super.onDestroy();
    }

    /**
     * 用户修改成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddCashNumber(EventEditCashNumber event) {
        // Only events tagged with this screen's name close it.
        if (!className.equals(event.getTagClass()))
            return;
        Intent intent = new Intent();
        // The result is read from the fields when the event arrives, so it reflects their text at
        // that moment rather than a saved copy.
        String number = edtNumber.getText().toString();
        String name = edtName.getText().toString();
        intent.putExtra("bank_number", number);
        intent.putExtra("bank_user", name);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddCashNumberIOE(EventEditCashNumberIOE event) {
        // This handler shows the message without checking the event's tag.
        CustomToast.instance.showMessage(event.getMsg());
    }

    @OnClick({R.id.iv_back_local, R.id.txt_bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_local:
                finish();
                break;
            case R.id.txt_bind:
                submitBind();
                break;
        }
    }


    //点击绑定进行提交
    private void submitBind() {
        String number = edtNumber.getText().toString();
        // Number is checked before name; there is no bank check, because the bank id comes from
        // the intent.
        if (TextUtils.isEmpty(number)) {
            CustomToast.instance.showMessage("请输入账号");
            return;
        }
        String name = edtName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            CustomToast.instance.showMessage("请输入姓名");
            return;
        }

        AccountApi.getInstance().editCashNumber(className, editType, myCashId, bankId, number, name);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Without an intent, all three ids stay null and are sent that way.
        if (intent != null) {
            bankId = intent.getStringExtra("bankID");
            myCashId = intent.getStringExtra("myCashID");
            editType = intent.getStringExtra("editType");
        }
    }

    private void showTitle() {
        tvTitleViewName.setVisibility(View.VISIBLE);
        // The title is fixed, whatever the edit type.
        tvTitleViewName.setText("绑定支付宝");
    }
}
