/*
 * Runs the main screen: a tab bar over a fragment container, a sliding-up player panel with two
 * mini player bars, a left drawer and swipe-back handling, and it keeps the music service running.
 * onCreate binds views, registers on the event bus, starts the service, adds the fragments and
 * wires listeners. Tab taps hide and show fragments through currentTab, which also decides whether
 * the drawer can be dragged. Most other behaviour arrives as main-thread bus events: play, pause
 * and new-track events drive one rotating disc animator per mini bar, and inner-page events swap
 * the visible bar.
 */
package com.norronia.yueyue.electric.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dianyinge.com.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.umeng.socialize.UMShareAPI;
import com.norronia.yueyue.electric.activity.baseActivity.BaseNoSwipeActivity;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.config.CacheFiles;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.entity.event_bus.EventAppRunStatus;
import com.norronia.yueyue.electric.entity.event_bus.EventClosePlay;
import com.norronia.yueyue.electric.entity.event_bus.EventClosedPlay;
import com.norronia.yueyue.electric.entity.event_bus.EventOpenDrag;
import com.norronia.yueyue.electric.entity.event_bus.EventOpenPlay;
import com.norronia.yueyue.electric.entity.event_bus.EventOpenedPlay;
import com.norronia.yueyue.electric.entity.event_bus.EventSkinSelected;
import com.norronia.yueyue.electric.entity.event_bus.EventUpPaneEnableSliding;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventOpenMainSliding;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.EventCommentBottomHide;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.EventCommentBottomShow;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.EventInterFragmentHide;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.EventInterFragmentShow;
import com.norronia.yueyue.electric.entity.event_bus.login.EventLoginOut;
import com.norronia.yueyue.electric.entity.event_bus.main.EventStartPlayService;
import com.norronia.yueyue.electric.entity.event_bus.me.EventUserInfo;
import com.norronia.yueyue.electric.entity.event_bus.play.EventFirstPlay;
import com.norronia.yueyue.electric.entity.event_bus.play.EventFirstPrePlay;
import com.norronia.yueyue.electric.entity.event_bus.play.EventPause;
import com.norronia.yueyue.electric.entity.event_bus.play.EventPlay;
import com.norronia.yueyue.electric.entity.event_bus.play.EventUpdatePlayProgress;
import com.norronia.yueyue.electric.entity.event_bus.skin.EventChangeSkinColor;
import com.norronia.yueyue.electric.entity.normal_entity.me.UserInfo;
import com.norronia.yueyue.electric.fragment.fragment.EmptyFragment;
import com.norronia.yueyue.electric.fragment.fragment.HomeFragment;
import com.norronia.yueyue.electric.fragment.fragment.LibraryFragment;
import com.norronia.yueyue.electric.fragment.fragment.MeFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.drag.holder.DragLayoutLeftHolder;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.picture.PopularPictureFragment;
import com.norronia.yueyue.electric.fragment.fragment.play.PlayFragment;
import com.norronia.yueyue.electric.fragment.fragment.swipe.back.SwipeBackHelper;
import com.norronia.yueyue.electric.receiver.AlarmReceiver;
import com.norronia.yueyue.electric.service.MusicPlayService;
import com.norronia.yueyue.electric.util.AppLog;
import com.norronia.yueyue.electric.util.DeviceIdUtils;
import com.norronia.yueyue.electric.util.DisplayUtils;
import com.norronia.yueyue.electric.util.IpManager;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.activity.ActivityHelper;
import com.norronia.yueyue.electric.ads.SessionTracker;
import com.norronia.yueyue.electric.anim.AnimUtils;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.util.file.FileDirUtil;
import com.norronia.yueyue.electric.f.image.ImageOptions;
import com.norronia.yueyue.electric.f.playback.MusicVipUtils;
import com.norronia.yueyue.electric.update.AppUpdater;
import com.norronia.yueyue.electric.widget.AnimationFrameLayout;
import com.norronia.yueyue.electric.widget.share.ShareDialog;
import com.norronia.yueyue.electric.widget.loading.CommonDialog;
import com.norronia.yueyue.electric.widget.loading.LoadingDialog;
import com.norronia.yueyue.electric.widget.navigationAnim.NavigationAnim;
import com.norronia.yueyue.electric.widget.popup.PlayListPopupWindow;
import com.norronia.yueyue.electric.widget.slide.DragLayout;
import com.norronia.yueyue.electric.widget.slidePanel.MySlidingPaneLayout;

