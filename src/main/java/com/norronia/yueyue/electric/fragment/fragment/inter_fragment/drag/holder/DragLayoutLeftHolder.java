/*
 * Drives the drawer panel that slides out of a DragLayout, binding its views and reacting to
 * clicks and application events. The constructor binds views, registers with the event bus and
 * installs listeners, in that order. Actions that need the drawer closed first (login, opening a
 * fragment page) only record a code in the shared pendingAction and close the drawer; the
 * DragListener's onClose carries the action out. Login, logout and user-info events refill the
 * header, VIP row and counters from preferences and MusicStore. Cache size is computed on an IO
 * thread when the drawer opens, and clearing runs on a plain background thread.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.drag.holder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.umeng.analytics.MobclickAgent;
import com.norronia.yueyue.electric.activity.WebActivity2;
import com.norronia.yueyue.electric.activity.center.FeedbackActivity;
import com.norronia.yueyue.electric.activity.login.LoginActivity;
import com.norronia.yueyue.electric.api.AccountApi;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.config.ApiUrls;
import com.norronia.yueyue.electric.config.CacheFiles;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventOpenMainSliding;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventWifiOpen;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.EventInterFragmentHide;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.EventInterFragmentShow;
import com.norronia.yueyue.electric.entity.event_bus.login.EventLoginOut;
import com.norronia.yueyue.electric.entity.event_bus.login.EventLoginWithout;
import com.norronia.yueyue.electric.entity.event_bus.me.EventUserInfo;
import com.norronia.yueyue.electric.entity.event_bus.skin.EventChangeSkinColor;
import com.norronia.yueyue.electric.entity.normal_entity.me.UserInfo;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.drag.ContactUSFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.SingerFragment;
import com.norronia.yueyue.electric.fragment.fragment.me.UserInfoFragment;
import com.norronia.yueyue.electric.util.DisplayUtils;
import com.norronia.yueyue.electric.util.LoginNavigator;
import com.norronia.yueyue.electric.util.QqUtils;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.ViewBinder;
import com.norronia.yueyue.electric.update.AppUtil;
import com.norronia.yueyue.electric.f.image.CacheUtils;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.util.cache.MusicStore;
import com.norronia.yueyue.electric.widget.loading.CommonDialog;
import com.norronia.yueyue.electric.widget.share.ShareDialog;
import com.norronia.yueyue.electric.widget.slide.DragLayout;
import com.norronia.yueyue.electric.widget.CustomToast;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds no lifecycle of its own: it lives as long as the activity and DragLayout passed in, and
 * stays registered on the event bus after construction.
 */
public class DragLayoutLeftHolder {

    @Bind(R.id.iv_header)
    ImageView iv_header;//头像
    @Bind(R.id.tv_user_name)
    TextView tv_user_name;//用户姓名
    @Bind(R.id.cb_wifi)
    CheckBox cb_wifi;//省流开关
    @Bind(R.id.ll_clear_cache)
    View ll_clear_cache;//清除缓存
    @Bind(R.id.tv_cache)
    TextView tv_cache;//缓存占用大小
    @Bind(R.id.txt_intro)
    TextView txt_intro;//用户描述信息等
    @Bind(R.id.ll_contact_customer)
    View ll_contact_customer;//联系客服
    @Bind(R.id.btn_edit_user)
    View btn_edit_user;//编辑用户
    @Bind(R.id.ll_share)
    View ll_share;//分享APP
    @Bind(R.id.ll_about_us)
    View ll_about_us;//关于我们
    @Bind(R.id.ll_comment_us)
    View ll_comment_us;//评价我们
    @Bind(R.id.ll_feedback)
    View ll_feedback;//意见反馈
    @Bind(R.id.bt_cancel)
    TextView bt_cancel;//注销按钮
    @Bind(R.id.ll_slideing_name)
    View ll_slideing_name;//点击用户头像和姓名跳到主页
    @Bind(R.id.giv_vip)
    ImageView giv_vip;//VIP标志
    @Bind(R.id.tv_vip_data)
    TextView tv_vip_data;//VIP信息
    @Bind(R.id.tv_vip_open)
    TextView tv_vip_open;//开通VIP
    @Bind(R.id.tv_my_attention)
    TextView tv_my_attention;//我的关注
    @Bind(R.id.tv_my_fans)
    TextView tv_my_fans;//我的粉丝
    @Bind(R.id.tv_earn_gold)
    TextView tv_earn_gold;//赚取能量
    @Bind(R.id.tv_clear)
    TextView tv_clear;//清除缓存
    @Bind(R.id.ll_user_name)
    LinearLayout ll_user_name;

