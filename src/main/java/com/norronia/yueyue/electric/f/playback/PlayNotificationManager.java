/*
 * Keeps one media-control notification for the playback service and redraws it as playback events
 * arrive. buildNotification creates the channel, the two custom layouts with their previous, next
 * and play/pause broadcasts, and the ongoing notification. refreshNotificationInfo and the
 * EventBus handlers then edit those shared RemoteViews and call updateNotification to post them.
 * The first post goes through startForeground on MusicPlayService.instance and later ones through
 * NotificationManager.notify, both under the id Integer.MAX_VALUE, so each replaces the same
 * entry. If notifications are blocked, a dialog pointing to the app's notification settings is
 * offered, at most once per month.
 */
package com.norronia.yueyue.electric.f.playback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.MainActivity;
import com.norronia.yueyue.electric.application.ActivityStack;
import com.norronia.yueyue.electric.application.BaseApplication;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.entity.event_bus.play.EventFirstPlay;
import com.norronia.yueyue.electric.entity.event_bus.play.EventFirstPrePlay;
import com.norronia.yueyue.electric.entity.event_bus.play.EventPause;
import com.norronia.yueyue.electric.entity.event_bus.play.EventPlay;
import com.norronia.yueyue.electric.service.MusicPlayService;
import com.norronia.yueyue.electric.util.DebugLog;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.f.image.ImageOptions;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.loading.CommonDialog;

