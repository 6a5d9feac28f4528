/*
 * Login screen with two modes, phone number plus SMS code or account plus password, and
 * third-party login through UMShareAPI OAuth for the WEIXIN and QQ platforms. Taps are checked
 * locally and then passed to AccountApi. Results come back as EventBus events on the main thread,
 * which close the loading dialog, show toasts and finish the screen on success. Fields shared
 * across callbacks carry state between steps: codeSending, thirdPartyLogin, the cached third-party
 * profile and uid. onActivityResult uses them to repeat the right login after the invite-code or
 * phone-binding screens. Every event handler except the countdown one ignores events whose status
 * is not 0.
 */
package com.norronia.yueyue.electric.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.norronia.yueyue.electric.activity.WebActivity2;
import com.norronia.yueyue.electric.activity.baseActivity.BaseSwipeActivity;
import com.norronia.yueyue.electric.api.AccountApi;
import com.norronia.yueyue.electric.api.CountdownManager;
import com.norronia.yueyue.electric.entity.event_bus.login.EventGetPhoneCode;
import com.norronia.yueyue.electric.entity.event_bus.login.EventGetPhoneCodeIOE;
import com.norronia.yueyue.electric.entity.event_bus.login.EventLogin;
import com.norronia.yueyue.electric.entity.event_bus.login.EventLoginBlock;
import com.norronia.yueyue.electric.entity.event_bus.login.EventLoginIOE;
import com.norronia.yueyue.electric.entity.event_bus.login.EventLoginWithout;
import com.norronia.yueyue.electric.entity.event_bus.login.EventRegisterCodeDelayUpdate;
import com.norronia.yueyue.electric.util.DeviceIdUtils;
import com.norronia.yueyue.electric.util.IpManager;
import com.norronia.yueyue.electric.util.ResUtils;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.activity.ActivityHelper;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.loading.LoadingDialog;

