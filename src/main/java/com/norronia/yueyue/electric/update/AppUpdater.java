/*
 * Checks for a newer app version and carries the update from a dialog through to the system
 * installer. The constructor subscribes to the event bus and asks for the version, and
 * onEventAppVersion compares it with the installed build and may show the dialog. Confirming
 * starts a DownloadManager download and registers a receiver. On completion the receiver checks
 * the APK's package and signatures before opening the installer, asking for install permission
 * first on API 26+. The version, apkPath and downloadId fields carry state between these steps, so
 * each step relies on the one before it having run.
 */
package com.norronia.yueyue.electric.update;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.norronia.yueyue.electric.api.AccountApi;
import com.norronia.yueyue.electric.config.CacheFiles;
import com.norronia.yueyue.electric.entity.event_bus.version.EventAppVersion;
import com.norronia.yueyue.electric.entity.event_bus.version.EventAppVersionIOE;
import com.norronia.yueyue.electric.entity.normal_entity.version.AppVersion;
import com.norronia.yueyue.electric.util.AppLog;
import com.norronia.yueyue.electric.util.DebugLog;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.util.file.FileDirUtil;
import com.norronia.yueyue.electric.util.file.FileUtils;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.loading.UpdateDialogHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class AppUpdater {
    /**
     * creationGuard makes getInstance build at most one AppUpdater per process. After release()
     * clears instance, later calls return null instead of a new object.
     */
    private static volatile AppUpdater instance;
    private static int creationGuard;
    private final String TAG = AppUpdater.class.getSimpleName();
    private Activity activity;
    private AppVersion version;
    private String apkPath;
    /**
     * This holds the id returned by enqueue. The receiver compares broadcasts against it, because
     * ACTION_DOWNLOAD_COMPLETE is sent for every DownloadManager download.
     */
    long downloadId;
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                long receive_id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
                DebugLog.infoLog(TAG, "action = " + action + " receive_ id = " + receive_id);
                DownloadManager downloadManager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
                // The status is queried for the stored downloadId, not for receive_id. A value of
                // -1 means no row was found.
                int status = queryDownloadStatus(downloadManager, downloadId);
                DebugLog.infoLog(TAG, "status = " + status);     // status = 8 成功
                if (status != DownloadManager.STATUS_SUCCESSFUL) {
                    return;
                }
                Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
                if (uri == null) {
                    return;
                }
                DebugLog.infoLog(TAG, "apkPath = " + apkPath);
                // Only the broadcast for this app's own download triggers installation.
                if (receive_id == downloadId) {
                    installApk();
                }
            }
        }
    };
    /**
     * This is set when the user confirms. It tells onDialogDismiss whether the dismissal came
     * after a download started.
     */
    boolean isDownloading = false;

    private int queryDownloadStatus(DownloadManager downloadManager, long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    // STATUS_SUCCESSFUL has the value 8, which is why the log comment above treats
                    // 8 as success.
                    return c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                }
            } finally {
                c.close();
            }
        }
        return -1;
    }

    public static AppUpdater getInstance(Activity activity) {
        if (instance == null) {
            if (creationGuard > 0)
                return null;
            // The guard is incremented before construction, so even a constructor that throws
            // blocks any later creation.
            creationGuard++;
            instance = new AppUpdater(activity);
        }
        return instance;
    }

    private AppUpdater(Activity activity) {
        this.activity = activity;
        EventBusHelper.register(this);
        AccountApi.getInstance().requestAppVersion();
    }

    private void installApk() {
        // Both checks run on the file at apkPath. That path is set only by downloadApk, so
        // installApk assumes a download has already run.
        if (!parseApkInfo(apkPath, activity) || !hasSameSignatures(apkPath, activity)) {
            CustomToast.instance.showMessage("下载的安装包解析失败");
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            boolean canRequest = activity.getPackageManager().canRequestPackageInstalls();
            if (canRequest) {
                openApkInstaller();
            } else {
                // The result returns through onPermissionResult, which matches this same request
                // code, 124.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 124);//124是安装权限的请求码，用来做判断。
            }
        } else {
            openApkInstaller();
        }
    }

    /**
     * 安装包的包名与签名须与当前应用一致
     */
    private boolean hasSameSignatures(String apkPath, Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        // The package name must match the running app before signatures are compared at all.
        if (archiveInfo == null || !context.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] archiveSigs = archiveInfo.signatures;
            Signature[] installedSigs = installedInfo.signatures;
            if (archiveSigs == null || archiveSigs.length == 0 || installedSigs == null || installedSigs.length == 0) {
                return false;
            }
            // The comparison uses sets, so the order of the signatures does not matter, but both
            // sides must contain exactly the same certificates.
            return new HashSet<>(Arrays.asList(archiveSigs)).equals(new HashSet<>(Arrays.asList(installedSigs)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void startDownload() {
        isDownloading = true;
        // version must already be set by onEventAppVersion. Its URL determines both the download
        // and the local file name.
        downloadApk(version.getUrl(), "电音阁版本更新", "下载中...");
    }

    private void onDialogDismiss(DialogInterface dialog) {
        if (!isDownloading) {
            // An optional update releases the updater when the dialog is closed without
            // downloading. A forced update ends the app process instead.
            if (version.getNot_force()) {
                release();
            } else {
                Process.killProcess(Process.myPid());
            }
        }
    }

    /**
     * 弹出版本更新提示框
     */
    private void showUpdateDialog() {
        // The key changes once per clock hour, so an optional update dialog appears at most once
        // per hour. A forced update dialog is always shown.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH");
        String date = format.format(new Date());
        // The key has hour precision, so two calls within the same clock hour produce equal
        // strings.
        if (version.getNot_force() && date.equals(SpUtils.getStringDefault("show_update_time", null))) {
            //避免在同一小时内，重复弹窗
            return;
        }
        // Stored before showing, so a dismissed optional dialog is not offered again within the same hour.
        SpUtils.putStringDefault("show_update_time", date);

        UpdateDialogHelper dialogHelper = new UpdateDialogHelper();
        dialogHelper.setIntro(version.getIntro());
        dialogHelper.setTitle(version.getTitle());
        // Confirming starts the download. Dismissing goes to onDialogDismiss, which reads
        // isDownloading to choose between release, killing the process, or doing nothing.
        dialogHelper.setConfirmListener(AppUpdater.this::startDownload);
        dialogHelper.show(activity)
                .setOnDismissListener(AppUpdater.this::onDialogDismiss);
    }

    /**
     * 解析apk包信息，能取到包名时返回true
     */
    public boolean parseApkInfo(String apkPath, Context context) {
        PackageManager packageManager = context.getPackageManager();
        // GET_ACTIVITIES is enough here because only the package name, version fields and label
        // are read.
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;

            /* 必须设置安装包路径，才能读取安装包内的资源（如应用名） */
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;

            String appName = packageManager.getApplicationLabel(appInfo).toString();// 得到应用名
            String packageName = appInfo.packageName; // 得到包名
            String versionName = packageInfo.versionName; // 得到版本信息
            int versionCode = packageInfo.versionCode; // 得到版本号直观信息

            String pkgInfoStr = String.format("PackageName:%s, VersionName: %s, VersionCode: %s, AppName: %s", packageName, versionName, versionCode, appName);
            DebugLog.infoLog(TAG, String.format("PkgInfo: %s", pkgInfoStr));
            // A readable package name is the only thing that makes this return true. The other
            // fields are only logged.
            return (packageName != null);
        }
        return false;
    }

    public long downloadApk(String versionUrl, String title, String description) {
        //创建下载任务
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            // An empty builder replaces the process VM policy, so no StrictMode VM checks,
            // including file URI exposure detection, apply after this point.
            StrictMode.setVmPolicy(builder.build());
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(versionUrl));
        request.setTitle(title);
        request.setDescription(description);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            request.setRequiresDeviceIdle(false);
            request.setRequiresCharging(false);
        }
        request.setMimeType("application/vnd.android.package-archive");
        // 在通知栏中显示，下载完成后仍保留通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // The file name is everything after the last '/', so a URL ending in /update.apk downloads
        // to update.apk in the APK cache directory.
        String upgrade_url = versionUrl.substring(versionUrl.lastIndexOf("/") + 1);  //截取
        String filePath = CacheFiles.getApkDir() + File.separator + upgrade_url;
        FileDirUtil.prepareFile(filePath);
        // apkPath is stored here, and the receiver, installApk and openApkInstaller all read it
        // later.
        apkPath = filePath;
        File file = new File(filePath);
        request.setDestinationUri(Uri.fromFile(file));

        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The receiver is registered before enqueue so that a fast completion is not missed.
        // release() unregisters it.
        activity.registerReceiver(downloadReceiver, filter);

        //设置下载也可以被媒体扫描器找到
        request.allowScanningByMediaScanner();

        //排队下载任务，返回值为唯一下载ID
        downloadId = downloadManager.enqueue(request);
        DebugLog.infoLog(TAG, "downloadID = " + downloadId);
        return downloadId;
    }

    public void openApkInstaller() {
        // This returns early when no download has set apkPath yet.
        if (TextUtils.isEmpty(apkPath)) {
            return;
        }
        File file = new File(apkPath);
        try {
            Intent intent = new Intent();
            //执行动作
            intent.setAction(Intent.ACTION_VIEW);
            //添加默认类别
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //判断是否是AndroidN以及更高的版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority string must match the FileProvider declared for the app, or
                // getUriForFile throws. That lands in the catch below.
                Uri apkUri = FileProvider.getUriForFile(activity, "com.norronia.yueyue.electric.FileProvider", file);
                Log.d("======", "apkUri=" + apkUri);
                // The read grant lets the installer open the content URI. The older path uses a
                // plain file URI instead.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive");
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.d("======", e.getMessage());
            CustomToast.instance.showWithDuration(activity, "文件解析失败", Toast.LENGTH_SHORT);
            try {
                // The unusable file is deleted so that a later download starts clean.
                FileUtils.deleteFile(file);
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        }

    }


    public void release() {
        EventBusHelper.unregister(this);
        try {
            // The receiver is registered only once downloadApk runs. If the dialog is dismissed
            // earlier, unregistering throws IllegalArgumentException, which is caught here.
            activity.unregisterReceiver(downloadReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // instance is cleared, but creationGuard keeps later getInstance calls from building a new
        // updater.
        instance = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAppVersion(EventAppVersion event) {
        version = event.getAppVersion();
        String latestVersion = version.getVersion();
        String curVersion = AppUtil.getVersionName();
        int versionCode = AppUtil.getVersionCode();
        // The dialog is skipped only when the version names are equal and the installed code is at
        // least the server code. A different name alone triggers it. For example, installed 1.2.0
        // with code 12 against server 1.2.0 with code 13 shows the dialog.
        if (!(curVersion.equals(latestVersion) && versionCode >= version.getVersion_code())) {
            showUpdateDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAppVersionIOE(EventAppVersionIOE event) {
        AppLog.logInfo(event.getMsg());
    }

    public void onPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 124 from installApk is handled. permissions and grantResults are not
        // read, and the hosting activity must forward its result here.
        if (requestCode == 124) {
            openApkInstaller();
        }
    }


}
