/*
 * Runs the forgot-password screen. The user enters a phone number, requests an SMS code, types the
 * code and a new password, and the password is reset through AccountApi. AccountApi results come
 * back as EventBus events handled on the main thread, so the activity registers in onCreate and
 * unregisters in onDestroy. A reset takes two round trips: the next button calls checkCode, and
 * only checkCode's success handler calls resetPassword. A CountdownManager timer drives the resend
 * label until it reaches zero.
 */
package com.norronia.yueyue.electric.activity.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.baseActivity.BaseSwipeNoFragmentActivity;
import com.norronia.yueyue.electric.api.AccountApi;
import com.norronia.yueyue.electric.api.CountdownManager;
import com.norronia.yueyue.electric.entity.event_bus.login.EventCheckCode;
import com.norronia.yueyue.electric.entity.event_bus.login.EventCheckCodeIOE;
import com.norronia.yueyue.electric.entity.event_bus.login.EventEventRestPasswordIOE;
import com.norronia.yueyue.electric.entity.event_bus.login.EventForgetCodeDelayUpdate;
import com.norronia.yueyue.electric.entity.event_bus.login.EventGetPhoneCode;
import com.norronia.yueyue.electric.entity.event_bus.login.EventGetPhoneCodeIOE;
import com.norronia.yueyue.electric.entity.event_bus.login.EventRestPassword;
import com.norronia.yueyue.electric.util.activity.ActivityHelper;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.loading.LoadingDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForgetActivity extends BaseSwipeNoFragmentActivity {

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

    @Bind(R.id.et_user_password)
    EditText et_user_password;

    @Bind(R.id.iv_clear3)
    ImageView iv_clear3;

    @Bind(R.id.iv_show_password)
    ImageView iv_show_password;

    @Bind(R.id.bt_next)
    Button bt_next;

    /**
     * Starts false, the Java default, so the password begins masked and the first tap on the eye
     * icon reveals it.
     */
    boolean passwordVisible;

    /**
     * The next button fills these fields and onEventCheckCodeSuccess reads them. The reset
     * therefore uses the values from the moment the check started, even if the inputs are edited
     * while the request is in flight.
     */
    String phone = "";
    String password = "";
    /**
     * Holds the code carried by a successful send event. The next button validates the typed code
     * through its own local variable of the same name, not through this field.
     */
    String verifyCode = "";

    /**
     * Becomes true when a code is requested and false again only when a send success or failure
     * event with status 1 arrives. While it is true, further taps on the get-code label only show
     * a toast.
     */
    boolean codeSending;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(this);
        setContentView(com.dianyinge.com.R.layout.activity_forget);
        // Must follow setContentView, because the views are looked up in the inflated layout.
        // initTitle and initListeners use the bound fields, so they come after this call.
        ButterKnife.bind(this);
        EventBusHelper.register(this);
        initTitle();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        // Stopping the timer ends the EventForgetCodeDelayUpdate ticks meant for this screen.
        CountdownManager.getInstance().stopForgetCountdown();
        super.onDestroy();
    }

    private void initTitle() {
        tv_title_view_name.setVisibility(View.VISIBLE);
        tv_title_view_name.setText("忘记密码");
    }

    private void initListeners() {
        iv_back_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_show_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HideReturnsTransformationMethod shows the text in plain form and
                // PasswordTransformationMethod masks it. The icon is swapped each time to match
                // the current state.
                if(passwordVisible == false){
                    passwordVisible = true;
                    iv_show_password.setImageResource(R.drawable.logo_password_show);
                    et_user_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    passwordVisible = false;
                    iv_show_password.setImageResource(R.drawable.logo_password_hide);
                    et_user_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        et_user_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the field has text. The code and password
                // fields below follow the same pattern with iv_clear2 and iv_clear3.
                if(s.length()!=0){
                    iv_clear1.setVisibility(View.VISIBLE);
                }else {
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
                }else {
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

        et_user_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()!=0){
                    iv_clear3.setVisibility(View.VISIBLE);
                }else {
                    iv_clear3.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        iv_clear3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_user_password.getText().clear();
                iv_clear3.setVisibility(View.GONE);
            }
        });

        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A number passes only if it is exactly 11 characters after trimming. For example,
                // a 10-character entry or one made only of spaces gets the error toast and sends
                // nothing.
                final String phone = et_user_name.getText().toString().trim();
                if("".equals(phone) ||phone.length() != 11){
                    CustomToast.instance.showWithDuration(ForgetActivity.this, "请输入正确的手机号码", 0);
                    return;
                }

                if (codeSending) {
                    CustomToast.instance.showWithDuration(ForgetActivity.this, "正在发送..", 0);
                    return;
                }
                // Set before the request goes out, so a second tap during the network round trip
                // cannot send a second code.
                codeSending = true;
                // The second argument is 1, the same value onEventSendCodeSuccess and
                // onEventSendCodeFail compare against getStatus().
                AccountApi.getInstance().requestPhoneCode(phone, 1);
            }
        });

        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: phone, then code, then password. The first one that
                // fails shows a toast and returns, so the loading dialog and the network call
                // happen only when all three pass.
                phone = et_user_name.getText().toString().trim();
                password = et_user_password.getText().toString().trim();
                final String verifyCode = et_user_code.getText().toString().trim();
                if("".equals(phone)||phone.length() != 11){
                    CustomToast.instance.showWithDuration(ForgetActivity.this, "请输入正确的手机号码", 0);
                    return;
                }
                if ("".equals(verifyCode)) {
                    CustomToast.instance.showWithDuration(ForgetActivity.this, "验证码不正确", 0);
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    CustomToast.instance.showShort(ForgetActivity.this, "密码不能为空");
                    return;
                }

                // The dialog stays up across both checkCode and resetPassword. Only a failed
                // check, a failed reset or a successful reset dismisses it.
                LoadingDialog.show2(ForgetActivity.this, "正在找回...", 0);
                AccountApi.getInstance().checkCode(phone, verifyCode, 1);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCheckCodeSuccess(EventCheckCode checkCode) {
        // The loading dialog is not dismissed here, so it keeps covering the screen while the
        // reset request runs.
        AccountApi.getInstance().resetPassword(phone, password);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCheckCodeFail(EventCheckCodeIOE checkCodeIOE) {
        LoadingDialog.dismissLoading();
        CustomToast.instance.showWithDuration(this, "验证码不正确", 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventEventRestPasswordIOE(EventEventRestPasswordIOE restPasswordIOE) {
        LoadingDialog.dismissLoading();
        // Shows the message carried by the failure event rather than a fixed text.
        CustomToast.instance.showWithDuration(this, restPasswordIOE.getMsg(), 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRestPassword(EventRestPassword event) {
        CustomToast.instance.showWithDuration(this, "找回成功", 0);
        LoadingDialog.dismissLoading();
        // After a successful reset the screen closes.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSendCodeSuccess(EventGetPhoneCode event) {
        // A send result with any status other than 1 is ignored, and it leaves codeSending and the
        // countdown untouched.
        if (event.getStatus() != 1) {
            return;
        }
        codeSending = false;
        CustomToast.instance.showShort(this, "发送成功");
        verifyCode = event.getCode();
        // The timer then posts EventForgetCodeDelayUpdate events, which
        // onEventForgetCodeDelayUpdate handles.
        CountdownManager.getInstance().startForgetCountdown();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSendCodeFail(EventGetPhoneCodeIOE event) {
        if (event.getStatus() != 1) {
            return;
        }
        codeSending = false;
        CustomToast.instance.showWithDuration(this, event.getMsg(), 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventForgetCodeDelayUpdate(EventForgetCodeDelayUpdate event) {
        // On each tick the tappable tv_get_code is hidden and tv_get_code2 shows the seconds left;
        // for example, 42 gives a label ending "(42s)". At 0 the labels swap back and the timer is
        // stopped, so a new code can be requested.
        int remainTime = event.getTime();
        tv_get_code2.setVisibility(View.VISIBLE);
        tv_get_code.setVisibility(View.GONE);
        tv_get_code2.setText("重新发送(" + remainTime + "s)");
        if (remainTime == 0) {
            tv_get_code.setVisibility(View.VISIBLE);
            tv_get_code2.setVisibility(View.GONE);
            CountdownManager.getInstance().stopForgetCountdown();
        }
    }

}
