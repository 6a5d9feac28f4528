/*
 * Cold-start screen that walks the user through privacy consent, a first-run permission notice,
 * runtime permissions and storage access, then finishes itself. Dialogs, permission results and
 * activity results all lead back into initAppAndProceed, so re-entry is the normal path and not an
 * error. Only the non-checking path of initAppAndProceed, or the two denial paths, raises
 * loginStep and lets scheduleLogin arm a 500 ms timer that finishes the activity. That same path
 * starts a background thread for file sync, a rename service, temp cleanup and an account fetch.
 * onDestroy tears down the timer, the network receiver and HTTP requests tagged with pageKey.
 */
package com.norronia.yueyue.electric.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.umeng.analytics.MobclickAgent;
import com.norronia.yueyue.electric.activity.baseActivity.BaseClickActivity;
import com.norronia.yueyue.electric.api.AccountApi;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.application.BaseApplication;
import com.norronia.yueyue.electric.callback.NetworkListener;
import com.norronia.yueyue.electric.config.CacheFiles;
import com.norronia.yueyue.electric.receiver.NetworkReceiver;
import com.norronia.yueyue.electric.service.AsyncTaskIntentService;
import com.norronia.yueyue.electric.util.MusicFileSync;
import com.norronia.yueyue.electric.util.ResUtils;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.StorageUtils;
import com.norronia.yueyue.electric.ads.SessionTracker;
import com.norronia.yueyue.electric.util.file.FileDirUtil;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.loading.CommonDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 冷启动时的第一个页面，负责各种初始化工作的
 */