import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseSwipeActivity implements UMAuthListener {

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
    @Bind(R.id.et_user_password)
    EditText et_user_password;
    @Bind(R.id.iv_clear2)
    ImageView iv_clear2;
    @Bind(R.id.iv_show_password)
    ImageView iv_show_password;
    @Bind(R.id.tv_get_code)
    TextView tv_get_code;
    @Bind(R.id.tv_type_login)
    TextView tv_type_login;
    @Bind(R.id.bt_login)
    Button bt_login;
    @Bind(R.id.tv_forgot_password)
    TextView tv_forgot_password;
    @Bind(R.id.tv_switch_login)
    TextView tv_switch_login;
    @Bind(R.id.cb_user_agent)
    CheckBox cb_user_agent;
    @Bind(R.id.ll_login_chat)
    LinearLayout ll_login_chat;
    @Bind(R.id.ll_login_qq)
    LinearLayout ll_login_qq;

    /**
     * True while the password field shows plain text. Only the iv_show_password click flips it and
     * swaps the matching icon and transformation.
     */
    boolean showPassword;
    /**
     * False means phone and SMS-code mode, and it starts that way. tv_type_login flips it. login()
     * reads it to decide whether the second field's text is sent as a password or as a
     * verification code.
     */
    private boolean passwordLogin;
    // 正在发送
    private boolean codeSending;

    // 是否是第三方登陆
    private boolean thirdPartyLogin;
    /**
     * These five fields are filled by handleAuthResult and reused by onActivityResult to send the
     * same third-party login again after a binding screen. platform holds "1" for QQ, "2" for
     * WEIXIN, and "" for any other platform.
     */
    String nickname = "";
    String openId = "";
    String avatarUrl = "";
    String platform = "";
    String accessToken = "";


    /**
     * setContentView must run before ButterKnife.bind so the bound views exist, and initViews and
     * initListeners use those fields. Registering with EventBus before any listener can send a
     * request means no result event is missed.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(this);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        EventBusHelper.register(this);
        initViews();
        initListeners();
    }

    /**
     * set agreement text to view
     *
     * @param context context
     * @param textView textView
     */
    public static void setAgreementText(final Context context, TextView textView) {
        // The first clickable span covers indices 10 to 18. The ten characters before it are the
        // consent phrase, and the nine characters from index 10 are the bracketed user-agreement
        // title. Tapping it opens WebActivity2 with that page's url and a title extra.
        SpannableStringBuilder style = new SpannableStringBuilder(
                "注册登录即代表您同意《星乐坊用户协议》、《隐私政策》");

        //设置文字的前景色
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, WebActivity2.class);
                intent.putExtra("url", "http://music-app.example/showapp/yhxy.html");
                intent.putExtra("title", "用户协议");
                context.startActivity(intent);
            }

            // Overrides the default link look: the link text is drawn white with no underline.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResUtils.getColor(R.color.white));
                ds.setUnderlineText(false);
            }
        }, 10, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // start is the full text length, so the range [start - 6, start) is the last six
        // characters, 《隐私政策》. For example, a length of 27 gives the range 21 to 27. This only
        // holds while the text ends with that title.
        int start = style.length();
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, WebActivity2.class);
                intent.putExtra("url", "http://music-app.example/showapp/yszc.html");
                intent.putExtra("title", "隐私政策");
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ResUtils.getColor(R.color.white));
            }
        }, start - 6, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(style);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans, and
        // neither link would open.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The agreement text is put on the consent checkbox itself, so the link spans and the checkbox
     * share one widget.
     */
    private void initViews() {
        tv_title_view_name.setVisibility(View.VISIBLE);
        tv_title_view_name.setText("登录");
        tv_type_login.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        tv_type_login.getPaint().setAntiAlias(true);//抗锯齿
        setAgreementText(this, cb_user_agent);
    }


    /**
     * Unregistering stops result events from reaching a destroyed activity. Stopping the countdown
     * ends its update posts. deleteOauth clears the QQ and WEIXIN authorizations. Each deleteOauth
     * call has its own try, so a failure in one cannot skip the other or super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        CountdownManager.getInstance().stopRegisterCountdown();
        try {
            UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.QQ, null);
        } catch (Exception e) {
        }
        try {
            UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * 设置按钮等监听事件
     */
    private void initListeners() {
        // 返回
        iv_back_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Behaves the same as the back button: it just closes this screen.
        tv_switch_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgetActivity.class);
                startActivity(intent);
            }
        });

        // Switching modes also clears both inputs and reconfigures them through updateLoginMode.
        tv_type_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordLogin = !passwordLogin;
                updateLoginMode();
            }
        });

        // 获取手机验证码
        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked: after trimming, the input must be exactly 11
                // characters. For example, ten digits are rejected with a toast.
                String user_name = et_user_name.getText().toString().trim();
                if ("".equals(user_name) || user_name.length() != 11) {
                    CustomToast.instance.showWithDuration(LoginActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT);
                    return;
                }
                // Blocks repeat taps while a code request is in flight.
                if (codeSending) {
                    CustomToast.instance.showWithDuration(LoginActivity.this, "正在发送..", Toast.LENGTH_SHORT);
                    return;
                }
                // The flag is set before the request. It is cleared only when an EventGetPhoneCode
                // or EventGetPhoneCodeIOE event with status 0 arrives.
                codeSending = true;
                AccountApi.getInstance().sendPhoneCode(user_name, 0);
            }
        });
        // 登陆
        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag tells onActivityResult to repeat this account login after a
                // binding screen, not the cached third-party one. The checks run in order:
                // agreement, then username, then password. The wording of the messages follows the
                // current mode.
                thirdPartyLogin = false;
                String username = et_user_name.getText().toString().trim();
                String password = et_user_password.getText().toString().trim();
                if (!cb_user_agent.isChecked()) {
                    CustomToast.instance.showWithDuration(LoginActivity.this, "请先同意下方的用户协议", Toast.LENGTH_SHORT);
                    return;
                }
                if ("".equals(username) || username == null) {
                    String msg = passwordLogin ? "用户名" : "手机号";
                    CustomToast.instance.showWithDuration(LoginActivity.this, "请输入" + msg, Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    String msg = passwordLogin ? "密码" : "验证码";
                    CustomToast.instance.showShort(LoginActivity.this, msg + "不能为空");
                    return;
                }
                // The dialog is closed by the login success, failure or block event handlers.
                // login(true) passes showToast as true for this user-started attempt.
                LoadingDialog.show2(LoginActivity.this, "正在登录...", 0);
                login(true);
            }
        });

        //设置显示和隐藏密码
        iv_show_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HideReturnsTransformationMethod shows the text as typed, and
                // PasswordTransformationMethod masks it again.
                if (!showPassword) {
                    showPassword = true;
                    iv_show_password.setImageResource(R.drawable.logo_password_show);
                    et_user_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    showPassword = false;
                    iv_show_password.setImageResource(R.drawable.logo_password_hide);
                    et_user_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        // 输入账号
        et_user_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the field has text.
                if (s.length() != 0) {
                    iv_clear1.setVisibility(View.VISIBLE);//设置清除按钮显示
                } else {
                    iv_clear1.setVisibility(View.GONE);//设置清除按钮隐藏
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        iv_clear1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires onTextChanged with length 0, which hides the icon
                // as well.
                et_user_name.getText().clear();
                iv_clear1.setVisibility(View.GONE);//设置清除按钮隐藏
            }
        });
        //输入密码
        et_user_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    iv_clear2.setVisibility(View.VISIBLE);//设置清除按钮显示
                } else {
                    iv_clear2.setVisibility(View.GONE);//设置清除按钮隐藏
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        iv_clear2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_user_password.getText().clear();
                iv_clear2.setVisibility(View.GONE);//设置清除按钮隐藏
            }
        });

        // The WEIXIN and QQ buttons both require the agreement checkbox. They pass this activity
        // as the UMAuthListener, so onStart, onComplete, onError and onCancel below handle the
        // authorization.
        ll_login_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cb_user_agent.isChecked()) {
                    CustomToast.instance.showWithDuration(LoginActivity.this, "请先同意下方的用户协议", Toast.LENGTH_SHORT);
                    return;
                }
                UMShareAPI.get(LoginActivity.this).doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN, LoginActivity.this);
            }
        });
        ll_login_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cb_user_agent.isChecked()) {
                    CustomToast.instance.showWithDuration(LoginActivity.this, "请先同意下方的用户协议", Toast.LENGTH_SHORT);
                    return;
                }
                UMShareAPI.get(LoginActivity.this).doOauthVerify(LoginActivity.this, SHARE_MEDIA.QQ, LoginActivity.this);
            }
        });
    }

    /**
     * Both fields are emptied first, which through their watchers also hides the clear icons.
     * Phone mode sets the input types and then installs digit-only key listeners, so only 0 to 9
     * can be typed in either field. Password mode shows the visibility toggle and hides the
     * get-code button. It limits the password characters to the string resource rule_text.
     */
    private void updateLoginMode() {
        et_user_name.setText("");
        et_user_password.setText("");
        if (!passwordLogin) {
            iv_show_password.setVisibility(View.GONE);
            iv_clear1.setVisibility(View.GONE);
            iv_clear2.setVisibility(View.GONE);
            tv_get_code.setVisibility(View.VISIBLE);
            et_user_name.setInputType(InputType.TYPE_CLASS_PHONE);
            et_user_password.setInputType(InputType.TYPE_CLASS_NUMBER);
            et_user_name.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            et_user_password.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            et_user_name.setHint("请输入手机号");
            et_user_password.setHint("请输入验证码");
            tv_type_login.setText("账号密码登录");
        } else {
            iv_show_password.setVisibility(View.VISIBLE);
            tv_get_code.setVisibility(View.GONE);
            et_user_name.setInputType(InputType.TYPE_CLASS_TEXT);
            et_user_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            et_user_password.setKeyListener(DigitsKeyListener.getInstance(getString(R.string.rule_text)));
            et_user_name.setHint("请输入账号");
            et_user_password.setHint("请输入密码");
            tv_type_login.setText("手机号码登录");
        }
    }

    // 授权失败
    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        LoadingDialog.dismissLoading();
        CustomToast.instance.showWithDuration(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT);
        authorizing = false;
    }

    /**
     * Authorization was cancelled. This is handled like onError, with a different toast.
     */
    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        LoadingDialog.dismissLoading();
        CustomToast.instance.showWithDuration(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT);
        authorizing = false;
    }

    // 授权完成
    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        fetchPlatformInfo(share_media);
    }

    /**
     * The inner listener sends a successful profile to handleAuthResult and shows the error
     * message as a toast on failure. onStart and onCancel do nothing.
     */
    private void fetchPlatformInfo(SHARE_MEDIA platform) {
        UMShareAPI.get(this).getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
                handleAuthResult(platform, map);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                CustomToast.instance.showWithDuration(LoginActivity.this, "获取资料失败:" + throwable.getMessage(), Toast.LENGTH_LONG);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });

    }

    /**
     * The profile map is scanned for openid, name and iconurl. The token is accepted under either
     * "accesstoken" or "access_token", since both key spellings are checked.
     */
    private void handleAuthResult(SHARE_MEDIA platform, Map<String, String> map) {
        String openid = null, name = null, iconurl = null;
        String accessToken = null;
        Set<String> keys = map.keySet();
        String twoPlatform = platform.toString();
        for (String key : keys) {
            String value = map.get(key);

            if ("openid".equals(key)) {
                openid = value;
            }
            if ("name".equals(key)) {
                name = value;
            }
            if ("iconurl".equals(key)) {
                iconurl = value;
            }
            if ("accesstoken".equals(key) || "access_token".equals(key)) {
                accessToken = value;
            }
        }

        // If openid, name or iconurl is null or empty, the method returns without any message. A
        // missing access token does not stop the login; it is sent as null.
        if (openid == null || "".equals(openid) || name == null || "".equals(name) || iconurl == null || "".equals(iconurl)) {
            return;
        }
        LoadingDialog.show2(this, "正在处理..", 0);
        String id = "";
        // Maps the platform's string form to the backend id: "QQ" becomes "1", "WEIXIN" becomes
        // "2", and anything else stays "".
        if ("QQ".equals(twoPlatform)) {
            id = "1";
        } else if ("WEIXIN".equals(twoPlatform)) {
            id = "2";
        }
        // The profile is cached and thirdPartyLogin is set before the request, so a later block
        // event and binding screen can repeat this exact login.
        nickname = name;
        openId = openid;
        avatarUrl = iconurl;
        this.platform = id;
        this.accessToken = accessToken;
        thirdPartyLogin = true;
        String deviceid = DeviceIdUtils.getDeviceId(this);
        // The message is changed by closing the dialog and opening a new one.
        LoadingDialog.dismissLoading();
        LoadingDialog.show2(this, "正在登陆..", 0);
        AccountApi.getInstance().loginThirdParty(name, openid, iconurl, id, accessToken, deviceid, 0);
    }

    /**
     * authorizing is set when OAuth starts and cleared on error, cancel or onResume. uid keeps the
     * last non-empty uid from EventLoginBlock for the phone-binding screen that follows
     * invite-code binding.
     */
    private boolean authorizing;
    private String uid;

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        // authorizing lets onResume close this dialog when the user comes back from the external
        // authorization screen.
        LoadingDialog.show2(this, "正在启动...", 1);
        authorizing = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog is closed only once per authorization start, because the flag is cleared
        // here.
        if (authorizing) {
            authorizing = false;
            LoadingDialog.dismissLoading();
        }
    }

    // -------------------------------------- EventBus start

    /**
     * 登录需先绑定邀请码或手机号
     *
     * @param eventLoginBlock EventLoginBlock
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginBlock(EventLoginBlock eventLoginBlock) {
        // An empty uid in the event keeps the previously stored uid. Invite-code binding is
        // checked before phone binding. The request codes 120 and 121 decide what onActivityResult
        // does next, and if neither flag is set no screen opens.
        if (LoadingDialog.getInstance() != null) {
            LoadingDialog.getInstance().dismiss();
        }
        if (!TextUtils.isEmpty(eventLoginBlock.getUid())) {
            uid = eventLoginBlock.getUid();
        }
        if (eventLoginBlock.isInviteCode()) {
            Intent inviteCodeIntent = new Intent(LoginActivity.this, BindInviteCodeActivity.class);
            inviteCodeIntent.putExtra("uid", eventLoginBlock.getUid());
            startActivityForResult(inviteCodeIntent, 120);
        } else if (eventLoginBlock.isBindPhone()) {
            Intent phoneIntent = new Intent(LoginActivity.this, BindPhoneActivity.class);
            phoneIntent.putExtra("uid", eventLoginBlock.getUid());
            phoneIntent.putExtra("new", "new");
            startActivityForResult(phoneIntent, 121);
        }
    }

    /**
     * A result other than RESULT_OK returns before anything else, including passing the result to
     * UMShareAPI.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Code 121 (phone bound), or any OK result outside third-party login, repeats the login. A
        // third-party login reuses the cached profile; otherwise login(false) runs without a
        // toast. Code 120 in third-party login opens phone binding with the saved uid. Example: QQ
        // login, a block event asks for an invite code, 120 returns OK, phone binding opens, 121
        // returns OK, and loginThirdParty is sent again.
        if (requestCode == 121 || !thirdPartyLogin) {
            LoadingDialog.show2(LoginActivity.this, "正在登陆..", 0);
            String deviceId = DeviceIdUtils.getDeviceId(this);
            if (thirdPartyLogin) {
                AccountApi.getInstance().loginThirdParty(nickname, openId, avatarUrl, platform + "", accessToken, deviceId, 0);
            } else {
                login(false);
            }
        } else if (requestCode == 120) {
            Intent phoneIntent = new Intent(LoginActivity.this, BindPhoneActivity.class);
            phoneIntent.putExtra("new", "new");
            phoneIntent.putExtra("uid", uid);
            startActivityForResult(phoneIntent, 121);
        }
    }

    /**
     * Both fields are read again at call time. In password mode the second field goes in the
     * password position; in code mode it goes in the fourth position, with null for the password.
     */
    private void login(boolean showToast) {
        String username = et_user_name.getText().toString().trim();
        String password = et_user_password.getText().toString().trim();
        String deviceId = DeviceIdUtils.getDeviceId(this);
        if (passwordLogin) {
            AccountApi.getInstance().login(username, password, deviceId, null, 0, showToast);
        } else {
            AccountApi.getInstance().login(username, null, deviceId, password, 0, showToast);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginFail(EventLoginIOE event) {
        // Events with a status other than 0 are ignored. The dialog is closed and the server
        // message is shown.
        if (event.getStatus() != 0) return;
        String msg = event.getMsg();
        if (LoadingDialog.getInstance() != null) LoadingDialog.getInstance().dismiss();
        CustomToast.instance.showWithDuration(this, msg, Toast.LENGTH_SHORT);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginSuccess(EventLogin event) {
        if (event.getStatus() != 0) return;
        if (LoadingDialog.getInstance() != null) LoadingDialog.getInstance().dismiss();
        // Reads the saved uid, defaulting to "", and uses it as both the push alias and the
        // crash-report user id. A crash-report failure is only printed, so the success event and
        // finish still run.
        String guid = SpUtils.getStringDefault("uid", "");
        IpManager.setPushAlias(guid);
        CustomToast.instance.showWithDuration(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT);
        try {
            CrashReport.setUserId(guid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 告知登陆成功
        EventBus.getDefault().post(new EventLoginWithout());
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSendCodeFail(EventGetPhoneCodeIOE event) {
        // Either outcome clears codeSending so the get-code button can send again.
        if (event.getStatus() != 0) return;
        codeSending = false;
        CustomToast.instance.showWithDuration(this, event.getMsg(), Toast.LENGTH_SHORT);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSendCodeSuccess(EventGetPhoneCode event) {
        if (event.getStatus() != 0) return;
        codeSending = false;
        CustomToast.instance.showShort(this, "发送成功");
        // The button stays disabled until onEventUpdateCode sees 0.
        tv_get_code.setEnabled(false);
        CountdownManager.getInstance().startRegisterCountdown();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateCode(EventRegisterCodeDelayUpdate eventRegisterCodeDelayUpdate) {
        // Each tick shows the seconds left, for example 5 gives "重新发送(5s)". At 0 the label goes
        // back to "获取验证码", the button is enabled again and the countdown is stopped.
        int second = eventRegisterCodeDelayUpdate.getTime();
        tv_get_code.setText("重新发送(" + second + "s)");
        tv_get_code.setEnabled(false);
        if (second == 0) {
            tv_get_code.setText("获取验证码");
            tv_get_code.setEnabled(true);
            CountdownManager.getInstance().stopRegisterCountdown();
        }

    }

    // -------------------------------------- EventBus end
}
