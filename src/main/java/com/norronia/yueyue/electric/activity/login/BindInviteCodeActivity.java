/*
 * Screen where a user binds an invite code or skips it. onCreate registers for bus events, sets
 * the title bar, resolves the user id and wires the listeners. The confirm button sends
 * bindInviteCode through AccountApi with the typed code, while the skip label, the back icon and
 * system back send it with an empty code. A resulting EventBindInviteCode dismisses the loading
 * dialog and finishes with RESULT_OK. An EventBindInviteCodeIOE dismisses the dialog and shows the
 * message, and the screen stays open.
 */
package com.norronia.yueyue.electric.activity.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.baseActivity.BaseNoSwipeNoFragmentActivity;
import com.norronia.yueyue.electric.api.AccountApi;
import com.norronia.yueyue.electric.entity.event_bus.login.EventBindInviteCode;
import com.norronia.yueyue.electric.entity.event_bus.login.EventBindInviteCodeIOE;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.activity.ActivityHelper;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.loading.LoadingDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindInviteCodeActivity extends BaseNoSwipeNoFragmentActivity {
    @Bind(R.id.rl_title_view)
    RelativeLayout rl_title_view;
    @Bind(R.id.iv_back_local)
    ImageView iv_back_local;
    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;

    @Bind(R.id.et_invite_code)
    EditText et_invite_code;
    @Bind(R.id.iv_clear1)
    ImageView iv_clear1;
    @Bind(R.id.bt_login)
    Button bt_login;

    @Bind(R.id.tv_title_view_right)
    TextView tv_title_view_right;

    /**
     * Id sent with every bind request. loadUid sets it once in onCreate, and it may be the empty
     * string when the extra is missing and nothing is stored under uid.
     */
    private String userId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(this);
        setContentView(com.dianyinge.com.R.layout.activity_bind_invite_code);
        ButterKnife.bind(this);
        // Registered before any request can be sent, so the result events below are received; it
        // is unregistered in onDestroy.
        EventBusHelper.register(this);

        setupTitle();
        loadUid();
        setupListeners();
    }

    // The extra may be missing or the literal "null"; fall back to the stored uid then.
    private void loadUid() {
        this.userId = getIntent().getStringExtra("uid");
        if ("null".equals(userId) || TextUtils.isEmpty(userId)) this.userId = SpUtils.getStringDefault("uid","");
    }

    private void setupTitle(){
        tv_title_view_name.setVisibility(View.VISIBLE);
        tv_title_view_name.setText("绑定邀请码");
        tv_title_view_right.setText("跳过");
        tv_title_view_right.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBindInviteCode(EventBindInviteCode event){
        // Runs on the main thread, so it can dismiss the dialog and finish; this success event is
        // the only path that closes the screen.
        LoadingDialog.dismissLoading();
        setResult(RESULT_OK);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBindInviteCodeIOE(EventBindInviteCodeIOE event){
        LoadingDialog.dismissLoading();
        String msg = event.getMsg();
        // A failure leaves the screen open so the user can retry or skip.
        CustomToast.instance.showShort(this,msg);
    }

    private void setupListeners() {
        iv_back_local.setOnClickListener(this::onBackIconClick);
        tv_title_view_right.setOnClickListener(this::onSkipClick);
        et_invite_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible exactly while the field has text. For example, typing
                // one character shows it and deleting that character hides it again.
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
                et_invite_code.getText().clear();
                iv_clear1.setVisibility(View.GONE);
            }
        });

        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is trimmed, so input of only spaces counts as empty and is rejected
                // with a toast instead of being sent.
                String code = et_invite_code.getText().toString().trim();
                if(TextUtils.isEmpty(code)){
                    CustomToast.instance.showWithDuration(BindInviteCodeActivity.this,"请输入邀请码",Toast.LENGTH_SHORT);
                    return;
                }
                // The dialog stays up until one of the two subscribed events dismisses it.
                LoadingDialog.show2(BindInviteCodeActivity.this,"正在处理...", 0);
                AccountApi.getInstance().bindInviteCode(userId,code);
            }
        });
    }

    private void onBackIconClick(View v){
        // The back icon delegates to the skip label, so going back sends an empty-code bind rather
        // than just closing.
        tv_title_view_right.performClick();
    }

    // Skipping binds with an empty invite code.
    private void onSkipClick(View v){
        LoadingDialog.show2(this,"正在处理...", 0);
        AccountApi.getInstance().bindInviteCode(userId,"");
    }

    @Override
    public void onBackPressed() {
        // System back does the same. super is not called, so the activity closes only after a
        // success event.
        tv_title_view_right.performClick();
    }
}
