/*
 * Daily check-in screen: it shows the cached coin total and check-in state, requests the check-in
 * list, then reacts to EventBus results. A sign-list event redraws the day grid and, while today
 * is unsigned, highlights and pulses the first unclaimed day. Tapping that day or the first task
 * button calls AccountApi.sign, and its success or failure event updates the button, the signed
 * flag and the animation.
 */
package com.norronia.yueyue.electric.activity.center;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.WebActivity2;
import com.norronia.yueyue.electric.activity.baseActivity.BaseSwipeNoFragmentActivity;
import com.norronia.yueyue.electric.activity.retail.RetailShareActivity;
import com.norronia.yueyue.electric.api.AccountApi;
import com.norronia.yueyue.electric.entity.event_bus.EventOpenPlay;
import com.norronia.yueyue.electric.entity.event_bus.me.EventUserInfo;
import com.norronia.yueyue.electric.entity.event_bus.me.sign.EventSign;
import com.norronia.yueyue.electric.entity.event_bus.me.sign.EventSignIOE;
import com.norronia.yueyue.electric.entity.event_bus.me.sign.EventSignList;
import com.norronia.yueyue.electric.entity.normal_entity.me.AttendanceList;
import com.norronia.yueyue.electric.entity.normal_entity.me.UserInfo;
import com.norronia.yueyue.electric.util.cache.MusicStore;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.TowTextLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttendanceActivity extends BaseSwipeNoFragmentActivity {

    @Bind(R.id.ttll_activity_rules)
    TowTextLinearLayout ttllActivityRules;
    @Bind(R.id.gl_attendance_days)
    GridLayout glAttendanceDays;
    @Bind(R.id.tv_task_button1)
    TextView tvTaskButton1;
    @Bind(R.id.tv_task_button2)
    TextView tvTaskButton2;
    @Bind(R.id.tv_task_button3)
    TextView tvTaskButton3;
    @Bind(R.id.tv_total_gold)
    TextView tvTotalGold;
    /**
     * Holds the most recently built pulse animation for the pending day; it is null until a sign
     * list with a pending day arrives.
     */
    AnimatorSet pulseAnimator;
    private String tag = this.getClass().getSimpleName();
    /**
     * True once today's check-in is known to be done, either from cached user info or from a
     * successful sign event; while true, onEventSignList picks no pending day.
     */
    boolean signed;

    private void cancelAnimations() {
        if (pulseAnimator != null) {
            // The child scale animators repeat indefinitely, so each one is cancelled as well as
            // the set itself.
            pulseAnimator.end();
            ArrayList<Animator> animatorList = pulseAnimator.getChildAnimations();
            for (Animator animator : animatorList) {
                animator.cancel();
            }
            pulseAnimator.cancel();
        }

    }

    private void loadSignList() {
        AccountApi.getInstance().requestSignList();
    }

    private void bindUserInfo() {
        ttllActivityRules.getLeftTextView().setOnClickListener(v -> {
        });
        UserInfo userInfo = MusicStore.getInstance().getUserInfo();
        tvTotalGold.setText(userInfo.getSign_coin());

        // A sign status of "1" means today is already signed, so the button is disabled; any other
        // value leaves it enabled for a check-in.
        if ("1".equals(userInfo.getSign_status())) {
            signed = true;
            tvTaskButton1.setText("已签到");
            tvTaskButton1.setEnabled(false);
        } else {
            tvTaskButton1.setEnabled(true);
            tvTaskButton1.setText("去签到");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.dianyinge.com.R.layout.activity_attendance);
        ButterKnife.bind(this);

        // Registering before the sign-list request means this activity is already a subscriber
        // when the EventSignList reply is posted.
        EventBusHelper.register(this);

        loadSignList();

        bindUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);

        cancelAnimations();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSign(EventSign sign) {
        tvTaskButton1.setText("已签到");
        tvTaskButton1.setEnabled(false);
        signed = true;
        CustomToast.instance.showMessage("签到成功");
        cancelAnimations();
        // Reloading after signed became true redraws the grid without a pending day, and the
        // user-info request refreshes the coin total through onEventUserInfo.
        loadSignList();
        AccountApi.getInstance().requestUserInfo(false, tag);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSignIOE(EventSignIOE signIOE) {
        // The button was disabled when the request was sent, so a failure enables it again for
        // another try; the signed flag is left unchanged.
        tvTaskButton1.setEnabled(true);
        CustomToast.instance.showMessage(signIOE.getMsg());
        cancelAnimations();
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSignList(EventSignList signList) {
        List<AttendanceList> items = signList.getAttendanceLists();
        Resources resV = getResources();
        // 最近一个已签到项；为 -1 表示已选出待签到项
        int id = 0;
        for (int i = 0; i < items.size(); i++) {
            int day;
            AttendanceList as = items.get(i);
            day = as.getDay();

            // Cells are found by resource name, so list entry i maps to the view with id item(i+1)
            // inside the grid; the layout needs one such cell for each list entry.
            int idd = resV.getIdentifier("item" + (i + 1), "id", getPackageName());
            View parent = glAttendanceDays.findViewById(idd);
            TextView tvDay = parent.findViewById(R.id.tv_attendance_day);
            TextView tvGold = parent.findViewById(R.id.tv_attendance_gold);
            ImageView imgAl = parent.findViewById(R.id.iv_attendance_already);
            CheckBox checkBox = parent.findViewById(R.id.iv_attendance_gold);

            String strDay = String.format("第%d天", day);
            tvDay.setText(strDay);
            // A coin value such as "10" becomes "10金币", while a value that already contains 金币 is
            // shown as it is.
            if (as.getCoin().contains("金币")) {
                tvGold.setText(as.getCoin());
            } else {
                tvGold.setText(as.getCoin() + "金币");
            }
            boolean al = "1".equals(as.getSign_status());

            imgAl.setVisibility(al ? View.VISIBLE : View.INVISIBLE);

            // Clearing the animation and click listener undoes any earlier pass, because the list
            // is redrawn after each successful check-in.
            checkBox.setAnimation(null);
            parent.setOnClickListener(null);

            int background = R.drawable.icon_gold_normal;
            if (i + 1 == 7) background = R.drawable.icon_signin_dalibao_normal;
            if (al) {
                background = R.drawable.icon_gold_selected;
                if (i + 1 == 7)
                    background = R.drawable.icon_signin_dalibao_selected;
                id = i;
            } else {
                // Example: statuses 1, 1, 0, 0 with signed false mark cells one and two as
                // selected. Cell three then becomes the pending day and sets id to -1, so cell
                // four keeps the normal icon.
                if (!signed && id != -1) {
                    background = R.drawable.icon_signin_hit;
                    if (i + 1 == 7)
                        background = R.drawable.icon_signin_dalibao_selected;
                    pulseAnimator = new AnimatorSet();
                    ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(checkBox, "scaleX", 0.8F, 1.2F, 1);
                    ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(checkBox, "scaleY", 0.8F, 1.2F, 1);
                    objectAnimatorX.setRepeatCount(-1);
                    objectAnimatorY.setRepeatCount(-1);
                    // The set's 1500 ms duration applies to both scale animators. They run
                    // together from 0.8 through 1.2 back to 1 and repeat without end.
                    pulseAnimator.setDuration(1500);
                    pulseAnimator.play(objectAnimatorX).with(objectAnimatorY);
                    pulseAnimator.start();
                    parent.setOnClickListener(v -> {
                        onSignButtonClick(v);
                    });
                    id = -1;
                }
            }

            checkBox.setBackgroundResource(background);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfo(EventUserInfo eventUserInfo) {
        UserInfo userInfo = eventUserInfo.getUserInfo();
        tvTotalGold.setText(userInfo.getSign_coin());
    }

    /**
     * 点击待签到的日期时触发签到按钮
     */
    private void onSignButtonClick(View v) {
        // The button is enabled only while today is unsigned and no sign request is pending.
        // callOnClick runs the button's bound listener, which leads to the same onViewClicked
        // branch.
        if (tvTaskButton1.isEnabled()) {
            tvTaskButton1.callOnClick();
        }
    }

    @OnClick({R.id.ttll_activity_rules, R.id.tv_task_button1, R.id.tv_task_button2, R.id.tv_task_button3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ttll_activity_rules: {
                Intent intent = new Intent(this, WebActivity2.class);
                intent.putExtra("url", "https://api.music.example/html/sign_rule.html");
                intent.putExtra("title", "活动规则");
                startActivity(intent);
                break;
            }
            case R.id.tv_task_button1:

                // Disabling the button before calling sign blocks a second request; onEventSign
                // keeps it disabled and onEventSignIOE enables it again.
                tvTaskButton1.setEnabled(false);
                AccountApi.getInstance().sign();

                break;
            case R.id.tv_task_button2:

                startActivity(new Intent(this, RetailShareActivity.class));

                break;
            case R.id.tv_task_button3: {
                // The screen closes and posts an EventOpenPlay on the default bus for any
                // subscriber to handle.
                finish();
                EventBus.getDefault().post(new EventOpenPlay());
                break;
            }
        }
    }
}
