/*
 * Screen that verifies a phone number with an SMS code and then binds it to the user. Tapping
 * tv_get_code requests a code with AccountApi.sendPhoneCode, and the success event starts a
 * CountdownManager countdown whose tick events swap the send label for a resend timer. Tapping
 * bt_next validates both fields and calls checkPhoneCode; only its success event calls bindPhone,
 * using the phone saved in a field at tap time. The loading dialog spans both requests and is
 * dismissed by a failure event or by the final success event, which finishes with RESULT_OK.
 */
package com.norronia.yueyue.electric.activity.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.baseActivity.BaseSwipeNoFragmentActivity;
import com.norronia.yueyue.electric.api.AccountApi;
import com.norronia.yueyue.electric.api.CountdownManager;
import com.norronia.yueyue.electric.entity.event_bus.login.EventBindPhone;
import com.norronia.yueyue.electric.entity.event_bus.login.EventBindPhoneCodeDelayUpdate;
import com.norronia.yueyue.electric.entity.event_bus.login.EventBindPhoneIOE;
import com.norronia.yueyue.electric.entity.event_bus.login.EventCheckCode;
import com.norronia.yueyue.electric.entity.event_bus.login.EventCheckCodeIOE;
import com.norronia.yueyue.electric.entity.event_bus.login.EventGetPhoneCode;
import com.norronia.yueyue.electric.entity.event_bus.login.EventGetPhoneCodeIOE;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.activity.ActivityHelper;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.loading.LoadingDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindPhoneActivity extends BaseSwipeNoFragmentActivity {
    @Bind(R.id.rl_title_view)
    RelativeLayout rl_title_view;
    @Bind(R.id.iv_back_local)
    ImageView iv_back_local;
    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;
    @Bind(R.id.et_user_name)
    EditText et_user_name;
    @Bind(R.id.iv_clear1)
    ImageView iv_clear1;
    @Bind(R.id.et_user_code)
    EditText et_user_code;
    @Bind(R.id.iv_clear2)
    ImageView iv_clear2;
    @Bind(R.id.tv_get_code)
    TextView tv_get_code;
    @Bind(R.id.tv_get_code2)
    TextView tv_get_code2;
    @Bind(R.id.tv_hint)
    TextView tv_hint;
    @Bind(R.id.bt_next)
    Button bt_next;

    @Bind(R.id.cb_user_agent)
    CheckBox cb_user_agent;

    /**
     * Phone captured when bt_next is tapped. The code-check success handler reads it later, so it
     * must be a field rather than a local.
     */
    String phone = "";
    /**
     * Holds the code carried by the last send-success event.
     */
    String serverCode = "";

    private String userId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(this);
        setContentView(com.dianyinge.com.R.layout.activity_bind_phone);
        ButterKnife.bind(this);
        // Registered before the listeners are wired, so the handlers are in place before any
        // request can be made.
        EventBusHelper.register(this);
        loadUid();
        setupTitle();
        setupListeners();
    }

    // The extra may be missing or the literal "null"; fall back to the stored uid then.
    private void loadUid() {
        this.userId = getIntent().getStringExtra("uid");
        if ("null".equals(userId) || TextUtils.isEmpty(userId)) this.userId = SpUtils.getStringDefault("uid","");
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        // The countdown is held by the CountdownManager singleton rather than by this activity, so
        // it is stopped here as well as when it reaches zero.
        CountdownManager.getInstance().stopBindPhoneCountdown();
        super.onDestroy();
    }

    private void setupTitle(){
        tv_title_view_name.setVisibility(View.VISIBLE);
        tv_title_view_name.setText("绑定手机号");

        // Any non-empty "new" extra shows tv_hint; a missing or empty extra leaves the hint as the
        // layout sets it.
        String isNew = getIntent().getStringExtra("new");
        if(!TextUtils.isEmpty(isNew)){
            tv_hint.setVisibility(View.VISIBLE);
        }
    }

    private void setupListeners() {
        iv_back_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the invite-code screen, back here simply closes without sending any
                // request.
                finish();
            }
        });
        et_user_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()!=0){
                    iv_clear1.setVisibility(View.VISIBLE);
                }else{
                    iv_clear1.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        iv_clear1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_user_name.getText().clear();
                iv_clear1.setVisibility(View.GONE);
            }
        });
        et_user_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()!=0){
                    iv_clear2.setVisibility(View.VISIBLE);
                }else{
                    iv_clear2.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        iv_clear2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_user_code.getText().clear();
                iv_clear2.setVisibility(View.GONE);
            }
        });
        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the trimmed length is checked. For example, " 13800138000 " trims to 11
                // characters and is sent, while a 10-character number shows the toast.
                String phone = et_user_name.getText().toString().trim();
                if("".equals(phone) || phone.length() != 11){
                    CustomToast.instance.showWithDuration(BindPhoneActivity.this,"请输入正确的手机号码",Toast.LENGTH_SHORT);
                }else {
                    if(isSending){
                        CustomToast.instance.showWithDuration(BindPhoneActivity.this,"正在发送..",Toast.LENGTH_SHORT);
                        return;
                    }
                    // Set before the request so that repeated taps only show a toast until a send
                    // event clears it. The 2 passed here is the status the send handlers filter
                    // on.
                    isSending = true;
                    AccountApi.getInstance().sendPhoneCode(phone,2);
                }
            }
        });

        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = et_user_name.getText().toString().trim();
                String code = et_user_code.getText().toString().trim();
                if("".equals(phone) || phone.length() != 11){
                    CustomToast.instance.showWithDuration(BindPhoneActivity.this,"请输入正确的手机号码",Toast.LENGTH_SHORT);
                    return;
                }
                if("".equals(code)){
                    CustomToast.instance.showWithDuration(BindPhoneActivity.this,"验证码不正确",Toast.LENGTH_SHORT);
                    return;
                }
                // The check success handler does not dismiss the dialog, so it stays up through
                // the following bindPhone call.
                LoadingDialog.show2(BindPhoneActivity.this,"正在绑定...", 0);
                AccountApi.getInstance().checkPhoneCode(phone, code, 2);
            }
        });

        // The agreement box starts checked; its label comes from LoginActivity.setAgreementText.
        cb_user_agent.setChecked(true);
        LoginActivity.setAgreementText(this,cb_user_agent);
    }
    /**
     * True from a code request until a matching send-success or send-failure event arrives; it
     * stops overlapping sends.
     */
    boolean isSending;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateCode(EventBindPhoneCodeDelayUpdate event){
        // Each tick hides tv_get_code and shows the timer, so a time of 45 gives a label ending in
        // (45s). At 0 the labels swap back and the countdown is stopped.
        int delaySeconds = event.getTime();
        tv_get_code2.setVisibility(View.VISIBLE);
        tv_get_code.setVisibility(View.GONE);
        tv_get_code2.setText("重新发送("+ delaySeconds +"s)");
        if(delaySeconds == 0) {
            tv_get_code.setVisibility(View.VISIBLE);
            tv_get_code2.setVisibility(View.GONE);
            CountdownManager.getInstance().stopBindPhoneCountdown();
        }
    }

    // Only events with status 2 belong to the bind-phone flow.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSendCodeSuccess(EventGetPhoneCode event) {
        if(event.getStatus()!=2) return;
        isSending = false;
        CustomToast.instance.showShort(this,"发送成功");
        serverCode = event.getCode();
        // The countdown starts only after a successful send, so a failed send leaves tv_get_code
        // available.
        CountdownManager.getInstance().startBindPhoneCountdown();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSendCodeFail(EventGetPhoneCodeIOE event) {
        if(event.getStatus()!=2) return;
        isSending = false;
        CustomToast.instance.showWithDuration(this,event.getMsg(),Toast.LENGTH_SHORT);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCheckCodeSuccess(EventCheckCode event) {
        // Second request of the bind sequence. It uses the phone saved at tap time, so edits to
        // the field after the tap do not change what is bound.
        AccountApi.getInstance().bindPhone(userId,phone);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCheckCodeFail(EventCheckCodeIOE event) {
        LoadingDialog.dismissLoading();
        // Every check failure shows the same fixed message rather than the event's own message.
        CustomToast.instance.showWithDuration(this,"验证码不正确",Toast.LENGTH_SHORT);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBindPhone(EventBindPhone event) {
        CustomToast.instance.showWithDuration(this,"绑定成功",Toast.LENGTH_SHORT);
        LoadingDialog.dismissLoading();
        // RESULT_OK tells the caller the phone is bound; the other exits finish without setting a
        // result.
        setResult(RESULT_OK);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBindPhoneIOE(EventBindPhoneIOE event) {
        LoadingDialog.dismissLoading();
        // A bind failure keeps the entered values, so the user can tap bt_next again, which
        // repeats the code check.
        CustomToast.instance.showWithDuration(this,event.getMsg(),Toast.LENGTH_SHORT);
    }


}