    /**
     * Set before the clearing thread starts and reset on that thread once deletion returns; a tap
     * while it is true only shows a toast.
     */
    boolean cleaning = false;//标志位，是否正在清理缓存

    FragmentActivity activity;
    DragLayout dragLayout;

    /**
     * Binding must come before registration, because sticky subscribers here receive any stored
     * sticky event at registration and write straight into the bound views.
     */
    public DragLayoutLeftHolder(FragmentActivity activity, DragLayout dragLayout) {
        this.activity = activity;
        this.dragLayout = dragLayout;
        ButterKnife.bind(this, dragLayout);
        EventBusHelper.register(this);
        // Shows the stored saver-switch state; the change listener is added afterwards in
        // initListeners, so this initial setChecked writes nothing back.
        if (SpUtils.getBooleanDefault("wifi_open", false)) {
            cb_wifi.setChecked(true);
        } else {
            cb_wifi.setChecked(false);
        }

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder("清除缓存");
        // Example: with a 40px text size the hint is drawn at round(28.0) = 28px.
        final int size = (int) Math.round(tv_clear.getTextSize() * 0.7);
        spanBuilder.append(" 不删除已下载歌曲");
        // Index 4 is the end of the four-character label, so only the appended hint text gets the
        // smaller size.
        spanBuilder.setSpan(new AbsoluteSizeSpan(size), 4, spanBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_clear.setText(spanBuilder);

        refreshSkin();
        initListeners();
    }

    // 抽屉关闭后要执行的操作
    private static int pendingAction = -1;
    private void openVipPage() {
        String uid = SpUtils.getStringDefault("uid", "");
        Intent intent = new Intent(activity, WebActivity2.class);
        intent.putExtra("url", ApiUrls.VIP_URL + uid);
        intent.putExtra("title", "开通VIP");
        intent.putExtra("pay", true);
        activity.startActivity(intent);
    }

    /**
     * Closes the drawer in both cases; without a uid, requireLogin leaves code 100 so onClose
     * starts LoginActivity, otherwise the VIP web page opens immediately with the uid appended to
     * the URL.
     */
    private void onVipOpenClick(View v) {
        dragLayout.close();
        if (requireLogin()) {
            pendingAction = 100;
        } else {
            openVipPage();
        }
    }

    /**
     * Uses an empty stored uid as the logged-out marker; in that case it closes the drawer and
     * queues code 100, so callers only have to return.
     */
    private boolean requireLogin() {
        if ("".equals(SpUtils.getStringDefault("uid", ""))) {
            dragLayout.close();
            pendingAction = 100;
            return true;
        }
        return false;
    }

    private void openAboutUs() {
        Intent intent = new Intent(activity, WebActivity2.class);
        intent.putExtra("url", "http://api.music.example/html/about_us.html?versionName=3.1.0&versionCode=13");
        intent.putExtra("title", "关于我们");
        activity.startActivity(intent);
    }

    /**
     * Prepares ContactUSFragment with status 1, type "1" and an empty tag, and queues code 4 so
     * onClose hands it over through EventOpenMainSliding.
     */
    private void showContactUsFragment() {
        EventBus.getDefault().post(new EventInterFragmentShow(0));
        dragLayout.close();
        currentFragment = new ContactUSFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", 1);
        bundle.putString("type", "1");
        bundle.putString("tag", "");
        currentFragment.setArguments(bundle);
        pendingAction = 4;
    }

    private void openFeedback() {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 显示歌星页面
     */
    private void showSingerFragment() {
        // The stored uid is passed as singer_id, so this page shows the user's own singer page;
        // the caller checks login first.
        String uid = SpUtils.getStringDefault("uid", "");
        EventBus.getDefault().post(new EventInterFragmentShow(0));
        dragLayout.close();
        currentFragment = new SingerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("singer_id", uid);
        bundle.putString("tag", "HomeFragment");
        currentFragment.setArguments(bundle);
        pendingAction = 6;
    }

    /**
     * Fragment prepared by a show method and waiting for the drawer to close; onClose posts it and
     * then sets it to null.
     */
    BaseFragment currentFragment;
    /**
     * 显示个人信息页面
     */
    private void showUserInfoFragment() {
        // Unlike the other drawer entries, the edit button does not check login itself; it is only
        // made visible by onEventUserInfo.
        EventBus.getDefault().post(new EventInterFragmentShow(0));
        dragLayout.close();
        currentFragment = new UserInfoFragment();
        pendingAction = 5;
    }

    /**
     * All listeners are attached once per holder, from the constructor.
     */
    private void initListeners() {
        //监听抽屉滑动状态
        dragLayout.setDragListener(new DragLayout.DragListener() {
            @Override
            public void onOpen() {
                // subscribeOn(io) runs computeCacheSize off the main thread and
                // observeOn(mainThread) delivers the formatted size to updateCacheText, where
                // views may be touched.
                Observable.<String>create(emitter -> computeCacheSize(emitter)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io()).asObservable()
                        .subscribe(size -> updateCacheText(size));
            }

            // 耗时操作放在子线程中完成
            private void computeCacheSize(Subscriber emitter) {
                // Adds the app cache size to the size of the root cache folder and emits it once
                // as a formatted string; on an exception nothing is emitted, so the label and the
                // user refresh are skipped for that opening.
                try {
                    emitter.onNext(CacheUtils.formatSize(CacheUtils.getCacheSize(activity)
                            + CacheUtils.getFolderSize(new File(CacheFiles.getRootDir()))));
                    emitter.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Besides showing the size, every opening of the drawer also asks AccountApi for a
            // user refresh, tagged with this class name.
            private void updateCacheText(String size) {
                tv_cache.setText(size);
                AccountApi.getInstance().refreshUserInfo(false, "DragLayoutLeftHolder");
            }

            @Override
            public void onDrag(float percent) {
            }

            @Override
            public void onClose() {
                // Code -1 means nothing is queued. Codes 4, 5 and 6 post the prepared fragment and
                // clear currentFragment, leaving pendingAction as it is; code 100 is reset to -1
                // before LoginActivity starts.
                if (pendingAction == -1) return;
                if (pendingAction != 100) {
                    EventBus.getDefault().post(new EventOpenMainSliding(currentFragment, currentFragment));
                    currentFragment = null;
                } else if (pendingAction == 100) {
                    pendingAction = -1;
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                }
            }
        });

        ll_slideing_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users go through the login path instead of the singer page.
                if (requireLogin()) return;
                showSingerFragment();
            }
        });

        //修改个人信息
        btn_edit_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserInfoFragment();
            }
        });

        //注销登录
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When logged out, the same button opens login via requireLogin; otherwise a
                // confirmation posts EventLoginOut, which onEventLoginOut below handles.
                if (requireLogin()) return;
                CommonDialog dialog = new CommonDialog(activity);
                dialog.setIntro("确定退出吗");
                dialog.setSureListener(() -> EventBus.getDefault().post(new EventLoginOut()));
                dialog.show();
            }
        });

        //去应用市场评价
        ll_comment_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store page for this package through a market URI; if the activity
                // cannot be started, the exception is caught and a toast says no app market is
                // installed.
                try {
                    Uri uri = Uri.parse("market://details?id=" + AppUtil.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    CustomToast.instance.showShort(activity, "您的手机没有安装Android应用市场");
                }
            }
        });

        //意见反馈
        ll_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uid = SpUtils.getStringDefault("uid", "");
                // Feedback does not use the pendingAction route: it shows a toast and starts login
                // right away through LoginNavigator, without closing the drawer.
                if ("".equals(uid)) {
                    CustomToast.instance.showShort(activity, "请先登录");
                    LoginNavigator.startLoginActivity();
                    return;
                }
                openFeedback();
            }
        });

        //vip开通
        tv_vip_open.setOnClickListener(v -> onVipOpenClick(v));

        //分享给好友
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty token_id and the fixed link and slogan are passed to ShareDialog,
                // anchored on the tapped view.
                String token_id = "";
                String appName = activity.getResources().getString(com.dianyinge.com.R.string.app_name);
                ShareDialog.show(activity, v, "http://www.music.example/",
                        "0", token_id, appName,
                        "", "悦耳聆听-悦享生活", "", "");
            }
        });

        //关于我们
        ll_about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAboutUs();
            }
        });

        //联系客服
        ll_contact_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from starting the QQ chat falls back to the in-app contact page.
                try {
                    String QQ = "123456789";
                    QqUtils.startQqChat(activity, QQ);
                } catch (Exception e) {
                    //无法打开QQ时显示联系我们页面
                    showContactUsFragment();
                }
            }
        });

        //省流开关
        cb_wifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only persists the flag; other code reads the wifi_open preference, and
                // onEventWifiOpen copies it back into the box.
                if (isChecked) {
                    SpUtils.putBooleanDefault("wifi_open", true);
                } else {
                    SpUtils.putBooleanDefault("wifi_open", false);
                }
            }
        });

        //清除缓存
        ll_clear_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cleaning) {
                    CustomToast.instance.showShort(activity, "正在清理中..");
                    return;
                }
                CommonDialog dialog = new CommonDialog(activity);
                dialog.setIntro("确定要清理" + tv_cache.getText().toString().trim() + "缓存吗?");
                // The dialog names the size currently shown in tv_cache, which may be stale if the
                // drawer has not been reopened since.
                dialog.setSureListener(() -> clearCache());
                dialog.show();

            }

            private void clearCache() {
                // Set on the calling thread before the worker starts, so a second tap during
                // deletion is already blocked.
                cleaning = true;
                new Thread() {
                    @Override
                    public void run() {
                        String url = CacheFiles.getRootDir();
                        CacheUtils.deleteFolderFile(url, false);
                        CacheUtils.clearAllCache(activity);
                        // Reset before the UI update is posted, so a new clear can begin as soon
                        // as deletion returns.
                        cleaning = false;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The label is set to "0MB" directly instead of being measured
                                // again; the next drawer opening recomputes it.
                                tv_cache.setText(0 + "MB");
                            }
                        });
                    }

                }.start();
            }
        });
    }

    /**
     * 根据tv_user_name的长度动态设置规定最大长度
     */
    private void adjustUserNameWidth() {
        // The nested posts defer measuring until the views have been laid out, so getWidth returns
        // real sizes instead of 0.
        tv_user_name.post(new Runnable() {
            @Override
            public void run() {
                giv_vip.post(new Runnable() {
                    @Override
                    public void run() {
                        int giv_vip_width = giv_vip.getWidth();

                        // A gone VIP badge takes up no room, so its width is counted as 0.
                        if (giv_vip.getVisibility() == View.GONE) {
                            giv_vip_width = 0;
                        }

                        int tv_width = tv_user_name.getWidth();
                        int ll_width = ll_user_name.getWidth();

                        final ViewGroup.LayoutParams params = tv_user_name.getLayoutParams();

                        final int space = DisplayUtils.dpToPxInt(5.0F);
                        // Example: container 300px, name 280px, badge 40px, gap 10px gives 330 >=
                        // 300, so the name is capped at 300 - 40 - 10 = 250px; with a 200px name
                        // it stays WRAP_CONTENT.
                        if (tv_width + giv_vip_width + space >= ll_width) {
                            params.width = ll_width - giv_vip_width - space;
                        } else {
                            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                        tv_user_name.setLayoutParams(params);
                    }
                });
            }
        });
    }

    /**
     * 绑定用户信息
     */
    private void bindUserInfo(UserInfo userInfo) {
        // A null user leaves all fields untouched, so passing null cannot be used to reset the
        // panel.
        if (userInfo == null) return;

        // ViewBinder fills the VIP date, open button and badge together from the same user object.
        ViewBinder.updateVipView(activity, tv_vip_data, tv_vip_open, giv_vip, userInfo);
        txt_intro.setText(userInfo.getIntro());

        tv_my_attention.setText(activity.getString(R.string.format_my_attention, userInfo.getFollow_num()));
        tv_my_fans.setText(activity.getString(R.string.format_my_fans, userInfo.getFans_num()));
        // The energy entry is hidden every time user info is bound, whatever the user data says.
        tv_earn_gold.setVisibility(View.GONE);// 隐藏赚取能量
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChangeSkinColor(EventChangeSkinColor event) {
        refreshSkin();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventInterFragmentHide(EventInterFragmentHide event) {
        pendingAction = -1;
    }

    private void refreshSkin() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginOut(EventLoginOut event) {
        // Emptying uid is what makes requireLogin and the feedback check treat the user as logged
        // out from now on.
        SpUtils.putStringDefault("uid", "");
        SpUtils.putStringDefault("nickname", "");
        SpUtils.putStringDefault("PATH", "");
        SpUtils.putStringDefault("login_way", "");
        SpUtils.putStringDefault("sex", "");
        MusicStore.getInstance().clearUserInfo();
        // Screens registered later must not replay the old user.
        EventBus.getDefault().removeStickyEvent(EventUserInfo.class);

        // Ends the Umeng analytics user profile for the signed-out account.
        MobclickAgent.onProfileSignOff();

        // Resets the header to the logged-out look: default avatar, placeholder name and a login
        // caption on the cancel button.
        ViewBinder.setDefaultHead(iv_header);
        tv_user_name.setText("暂未登录");
        bt_cancel.setText("立即登录");
        CustomToast.instance.showShort(activity, "退出登录");

        // A fresh UserInfo is passed rather than null, because bindUserInfo skips null and the VIP
        // row, intro and counters would otherwise keep the old user's values.
        bindUserInfo(new UserInfo());
        adjustUserNameWidth();
        btn_edit_user.setVisibility(View.GONE);
    }

    /**
     * Per instance: makes onEventUserInfo run the full logged-in setup once, the first time user
     * info arrives.
     */
    private boolean firstLoad = true;
    /**
     * Sticky with priority 1, so a stored event is delivered at registration and this runs before
     * lower-priority subscribers of the same event. It sets the logged-in caption on the cancel
     * button, which onEventUserInfo does not set by itself.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventLoginWithout(EventLoginWithout event) {
        //从本地读取头像并显示
        String path = SpUtils.getStringDefault("PATH", "");
        ViewBinder.setNicknameOrHint(tv_user_name);
        ViewBinder.loadImage(activity, iv_header, path);
        bt_cancel.setText("注销登录");
        bindUserInfo(MusicStore.getInstance().getUserInfo());
        adjustUserNameWidth();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventUserInfo(EventUserInfo event) {
        // The first user info also applies the logged-in button caption through
        // onEventLoginWithout, which leads to binding the user data twice on that call.
        if (firstLoad) {
            firstLoad = false;
            onEventLoginWithout(new EventLoginWithout());
        }

        //从本地读取头像并显示
        String path = SpUtils.getStringDefault("PATH", "");
        ViewBinder.setNicknameOrHint(tv_user_name);
        ViewBinder.loadImage(activity, iv_header, path);

        bindUserInfo(MusicStore.getInstance().getUserInfo());
        adjustUserNameWidth();
        // The edit button is shown only here and hidden again on logout.
        btn_edit_user.setVisibility(View.VISIBLE);
    }

    /**
     * Runs when another screen changes the saver setting; setChecked fires the change listener,
     * which writes the same value back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWifiOpen(EventWifiOpen event) {
        // 同步省流开关状态
        cb_wifi.setChecked(SpUtils.getBooleanDefault("wifi_open", false));
    }
}