public class WelcomeActivity extends BaseClickActivity implements NetworkListener {
    /**
     * Only index 0 is checked before asking, and only grantResults[0] is read in the result. The
     * whole array is still requested under code 123.
     */
    static final String[] permissions = new String[]{
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_LOGS,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.SET_DEBUG_APP,
        Manifest.permission.SYSTEM_ALERT_WINDOW,
        Manifest.permission.GET_ACCOUNTS,
        Manifest.permission.WRITE_APN_SETTINGS,
        Manifest.permission.WRITE_SETTINGS,
        Manifest.permission.RECORD_AUDIO,
	    Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Set right after the settings screen is launched and cleared in onResume. While it is true,
     * the dismiss handler of the denial dialog does not continue startup, because the settings
     * return (code 1) does that instead.
     */
    private boolean returningFromSettings;
    /**
     * Tag for this page's HTTP requests, so onDestroy can cancel exactly these. It is also passed
     * to the music box load.
     */
    String pageKey = getClass().getSimpleName() + "1";
    boolean firstRun = false;
    private boolean privacyAgreed = false;

    boolean sessionStarted = false;
    /**
     * An empty stored uid, which is also the default, counts as not signed in, so only a stored
     * uid is reported to analytics before finishing.
     */
    private void finishWithProfile() {
        String uid = SpUtils.getStringDefault("uid","");
        if (!"".equals(uid)) {
            MobclickAgent.onProfileSignIn(uid);
        }
        finish();
    }

    /**
     * Starts at 0; scheduleLogin arms its timer only once this is at least 1.
     */
    private int loginStep;
    /**
     * The analytics session starts at most once per instance, even on calls that return early
     * because loginStep is still 0. Each armed call overwrites the timer field.
     */
    private void scheduleLogin(long time) {
        if (!sessionStarted) {
            sessionStarted = true;
            SessionTracker.getInstance().startSession(this, true);
        }
        // The exit timer is armed only once loginStep reaches 1. Each pass through
        // initAppAndProceed adds 1, and the denial paths add 2, so either alone is enough.
        if (loginStep < 1) return;
        MusicApi.getInstance().loadCurrentUserMusicBoxes(false, pageKey, 1);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer fires on its own thread, so finishing is posted back to the main
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finishWithProfile();
                    }
                });
            }
        }, time);
    }

    private void showPermissionDialog() {
        firstRun = SpUtils.getBooleanDefault("first",true);
        //第一次进入,
        if ( firstRun) {
            // A mutable flag the lambdas can share. On "去授权" the click sets it before the dialog
            // dismisses, so the dismiss listener does not start a second run. "暂不授权" has an empty
            // listener, so its dismissal proceeds without any permission check.
            AtomicBoolean granted = new AtomicBoolean();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("需授权相关权限")
                .setItems(new String[]{"1. 请授权储存权限，您可将喜欢的歌曲下载到本地\n", "2. 请授权位置权限，为您精准推荐热门歌曲\n", "3. 请授权设备信息权限，为防止您的账号异常登录\n", "4. 请授权录音权限，您可以体验酷炫的动态特效\n"}, null)
                .setOnDismissListener(dialog -> {
                    onPermissionDialogDismissed(granted, dialog);
                })
                .setPositiveButton("去授权", (dialog, which) -> {
                    onGrantClicked(granted, dialog, which);
                }).setNegativeButton("暂不授权", (dialog, which) -> {

                });
            builder.create().show();
        }else {
            initAppAndProceed(false);
        }
        // Registered on both branches, and unregistered in onDestroy.
        registerNetworkReceiver();
        SpUtils.putBooleanDefault("first",false);
    }

    /**
     * 用户在“征用权限”的弹窗上点了 “取消” 或任意其他方式消失
     * 此时还是需要走启动流程的
     */
    private void onPermissionDialogDismissed(AtomicBoolean granted, DialogInterface dialog) {
        // The flag is false for the negative button, the back key or an outside tap.
        if (!granted.get()) {
            initAppAndProceed(false);
        }
    }

    /**
     * 点击到 “去授权”， 要去申请权限
     */
    private void onGrantClicked(AtomicBoolean granted, DialogInterface dialog, int which) {
        // Must happen before the automatic dismiss that follows the click, or the dismiss handler
        // would also call initAppAndProceed.
        granted.set(true);
        initAppAndProceed(true);
    }

    /**
     * 用户想要跳转到 应用详情，从系统设置里面给授个权限
     */
    private void openAppSettings() {
        final Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.fromParts("package", getPackageName(), null));
        // Request code 1 brings control back to onActivityResult, which runs the permission check
        // again.
        startActivityForResult(i, 1);
        returningFromSettings = true;
    }

    /**
     * 权限提示弹窗关闭且没有去设置页时，记录今天已提示过，继续启动流程
     */
    private void onDenialDialogDismissed(String today, DialogInterface dialog) {
        // Saving today's date here makes onRequestPermissionsResult skip this dialog after any
        // further denial on the same day. Adding 2 guarantees loginStep >= 1, so the 500 ms finish
        // is armed.
        if (!returningFromSettings) {
            SpUtils.putStringDefault("permissions_dialog_all_time",today);
            AccountApi.getInstance().fetchAccountInfo(false,"");
            loginStep += 2;
            scheduleLogin(500);
        }
    }


    private void onPrivacyAgreed() {
        SpUtils.putBooleanDefault("already_agree_privacy", true);
        // SDKs are set up only after consent, and before any permission work starts.
        BaseApplication.instance.initSdks();
        showPermissionDialog();
    }
    private NetworkReceiver networkReceiver;
    private void registerNetworkReceiver() {
        // The receiver calls back onNetworkStateChanged on this activity.
        networkReceiver = new NetworkReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver,intentFilter);
    }

    /**
     * With reallyCheckPermissions, a missing permissions[0] requests all permissions, and a
     * storage-access need on API 28+ opens the volume or tree picker. Both return early, and their
     * results re-enter here. Otherwise the method falls through: loginStep++ and a 500 ms finish.
     * For example, a first grant goes request, then the result calls this again with true, the
     * check passes, and loginStep becomes 1.
     */
    private void initAppAndProceed(boolean reallyCheckPermissions) {
        if (reallyCheckPermissions) {
            boolean askPermission = ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED;
            if (askPermission) {
                ActivityCompat.requestPermissions(this, permissions, 123);
                return;
            } else if (Build.VERSION.SDK_INT >= 28 && StorageUtils.needsStorageAccess(this, CacheFiles.rootDir)) {
                requestStorageAccess();
                return;
            }
        }

        loginStep ++;
        scheduleLogin(500);
        // Each step has its own try, so a failure in one is logged and the later steps still run.
        // The account fetch at the end is outside any try.
        new Thread(() -> {
            try {
                MusicFileSync.copyMusicFiles();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                MusicFileSync.resumeDownloads();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Intent intent = new Intent(BaseApplication.instance, AsyncTaskIntentService.class);
                intent.putExtra("KEY_TYPE", "TYPE_RENAME_DOWNLOAD_MUSIC");
                BaseApplication.instance.startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                FileDirUtil.clearDirectory(CacheFiles.getTempLogoDir());
            } catch (Exception e) {
                e.printStackTrace();
            }
            AccountApi.getInstance().fetchAccountInfo(false,"");
        }).start();
    }

    private void requestStorageAccess() {
        Intent intent = null;
        // StorageVolume access intents exist only from API 24. Below that, or when rootDir lies on
        // no known volume (vol is null), the generic document-tree picker is used. Passing null
        // asks for the whole volume instead of one directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StorageManager mgr = getSystemService(StorageManager.class);
            StorageVolume vol = mgr.getStorageVolume(new File(CacheFiles.rootDir));
            if (vol != null) intent = vol.createAccessIntent(null);
        }

        if (intent == null) intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        startActivityForResult(intent, 8000);
    }

    private void showPrivacyDialog() {
        final CommonDialog dialog = new CommonDialog(this);

        SpannableStringBuilder splBuilder = new SpannableStringBuilder("\t\t感谢您信任并使用星河乐坊\n\t【审慎阅读】使用星河乐坊各项产品和服务前，请您务必仔细阅读");
        // Each start is taken before its append, so the span covers exactly the appended text. The
        // second span also covers the leading "、" separator.
        int start = splBuilder.length();
        splBuilder.append("《星河乐坊用户协议》");
        splBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(dialog.getContext(),WebActivity2.class);
                intent.putExtra("url","http://xinghe.example/showapp/yhxy.html");
                intent.putExtra("title","用户协议");
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResUtils.getColor(R.color.white));
                ds.setUnderlineText(false);
            }
        },start,splBuilder.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int start2 = splBuilder.length();
        splBuilder.append("、《隐私政策》");
        splBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(dialog.getContext(),WebActivity2.class);
                intent.putExtra("url","http://xinghe.example/showapp/yszc.html");
                intent.putExtra("title","隐私政策");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ResUtils.getColor(R.color.white));
            }
        },start2,splBuilder.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        splBuilder.append("，来帮助您了解：我们如何收集个人信息，如何是用及储存个人信息，以及您享有的相关权利。\n"+
                "您点击\"").append("同意并继续").append("\"的行为即表示您已阅读完毕并同意以上协议的全部内容。如您同意以上协议内容，请点击\"")
                .append("同意并继续").append("\"，开始使用我们的产品和服务！");
        // LinkMovementMethod is what lets taps reach the ClickableSpan onClick handlers. The
        // 20-line cap keeps the long consent text from being cut short.
        dialog.getIntroView().setMaxLines(20);
        dialog.getIntroView().setGravity(Gravity.NO_GRAVITY);
        dialog.setIntro(splBuilder);
        dialog.getIntroView().setMovementMethod(LinkMovementMethod.getInstance());
        dialog.setSureText("同意并继续");
        // The dialog cannot be cancelled, so the user must pick. Agreeing continues to the
        // permission flow, and refusing finishes the activity with nothing else initialised.
        dialog.setSureListener(this::onPrivacyAgreed);
        dialog.setCancelText("拒绝并退出");
        dialog.setCancelListener(this::finish);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onNetworkStateChanged(boolean networkConnected) {
        // Only a lost connection is announced; reconnecting shows nothing.
        if (!networkConnected) {
            CustomToast.instance.showWithDuration(BaseApplication.instance, "网络异常", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (!isTaskRoot()
            && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
            && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 re-runs the full check, so a permission still missing leads to another request.
        // Code 8000 saves a returned tree URI only when present, then proceeds without checking,
        // whatever resultCode is.
        switch (requestCode) {
            case 1:
                //从应用详情设置页返回
                initAppAndProceed(true);
                break;
            case 8000: {
                if (data != null && data.getData() != null) {
                    Uri treeUri = data.getData();
                    StorageUtils.saveTreeUri(this, CacheFiles.rootDir, treeUri);
                }
                initAppAndProceed(false);
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launcher MAIN intent that lands in a task where this is not the root means the app is
        // already running. The splash finishes at once, before any dialog, receiver or timer is
        // set up.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        // Consent is read from the application-wide flag, not from SpUtils.
        privacyAgreed = BaseApplication.privacyAgreed;
        if (privacyAgreed) {
            showPermissionDialog();
        } else {
            showPrivacyDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the early finish in onCreate, where none of the resources below were created.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                return;
            }
        }
        // Cancelling stops a pending finish from firing after destroy.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        HttpClient.getInstance().cancelByTag(pageKey);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result decides, as noted above. An empty grantResults returns without
        // acting.
        if (requestCode == 123) {
            if (grantResults.length == 0) return;
            int result = grantResults[0];
            if (result == PackageManager.PERMISSION_DENIED) {
                // The day is kept as a string such as "2024-03-05", and equality means already
                // prompted today. A null default means never prompted, so the dialog is shown.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String today = format.format(new Date());
                if (today.equals(SpUtils.getStringDefault("permissions_dialog_all_time",null))) {
                    AccountApi.getInstance().fetchAccountInfo(false,"");
                    loginStep += 2;
                    scheduleLogin(500);
                    return;
                }
                CommonDialog commonDialog = new CommonDialog(this);
                commonDialog.setIntro("缺少必要权限，部分功能您可能无法正常使用！");
                commonDialog.setSureText("去开启权限");
                commonDialog.setSureListener(() -> openAppSettings());
                commonDialog.setOnDismissListener(di -> onDenialDialogDismissed(today, di));
                commonDialog.setCancelable(false);
                commonDialog.show();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && StorageUtils.needsStorageAccess(this, CacheFiles.rootDir)) {
                requestStorageAccess();
            } else {
                // Calling again with true passes the now-granted check and reaches loginStep++.
                initAppAndProceed(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag here means it only stays set while the settings screen is in front.
        returningFromSettings = false;
    }

    /**
     * Both views are assigned by the generated binder during ButterKnife.bind in onCreate.
     */
    @Bind(R.id.ff_ad) FrameLayout flAd;
    @Bind(R.id.skip_view) TextView skipView;
    /**
     * Armed in scheduleLogin and cancelled in onDestroy.
     */
    Timer timer;
}