import rx.Observable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseNoSwipeActivity {


    /**
     * The selected state of the four tab views marks the current tab, and the click handlers keep
     * it in step with currentTab.
     */
    @Bind(R.id.bt_recommend)
    TextView bt_recommend;

    @Bind(R.id.bt_library)
    Button bt_library;

    @Bind(R.id.bt_shop)
    Button bt_shop;
    @Bind(R.id.bt_me)
    Button bt_me;

    /**
     * Touch dragging of this drawer follows the tab rule: off on tab 0, on for every other tab.
     */
    @Bind(R.id.fm_drag)
    DragLayout fm_drag;
    @Bind(R.id.sup_layout)
    SlidingUpPanelLayout sup_layout;//可滑动View
    /**
     * Two mini player bars. Bar 2 is shown when inner pages close and bar 1 while one is open.
     * iv_round is bar 2's disc and iv_round_sub is bar 1's.
     */
    @Bind(R.id.fm_main_bottom1)
    AnimationFrameLayout fm_main_bottom1;
    @Bind(R.id.fm_main_bottom2)
    AnimationFrameLayout fm_main_bottom2;
    @Bind(R.id.iv_round)
    ImageView iv_round;
    @Bind(R.id.iv_round_sub)
    ImageView iv_round_sub;
    @Bind(R.id.mySlidingPaneLayout)
    MySlidingPaneLayout mySlidingPaneLayout;
    @Bind(R.id.iv_play_list)
    ImageView iv_play_list;
    @Bind(R.id.tv_main_bottom_singer_name)
    TextView tv_main_bottom_singer_name;//歌手名字
    @Bind(R.id.tv_main_bottom_music_name)
    TextView tv_main_bottom_music_name;//音乐名字
    @Bind(R.id.tv_vip_play)
    TextView tv_vip_play;

    @Bind(R.id.ll_main_bottom)
    LinearLayout ll_main_bottom;

    /**
     * Tab fragments; switchFragment skips any that are still null when hiding, while
     * addAndSwitchFragment does not.
     */
    HomeFragment homeFragment;
    LibraryFragment libraryFragment;
    EmptyFragment shopFragment;
    MeFragment meFragment;
    PlayFragment playFragment;

    /**
     * roundAnimator spins iv_round and roundSubAnimator spins iv_round_sub. Each is created on
     * first need and then reused, so every handler starts, pauses, resumes or cancels the same
     * instance.
     */
    ObjectAnimator roundAnimator;
    ObjectAnimator roundSubAnimator;

    /**
     * 屏幕宽高与常用颜色
     */

    public static int screenWidth;
    /**
     * Static, so each onCreate overwrites them and they keep the values from the most recent
     * instance.
     */
    public static int screenHeight;
    public static int tooltipFrameColor;
    public static int grayColor;

    /**
     * 右滑退出
     */
    SwipeBackHelper swipeBackHelper;

    /**
     * 当前选中的tab
     */
    int currentTab = 0;
    /**
     * 定时器广播
     */
    AlarmReceiver alarmReceiver;
    /**
     * 左滑抽屉
     */
    DragLayoutLeftHolder dragLayoutLeftHolder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(this);
        setContentView(R.layout.activity_main);
        // Views are bound before anything below reads a bound field, and bus registration follows
        // so that no handler, sticky ones included, runs against unbound fields.
        ButterKnife.bind(this);
        EventBusHelper.register(this);
        // Also called again by onEventAppRunStatus when the service instance is null and by
        // onEventStartPlayService.
        startMusicService();
        /**
         * activity 右滑结束
         */
        swipeBackHelper = new SwipeBackHelper(this, mySlidingPaneLayout);
        // Both helpers are given views bound above, so they must be created after
        // ButterKnife.bind.
        dragLayoutLeftHolder = new DragLayoutLeftHolder(this, fm_drag);

        initAlarm();
        onInitHook();
        initScreenSize();
        initColors();
        // Selects the home tab so the tab bar agrees with currentTab 0 before any tap.
        bt_recommend.setSelected(true);
        // Library is added hidden before home, so home is the visible child.
        // currentTab starts at 0 to match home.
        addLibraryFragment();
        addHomeFragment();
        // The player fragment goes into its own container inside the panel and is never hidden or
        // shown by tab switching.
        addPlayFragment();
        /**
         * 监听
         */
        setupListeners();
        // The same updater instance is later given permission results and released in onDestroy.
        AppUpdater.getInstance(this);
    }

    /**
     * Adds a tab fragment that has not been added yet and hides the current tab's fragment in the
     * same transaction, so the new one is the one shown after commit. The fragment of the current
     * tab is passed to hide unchecked, so it must be non-null. Example: on tab 0, the first tap on
     * Me adds a MeFragment, hides homeFragment, sets currentTab to 3 and turns drawer dragging on.
     */
    private void addAndSwitchFragment(Fragment fragment, int tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fm_main_container, fragment);
        if (currentTab == 0) {
            ft.hide(homeFragment);
        } else if (currentTab == 1) {
            ft.hide(libraryFragment);
        } else if (currentTab == 2) {
            ft.hide(shopFragment);
        } else if (currentTab == 3) {
            ft.hide(meFragment);
        }
        currentTab = tag;
        ft.commit();
        // Dragging is enabled for every tab except 0.
        fm_drag.setTouchDrag(!(currentTab == 0));
    }

    /**
     * Adds the library fragment already hidden, so it exists before its tab is chosen.
     * onEventAppRunStatus can call loadData on it, and its tab only has to show it.
     */
    private void addLibraryFragment() {
        FragmentTransaction libraryFt = getSupportFragmentManager().beginTransaction();
        libraryFt.add(R.id.fm_main_container, libraryFragment = new LibraryFragment());
        libraryFt.hide(libraryFragment);
        libraryFt.commit();
    }

    /**
     * Adds home visible and turns drawer dragging off, matching tab 0.
     */
    private void addHomeFragment() {
        FragmentTransaction homeFt = getSupportFragmentManager().beginTransaction();
        homeFt.add(R.id.fm_main_container, homeFragment = new HomeFragment());
        homeFt.commit();
        fm_drag.setTouchDrag(false);
    }

    private void addPlayFragment() {
        FragmentTransaction playFt = getSupportFragmentManager().beginTransaction();
        playFt.add(R.id.fm_play_container, playFragment = new PlayFragment());
        playFt.commit();
    }

    /**
     * Caches two resource colours in the static fields for the life of the process.
     */
    private void initColors() {
        tooltipFrameColor = getResources().getColor(com.dianyinge.com.R.color.text_normal);
        grayColor = getResources().getColor(R.color.normal_adadae);
    }

    private void initScreenSize() {
        screenWidth = DisplayUtils.getScreenWidth();
        screenHeight = DisplayUtils.getScreenHeight();
    }

    /**
     * Runs on the main thread five seconds after onEventUserInfo sees a device mismatch; the Long
     * is the timer's emitted value. The dialog is best effort: if building or showing it throws,
     * the error is printed. EventLoginOut is posted in both cases, so logout happens either way.
     */
    private void showLoginElsewhereDialog(Long aLong) {
        AppLog.logInfo("======================");
        try {
            CommonDialog d = new CommonDialog(this);
            d.setIntro("您的账号已在其他设备登录！");
            d.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new EventLoginOut());

    }

    /**
     * Registers alarmReceiver for the custom alarm action until onDestroy, then restores the sleep
     * timer from preferences. A nonzero timer_position schedules it at now plus the stored
     * alarm_time in milliseconds; for example, an alarm_time of 1,800,000 puts it 30 minutes after
     * this call. Position 0 cancels any timer. The delay is counted from this call, not from when
     * it was first set.
     */
    private void initAlarm() {
        alarmReceiver = new AlarmReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.AlarmReceiver");
        registerReceiver(alarmReceiver, intentFilter);
        if (SpUtils.getIntDefault("timer_position", 0) != 0) {
            long alarmTime = SpUtils.getLongDefault("alarm_time", 0L);
            //设置定时器
            MusicApi.getInstance().scheduleSleepTimer(System.currentTimeMillis() + alarmTime);
        } else {
            //取消定时器
            MusicApi.getInstance().cancelSleepTimer();
        }
    }

    /**
     * Must run after views are bound and homeFragment exists, because the shop handler reads
     * homeFragment's class name.
     */
    private void setupListeners() {
        sup_layout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Collapsed means the mini bar is in view. Only the disc of the visible bar is
                // spun, and only while MusicPlayService.instance reports that it is playing.
                // A null instance counts as not playing.
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    if (MusicPlayService.instance != null && MusicPlayService.instance.isPlaying()) {
                        /**
                         * 收缩
                         */
                        if (fm_main_bottom2.getVisibility() == View.VISIBLE) {
                            // Three-step rule used throughout: create and start on first use,
                            // start again if stopped (including after the cancel in
                            // onEventFirstPrePlay), or resume if paused. An animator that is
                            // running and not paused is left alone.
                            if (roundAnimator == null) {
                                roundAnimator = AnimUtils.createRotateAnimator(iv_round, 15);
                                roundAnimator.start();
                            } else if (!roundAnimator.isRunning()) {
                                roundAnimator.start();
                            } else if (roundAnimator.isPaused()) {
                                roundAnimator.resume();
                            }

                        } else if (fm_main_bottom1.getVisibility() == View.VISIBLE) {
                            if (roundSubAnimator == null) {
                                roundSubAnimator = AnimUtils.createRotateAnimator(iv_round_sub, 15);
                                roundSubAnimator.start();
                            } else if (!roundSubAnimator.isRunning()) {
                                roundSubAnimator.start();
                            } else if (roundSubAnimator.isPaused()) {
                                roundSubAnimator.resume();
                            }
                        }
                    }
                    // Posted on every collapse, whether or not music is playing.
                    EventBus.getDefault().post(new EventClosedPlay());
                } else if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    /**
                     * 展开
                     */
                    if (fm_main_bottom2.getVisibility() == View.VISIBLE) {
                        // Expanding covers the mini bars, so the visible bar's disc is paused
                        // whatever the play state. The isPaused check avoids pausing twice.
                        if (roundAnimator != null && !roundAnimator.isPaused()) {
                            roundAnimator.pause();

                        }
                    } else if (fm_main_bottom1.getVisibility() == View.VISIBLE) {
                        if (roundSubAnimator != null && !roundSubAnimator.isPaused()) {
                            roundSubAnimator.pause();
                        }

                    }

                    // Posted on every expand, mirroring EventClosedPlay on collapse.
                    EventBus.getDefault().post(new EventOpenedPlay());


                }
            }
        });
        // Bar 1's disc follows the bar's visibility: visible starts or resumes it, any other value
        // pauses it. While the service is absent or not playing, nothing changes, so a stopped
        // song's disc stays as it was.
        fm_main_bottom1.setOnVisibleGoneListener(new AnimationFrameLayout.OnVisibleGoneListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onVisibilityChanged(int visible) {
                if (MusicPlayService.instance != null && MusicPlayService.instance.isPlaying()) {
                    if (visible == View.VISIBLE) {
                        if (roundSubAnimator == null) {
                            roundSubAnimator = AnimUtils.createRotateAnimator(iv_round_sub, 15);
                            roundSubAnimator.start();
                        } else if (!roundSubAnimator.isRunning()) {
                            roundSubAnimator.start();
                        } else if (roundSubAnimator.isPaused()) {
                            roundSubAnimator.resume();
                        }
                    } else {
                        if (roundSubAnimator != null && !roundSubAnimator.isPaused()) {
                            roundSubAnimator.pause();
                        }
                    }
                }
            }
        });
        // The same rule applied to bar 2 and roundAnimator.
        fm_main_bottom2.setOnVisibleGoneListener(new AnimationFrameLayout.OnVisibleGoneListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onVisibilityChanged(int visible) {
                if (MusicPlayService.instance != null && MusicPlayService.instance.isPlaying()) {
                    if (visible == View.VISIBLE) {
                        if (roundAnimator == null) {
                            roundAnimator = AnimUtils.createRotateAnimator(iv_round, 15);
                            roundAnimator.start();
                        } else if (!roundAnimator.isRunning()) {
                            roundAnimator.start();
                        } else if (roundAnimator.isPaused()) {
                            roundAnimator.resume();
                        }
                    } else {
                        if (roundAnimator != null && !roundAnimator.isPaused()) {
                            roundAnimator.pause();
                        }
                    }
                }
            }
        });
        // Each tab handler ignores a tap on the tab that is already current, so the selection
        // animation and transaction run only on a real change.
        bt_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentTab != 0) {
                    bt_recommend.setSelected(true);
                    bt_library.setSelected(false);
                    bt_shop.setSelected(false);
                    bt_me.setSelected(false);
                    NavigationAnim.animate(bt_recommend);
                    // The argument order is the new tab index, three fragments to hide, then the
                    // fragment to show.
                    switchFragment(0, libraryFragment, shopFragment, meFragment, homeFragment);
                }
            }
        });
        bt_library.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentTab != 1) {
                    bt_recommend.setSelected(false);
                    bt_library.setSelected(true);
                    bt_shop.setSelected(false);
                    bt_me.setSelected(false);
                    NavigationAnim.animate(bt_library);
                    // libraryFragment is created in onCreate; this branch only creates and adds
                    // one when that reference is null.
                    if (libraryFragment == null) {
                        libraryFragment = new LibraryFragment();
                        addAndSwitchFragment(libraryFragment, 1);
                    } else {
                        switchFragment(1, homeFragment, shopFragment, meFragment, libraryFragment);
                    }
                }
            }
        });
        // Shop never changes currentTab or the selection states. It posts EventInterFragmentShow
        // with status 2, which shows bar 1, hides bar 2 and disables drawer dragging. It then
        // posts EventOpenMainSliding with homeFragment and a new PopularPictureFragment whose tag
        // argument is home's simple class name.
        bt_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new EventInterFragmentShow(2));
                PopularPictureFragment fragment = new PopularPictureFragment();
                Bundle bd = new Bundle();
                bd.putString("tag", homeFragment.getClass().getSimpleName());
                fragment.setArguments(bd);
                EventBus.getDefault().post(new EventOpenMainSliding(homeFragment, fragment));

            }
        });
        bt_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentTab != 3) {
                    bt_recommend.setSelected(false);
                    bt_library.setSelected(false);
                    bt_shop.setSelected(false);
                    bt_me.setSelected(true);
                    NavigationAnim.animate(bt_me);
                    // The first tap creates and adds the Me fragment; later taps only show it
                    // through switchFragment.
                    if (meFragment == null) {
                        meFragment = new MeFragment();
                        addAndSwitchFragment(meFragment, 3);
                    } else {
                        switchFragment(3, homeFragment, libraryFragment, shopFragment, meFragment);
                    }
                }
            }
        });

        /**
         * 唱片角 点击展开
         */
        iv_round.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the disc or bar 1 expands the panel; the panel listener then pauses the
                // disc and posts EventOpenedPlay.
                sup_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        });
        fm_main_bottom1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sup_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        });
        iv_play_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every tap and placed at the bottom centre of the window
                // that holds iv_play_list.
                PlayListPopupWindow popupWindow = new PlayListPopupWindow(MainActivity.this);
                popupWindow.showAtLocation(iv_play_list, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }


    /**
     * Hides the three given fragments, skipping nulls, and shows the target in one transaction,
     * setting currentTab before commit. If tag already equals currentTab, nothing is committed,
     * but the drawer rule is still applied again. Example: on tab 3, tapping home passes tag 0,
     * hides library, shop and me, shows home, sets currentTab to 0 and turns dragging off.
     */
    private void switchFragment(int tag, Fragment hideFirst, Fragment hideSecond, Fragment hideThird, Fragment fragment) {
        if (currentTab != tag) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            currentTab = tag;
            if (hideFirst != null) ft.hide(hideFirst);
            if (hideSecond != null) ft.hide(hideSecond);
            if (hideThird != null) ft.hide(hideThird);
            ft.show(fragment);
            ft.commit();
        }
        fm_drag.setTouchDrag(!(currentTab == 0));
    }

    /**
     * 开启服务
     */
    private void startMusicService() {
        // startService on a service that is already running only delivers another start command,
        // so the repeated calls do not create a second service.
        Intent intent = new Intent(this, MusicPlayService.class);
        startService(intent);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is offered to swipeBackHelper, and only when the helper claims it does
        // this return true, so no view in the window receives that down event. Every other action
        // takes the normal dispatch path.
        if (ev.getAction() == MotionEvent.ACTION_DOWN &&
                swipeBackHelper.interceptTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the UMShareAPI share library so that share or login flows started
        // from this activity receive their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Back is handled in priority order: an expanded player collapses first, then swipeBackHelper
     * may consume the press. Otherwise the task moves to the background instead of finishing, so
     * the activity stays alive.
     */
    @Override
    public void onBackPressed() {
        /**
         * 播放面板展开时先收起
         */
        SlidingUpPanelLayout.PanelState panelState = sup_layout.getPanelState();
        if (panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            sup_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            return;
        }
        if (swipeBackHelper.consumeBack()) {
            return;
        }
        this.moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {
        // Teardown runs after unbind nulls every bound field, so later steps touch no views. Bus
        // and receiver unregistration pair with onCreate and initAlarm, and the service started in
        // onCreate is stopped. An updater release failure is printed and ignored so
        // super.onDestroy still runs.
        FileDirUtil.clearDir(CacheFiles.getTempLogoDir());
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        unregisterReceiver(alarmReceiver);
        Intent intent = new Intent(this, MusicPlayService.class);
        stopService(intent);
        try {
            AppUpdater.getInstance(this).release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAppRunStatus(EventAppRunStatus eventAppRunStatus) {
        // Status 2 is the back-to-app case named in the log. A pending share's loading dialog is
        // then dismissed and the sharing flag cleared. onResume does the same when the flag is
        // still set.
        if (ShareDialog.sharing) {
            if (eventAppRunStatus.getStatus() == 2) {
                AppLog.logWarning("EventAppRunStatus.STATUS_BACK_TO_APP");
                LoadingDialog.dismissLoading();
                ShareDialog.sharing = false;
            }
        }

        if (eventAppRunStatus.getStatus() == 2) {
            /**
             * 广告
             */
            if (SessionTracker.getInstance().needShowAd()) {
                SessionTracker.getInstance().showAd(MainActivity.this, false);

                libraryFragment.loadData(false);
            }
        }

        // For any status, the service is restarted if its static instance is null.
        if (MusicPlayService.instance == null) {
            startMusicService();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClosePlay(EventClosePlay eventClosePlay) {
        // This only requests a collapse; EventClosedPlay is posted by the panel listener when the
        // state reaches COLLAPSED.
        sup_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    /**
     * Hides bar 1 and removes the bottom margin added by onEventCommentBottomShow, so the sliding
     * pane reaches the bottom edge. The cast requires the pane's layout params to be
     * RelativeLayout params.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCommentBottomHide(EventCommentBottomHide eventCommentBottomHide) {
        if (fm_main_bottom1.getVisibility() == View.VISIBLE) {
            fm_main_bottom1.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mySlidingPaneLayout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        mySlidingPaneLayout.setLayoutParams(layoutParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCommentBottomShow(EventCommentBottomShow eventCommentBottomShow) {
        fm_main_bottom1.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mySlidingPaneLayout.getLayoutParams();
        // Reserves 50 dp under the sliding pane for bar 1, converted to pixels for the screen's
        // density.
        layoutParams.setMargins(0, 0, 0, DisplayUtils.dpToPxInt(50.0F));
        mySlidingPaneLayout.setLayoutParams(layoutParams);
    }

    /**
     * Starts the disc of each visible bar, but only while the panel is collapsed. Unlike
     * onEventPlay, an existing animator is started directly, with no running or paused check. Both
     * bars are checked independently, not as an else pair.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onEventFirstPlay(EventFirstPlay eventFirstPlay) {
        if (sup_layout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            if (fm_main_bottom2.getVisibility() == View.VISIBLE) {
                if (roundAnimator == null) {
                    roundAnimator = AnimUtils.createRotateAnimator(iv_round, 15);
                    roundAnimator.start();
                } else {
                    roundAnimator.start();
                }
            }
            if (fm_main_bottom1.getVisibility() == View.VISIBLE) {
                if (roundSubAnimator == null) {
                    roundSubAnimator = AnimUtils.createRotateAnimator(iv_round_sub, 15);
                    roundSubAnimator.start();
                } else {
                    roundSubAnimator.start();
                }
            }
        }
    }

    /**
     * Prepares both bars for a new track before it plays: loads its cover into both discs, fills
     * name, singer and VIP label, and cancels both animators. Cancelling keeps the objects, so a
     * later start reuses them. The event's music must be non-null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFirstPrePlay(EventFirstPrePlay eventFirstPrePlay) {
        BaseMusic music = eventFirstPrePlay.getBaseMusic();
        Glide.with(this).applyDefaultRequestOptions(ImageOptions.getMusicNoneOptions()).asBitmap().load(music.getPath()).into(iv_round);
        if (roundAnimator != null) {
            roundAnimator.cancel();
        }
        tv_main_bottom_music_name.setText(music.getName());
        tv_main_bottom_singer_name.setText(music.getSinger_name());
        MusicVipUtils.updateVipLabel(tv_vip_play, music);
        Glide.with(this).applyDefaultRequestOptions(ImageOptions.getMusicNoneOptions()).asBitmap().load(music.getPath()).into(iv_round_sub);
        if (roundSubAnimator != null) {
            roundSubAnimator.cancel();
        }
    }

    /**
     * Reverses onEventInterFragmentShow: bar 1 hidden, bar 2 shown, and drawer dragging set back
     * by the tab rule, off only on tab 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventInterFragmentHide(EventInterFragmentHide eventInterFragmentHide) {
        if (fm_main_bottom1.getVisibility() == View.VISIBLE) {
            fm_main_bottom1.setVisibility(View.GONE);
        }
        fm_main_bottom2.setVisibility(View.VISIBLE);
        fm_drag.setTouchDrag(!(currentTab == 0));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventInterFragmentShow(EventInterFragmentShow eventInterFragmentShow) {
        // Status 10 leaves bar 1's visibility unchanged; any other status shows it. Bar 2 is
        // always hidden and dragging disabled.
        if (eventInterFragmentShow.getStatus() != 10) {
            fm_main_bottom1.setVisibility(View.VISIBLE);
        }
        fm_main_bottom2.setVisibility(View.GONE);
        fm_drag.setTouchDrag(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOpenDrag(EventOpenDrag eventOpenDrag) {
        fm_drag.open();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOpenPlay(EventOpenPlay eventOpenPlay) {
        sup_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    /**
     * Runs both disc animators whichever bar is visible and wherever the panel is, using the
     * create, restart-if-stopped, resume-if-paused order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onEventPlay(EventPlay eventPlay) {
        if (roundAnimator == null) {
            roundAnimator = AnimUtils.createRotateAnimator(iv_round, 15);
            roundAnimator.start();
        } else if (!roundAnimator.isRunning()) {
            roundAnimator.start();
        } else if (roundAnimator.isPaused()) {
            roundAnimator.resume();
        }

        if (roundSubAnimator == null) {
            roundSubAnimator = AnimUtils.createRotateAnimator(iv_round_sub, 15);
            roundSubAnimator.start();
        } else if (!roundSubAnimator.isRunning()) {
            roundSubAnimator.start();
        } else if (roundSubAnimator.isPaused()) {
            roundSubAnimator.resume();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onEventPlayPause(EventPause eventPlayPause) {
        // Pauses only the discs of visible bars; an animator that is already paused or not yet
        // created is skipped.
        if (fm_main_bottom2.getVisibility() == View.VISIBLE) {
            if (roundAnimator != null && !roundAnimator.isPaused()) {
                roundAnimator.pause();
            }
        }
        if (fm_main_bottom1.getVisibility() == View.VISIBLE) {
            if (roundSubAnimator != null && !roundSubAnimator.isPaused()) {
                roundSubAnimator.pause();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSkinSelected(EventSkinSelected eventSkinSelected) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventStartPlayServices(EventStartPlayService eventStartPlayService) {
        startMusicService();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpPaneEnableSliding(EventUpPaneEnableSliding eventUpPaneEnableSliding) {
        View view = eventUpPaneEnableSliding.getView();
        // Status 0 gives the panel a scrollable child and turns off touch dragging of the panel.
        // Any other status clears that child and turns touch back on.
        if (eventUpPaneEnableSliding.getStatus() == 0) {
            sup_layout.setScrollableView(view);
            sup_layout.setTouchEnabled(false);
        } else {
            sup_layout.setScrollableView(null);
            sup_layout.setTouchEnabled(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdatePlayProgress(EventUpdatePlayProgress eventUpdatePlayProgress) {
        int now = eventUpdatePlayProgress.getCurrentPosition();
        int total = eventUpdatePlayProgress.getDuration();
        int i = now * 100 / total;

    }

    /**
     * 是否异地登录
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventUserInfo(EventUserInfo event) {
        UserInfo userInfo = event.getUserInfo();

        // With no stored uid, nothing is checked.
        if (TextUtils.isEmpty(SpUtils.getStringDefault("uid", ""))) {
            return;
        }
        // Differing login_imei and device id schedule the dialog five seconds later on the main
        // thread. Equal values, including both null, do nothing.
        if (!TextUtils.equals(userInfo.getLogin_imei(), DeviceIdUtils.getDeviceId(this))) {
            Observable.timer(5L, TimeUnit.SECONDS)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(aLong -> showLoginElsewhereDialog(aLong));

        }
    }


    private void onInitHook() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChangeSkinColor(EventChangeSkinColor event) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent whose start_type is notification_play expands the player. onEventOpenPlay
        // ignores its argument, so it is called with null.
        String flag = intent.getStringExtra("start_type");
        if ("notification_play".equals(flag)) {
            onEventOpenPlay(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull final String[] permissions,
            @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Permission results go to AppUpdater after the default handling; any exception it
            // throws is printed and ignored.
            AppUpdater.getInstance(this).onPermissionResult(
                    requestCode, permissions, grantResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A stored type of 2000 (a blocked account) triggers EventLoginOut once and is cleared. A
        // leftover share loading dialog is also cleared here.
        if (SpUtils.getIntDefault("type", 0) == 2000) {
            SpUtils.putIntDefault("type", 0);

            EventBus.getDefault().post(new EventLoginOut());
        }
        // Runs on every resume, including the first one after onCreate.
        IpManager.refreshIp();
        if (ShareDialog.sharing) {
            LoadingDialog.dismissLoading();
            ShareDialog.sharing = false;
        }

    }
}