import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayNotificationManager {

    /**
     * Single shared instance, created lazily by getInstance; because the constructor registers it
     * with EventBusHelper, creating it is what subscribes the handlers at the end of the class.
     */
    private static volatile PlayNotificationManager instance;

    /**
     * Used only for its simple name, which becomes the extra key carrying the button code (1
     * previous, 2 next, 3 play/pause) in the button broadcasts.
     */
    public interface NotificationButtonKey {

    }

    /**
     * Expanded and collapsed layouts of the notification, built once and then edited in place, so
     * every post carries the latest text, icon and cover.
     */
    private RemoteViews bigContentView;
    private RemoteViews contentView;

    private NotificationManager notificationManager;
    /**
     * Null until buildNotification runs; updateNotification uses that to build and start
     * foreground on demand.
     */
    private Notification notification;
    /**
     * False after each build, so the next updateNotification promotes the service with
     * startForeground instead of a plain notify.
     */
    private boolean foregroundStarted;

    private PlayNotificationManager() {
        EventBusHelper.register(this);
    }

    /**
     * 检查推送开启
     */
    private void checkNotificationEnabled(Context context) {
        // The prompt is only considered when notifications are blocked for the app.
        boolean enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        if (!enabled) {
            int appVersionCode = SpUtils.getIntDefault("version_code", -1);
            int currentVersion = SpUtils.getIntDefault("notification_dialog_month", -1);
            // Calendar.MONTH is zero-based, e.g. 2 for March; on a fresh install both stored
            // values are -1, so the first check shows the dialog.
            int monthNum = Calendar.getInstance().get(Calendar.MONTH);
            // Once for each app version (13) and month, from a fresh install on.
            if (13 != appVersionCode || monthNum != currentVersion) {
                showNotificationDialog(context);
                // Written after showing: if the dialog ran in March (stored 2), a later check in
                // March skips it, while one in April (3) shows it again.
                SpUtils.putIntDefault("version_code", 13);
                SpUtils.putIntDefault("notification_dialog_month", monthNum);
            }
        }
    }

    public static PlayNotificationManager getInstance() {
        if (instance == null) {
            instance = new PlayNotificationManager();
        }
        return instance;
    }

    private void buildRemoteViews(Service context) {
        // Both layouts get the same three click targets, so the buttons work whether the
        // notification is collapsed or expanded.
        bigContentView = new RemoteViews(context.getPackageName(), R.layout.layout_play_big_notifcation);
        contentView = new RemoteViews(context.getPackageName(), R.layout.layout_play_notifcation);

        String type = NotificationButtonKey.class.getSimpleName();
        // One Intent is reused for all three buttons; the distinct request codes 1, 2 and 3 give
        // separate PendingIntents, whereas a shared code with FLAG_UPDATE_CURRENT would overwrite
        // the extra and leave every button sending the last code.
        Intent intent = new Intent("com.norronia.yueyue.electric.receiver.NotificationButtonReceiver");
        //前一首
        intent.putExtra(type, 1);
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        bigContentView.setOnClickPendingIntent(R.id.iv_play_up, broadcast);
        contentView.setOnClickPendingIntent(R.id.iv_play_up, broadcast);
        //下一首
        intent.putExtra(type, 2);
        PendingIntent broadcast1 = PendingIntent.getBroadcast(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        bigContentView.setOnClickPendingIntent(R.id.iv_play_next, broadcast1);
        contentView.setOnClickPendingIntent(R.id.iv_play_next, broadcast1);
        //播放暂停
        intent.putExtra(type, 3);
        PendingIntent broadcast2 = PendingIntent.getBroadcast(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        bigContentView.setOnClickPendingIntent(R.id.iv_play_status, broadcast2);
        contentView.setOnClickPendingIntent(R.id.iv_play_status, broadcast2);
    }

    private void openNotificationSettings(Context context) {
        openAppNotificationSettings(context);
    }

    private void showNotificationDialog(final Context context) {
        // The dialog needs a current Activity to host it; with none, a toast carries the same hint
        // and no settings page is opened.
        Activity activity = ActivityStack.getInstance().currentActivity();
        if (activity == null) {
            CustomToast.instance.showMessage("开启消息通知，以免影响您的畅通体验");
            return;
        }
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setTitle("您的消息通知已关闭");
        dialog.setIntro("开启消息通知，以免影响您的畅通体验");
        // Confirming opens the app's notification settings with the context passed from
        // buildNotification, which is the service.
        dialog.setSureListener(() -> openNotificationSettings(context));
        dialog.show();
    }

    /**
     * 打开app的推送设置界面
     */
    private void openAppNotificationSettings(Context context) {
        Intent intent = new Intent();
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;
        try {
            // SDK 21 and up open the app notification page, passing the package under both the
            // platform extra and the app_package and app_uid keys, plus the channel id used in
            // buildNotification; SDK 19 opens the app details page, and any other version opens
            // the general settings.
            if (Build.VERSION.SDK_INT >= 21) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, pkg);
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, "dianyinge_ID");
                intent.putExtra("app_package", pkg);
                intent.putExtra("app_uid", uid);
            } else if (Build.VERSION.SDK_INT == 19) {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
            } else {
                intent.setAction(Settings.ACTION_SETTINGS);
            }
        } catch (Exception e) {
            e.printStackTrace();
            //出现异常则跳转到系统设置界面
            intent = new Intent(Settings.ACTION_SETTINGS);
        }
        // Needed because the context may be the service rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 创建Notification
     */
    public void buildNotification(Service service) {
        // Reset so the next updateNotification calls startForeground with the freshly built
        // notification.
        foregroundStarted = false;
        if (notificationManager == null)
            notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android O on; this id must match the one given to the builder and to
        // the settings intent, and low importance with lights and vibration off keeps updates
        // quiet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    new NotificationChannel("dianyinge_ID", "电音阁", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription("通知栏播放控制");
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            //创建对应的渠道
            if (notificationManager != null)
                notificationManager.createNotificationChannel(notificationChannel);
        }
        // The layouts are built only once; later builds reuse them, keeping the text and cover
        // already set.
        if (bigContentView == null)
            buildRemoteViews(service);
        Intent intent = new Intent(service, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.putExtra("start_type", "notification_play");
        // Tapping the notification opens MainActivity with start_type set to notification_play;
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for request code 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(service, "dianyinge_ID");
        builder.setTicker("电音阁dj")
                .setSmallIcon(R.drawable.logo)
                .setCustomBigContentView(bigContentView)
                .setCustomContentView(contentView)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setVibrate(new long[]{0, 0, 0, 0})
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setAutoCancel(false)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true);
        notification = builder.build();
        // FLAG_NO_CLEAR together with setOngoing keeps the user from swiping the notification
        // away.
        notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;
        // Runs last, so a blocked-notification prompt may appear right after each build.
        checkNotificationEnabled(service);
    }

    /**
     * 更新Notification
     */
    public void updateNotification() {
        try {
            // With no notification yet, one is built from the running service and the service is
            // put in the foreground; if the service is not running, nothing is posted.
            if (notification == null) {
                if (MusicPlayService.instance != null) {
                    buildNotification(MusicPlayService.instance);
                    MusicPlayService.instance.startForeground(Integer.MAX_VALUE, notification);
                }
                return;
            }
            // Refreshes the timestamp shown with the notification.
            notification.when = System.currentTimeMillis();

            // Every branch uses the id Integer.MAX_VALUE, so notify replaces the foreground
            // notification instead of adding another one.
            if (MusicPlayService.instance != null) {
                if (!foregroundStarted) {
                    MusicPlayService.instance.startForeground(Integer.MAX_VALUE, notification);
                    foregroundStarted = true;
                } else if (notificationManager != null) {
                    notificationManager.notify(Integer.MAX_VALUE, notification);
                }
            } else if (notificationManager != null) {
                notificationManager.notify(Integer.MAX_VALUE, notification);
            }

        } catch (Exception e) {
            // Errors are printed and swallowed, so callers get no signal that a post failed.
            e.printStackTrace();
        }
    }

    /**
     * 更新播放信息
     */
    public void refreshNotificationInfo(final BaseMusic baseMusic, boolean isPlaying) {
        // While playing, the button shows the pause image, otherwise the play image; e.g.
        // isPlaying true gives icon_play_suspend_lightred.
        int drawableId = isPlaying ? R.drawable.icon_play_suspend_lightred : R.drawable.icon_play_play_lightred;
        // Requires buildNotification to have run first, since the layouts are null until then;
        // these edits are only posted when a Glide callback below calls updateNotification.
        bigContentView.setImageViewResource(R.id.iv_play_status, drawableId);
        bigContentView.setTextViewText(R.id.tv_music_name, baseMusic.getName());
        bigContentView.setTextViewText(R.id.tv_singer_name, baseMusic.getSinger_name());
        contentView.setImageViewResource(R.id.iv_play_status, drawableId);
        contentView.setTextViewText(R.id.tv_music_name, baseMusic.getName());
        contentView.setTextViewText(R.id.tv_singer_name, baseMusic.getSinger_name());

        // Loads the cover from baseMusic.getPath() as a 200 by 200 bitmap with the corner options.
        // Either callback sets the header image, using the app logo on failure, and then posts the
        // notification; returning false lets Glide finish its own handling too.
        Glide.with(BaseApplication.instance)
                .applyDefaultRequestOptions(ImageOptions.getCornerOptions4())
                .asBitmap()
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        bigContentView.setImageViewResource(R.id.iv_header, R.drawable.logo);
                        contentView.setImageViewResource(R.id.iv_header, R.drawable.logo);
                        updateNotification();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        bigContentView.setImageViewBitmap(R.id.iv_header, resource);
                        contentView.setImageViewBitmap(R.id.iv_header, resource);
                        updateNotification();
                        return false;
                    }
                }).load(baseMusic.getPath()).submit(200, 200);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFirstPlay(EventFirstPlay event) {
        // Only logs; the notification is filled on EventFirstPrePlay instead.
        DebugLog.debugLog("PlayNotificationManager", "onEventFirstPlay start");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onEventFirstPrePlay(EventFirstPrePlay event) {
        DebugLog.debugLog("PlayNotificationManager", "onEventFirstPrePlay start");
        // Shows the track as playing and starts loading its cover.
        refreshNotificationInfo(event.getBaseMusic(), true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPause(EventPause event) {
        DebugLog.debugLog("PlayNotificationManager", "onEventFirstPlay pause");
        // Paused, so the button now shows the play image.
        bigContentView.setImageViewResource(R.id.iv_play_status, R.drawable.icon_play_play_lightred);
        contentView.setImageViewResource(R.id.iv_play_status, R.drawable.icon_play_play_lightred);
        updateNotification();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPlay(EventPlay event) {
        DebugLog.debugLog("PlayNotificationManager", "onEventPlay resume");
        // Resumed, so the button shows the pause image again.
        bigContentView.setImageViewResource(R.id.iv_play_status, R.drawable.icon_play_suspend_lightred);
        contentView.setImageViewResource(R.id.iv_play_status, R.drawable.icon_play_suspend_lightred);
        updateNotification();
    }
}
