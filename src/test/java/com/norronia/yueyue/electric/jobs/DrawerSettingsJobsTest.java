package com.norronia.yueyue.electric.jobs;

import static com.norronia.yueyue.electric.jobs.AccountJobsTest.fragment;
import static com.norronia.yueyue.electric.jobs.AccountJobsTest.text;
import static com.norronia.yueyue.electric.jobs.AccountJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.AppHost;
import com.norronia.yueyue.electric.AppTestRunner;
import com.norronia.yueyue.electric.TestEvents;
import com.norronia.yueyue.electric.activity.MainActivity;
import com.norronia.yueyue.electric.activity.WebActivity2;
import com.norronia.yueyue.electric.activity.center.FeedbackActivity;
import com.norronia.yueyue.electric.activity.login.LoginActivity;
import com.norronia.yueyue.electric.config.CacheFiles;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventOpenMainSliding;
import com.norronia.yueyue.electric.f.playback.PlayNotificationManager;
import com.norronia.yueyue.electric.fragment.fragment.MeFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.drag.ChangeSkinFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.drag.ContactUSFragment;
import com.norronia.yueyue.electric.update.AppUpdater;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.skin.SkinManager;
import com.norronia.yueyue.electric.widget.share.ShareDialog;

import backend.DrawerFixtures;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

/** Jobs 7 (app update), 40 + 97 (share), 94-96, 98-102 (left drawer, skin, about, feedback, notification reminder). */
@RunWith(AppTestRunner.class)
public class DrawerSettingsJobsTest {

    /** Each test is a new process: the app-wide singletons built once per process start anew. */
    @Before
    public void newProcess() throws ReflectiveOperationException {
        set(AppUpdater.class, "instance", null);
        set(AppUpdater.class, "creationGuard", 0);
        set(PlayNotificationManager.class, "instance", null);
        set(SkinManager.class, "instance", null);
    }

    // ---------------------------------------------------------------------------------- job 94, 95

    @Test
    public void drawerShowsProfileAndClearsCacheKeepingDownloads() throws IOException {
        String uid = AppHost.loginBySmsCode(AppHost.newPhone());
        File temp = write(new File(CacheFiles.getTempLogoDir(), "t.bin"), 3 * 1024 * 1024);
        File song = write(new File(CacheFiles.getDownloadMusicDir(uid), "song.mp3"), 1024);
        MainActivity main = AppHost.openMain();
        View drawer = openDrawer(main);
        TestEvents.waitUntil("cache size", () -> text(drawer, R.id.tv_cache).matches("3\\.\\d\\dMB"));
        assertEquals("关注 0 | 粉丝 0", text(drawer, R.id.tv_my_attention) + " | " + text(drawer, R.id.tv_my_fans));
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.tv_vip_open).getVisibility());
        assertEquals("注销登录", text(drawer, R.id.bt_cancel));

        drawer.findViewById(R.id.ll_clear_cache).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(confirm.getWindow().getDecorView()).contains("确定要清理" + text(drawer, R.id.tv_cache) + "缓存吗?"));
        confirm.findViewById(R.id.tv_sure).performClick();
        TestEvents.waitUntil("cleared", () -> "0MB".equals(text(drawer, R.id.tv_cache)));
        assertFalse(temp.exists());
        assertTrue(song.exists());
    }

    // ---------------------------------------------------------------------------------- job 96

    @Test
    public void contactCustomerService() {
        MainActivity main = AppHost.openMain();
        View drawer = openDrawer(main);
        drawer.findViewById(R.id.ll_contact_customer).performClick();
        Intent qq = shadowOf(main).getNextStartedActivity();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456789", qq.getDataString());

        // without QQ: the contact page, once the drawer has closed
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        drawer.findViewById(R.id.ll_contact_customer).performClick();
        settle();
        ContactUSFragment contact = fragment(main, ContactUSFragment.class);
        TestEvents.waitUntil("contact text", () -> AppHost.texts(contact.getView()).length() > 20);
    }

    // ---------------------------------------------------------------------------------- job 97, 40

    @Test
    public void shareTheAppAndASong() {
        String uid = AppHost.loginBySmsCode(AppHost.newPhone());
        ActivityController<MainActivity> c = AccountJobsTest.openMain();
        MainActivity main = c.get();
        View drawer = openDrawer(main);
        drawer.findViewById(R.id.ll_share).performClick();
        popup().getContentView().findViewById(R.id.ll_wechat).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(main.getString(R.string.app_name) + "\n悦耳聆听-悦享生活\nhttp://www.music.example/",
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(ShareDialog.sharing);
        c.pause().resume(); // back from the share sheet
        assertFalse(ShareDialog.sharing);

        // the player's share before any song was played
        main.findViewById(R.id.fm_play_container).findViewById(R.id.iv_play_share).performClick();
        assertEquals("还没有歌曲哦", toast());
    }

    // ---------------------------------------------------------------------------------- job 98

    @Test
    public void rateTheApp() {
        MainActivity main = AppHost.openMain();
        View drawer = openDrawer(main);
        drawer.findViewById(R.id.ll_comment_us).performClick();
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=" + main.getPackageName(), market.getDataString());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        drawer.findViewById(R.id.ll_comment_us).performClick();
        assertEquals("您的手机没有安装Android应用市场", toast());
    }

    // ---------------------------------------------------------------------------------- job 99

    @Test
    public void sendFeedbackWithPicture() throws IOException {
        // logged out: login first
        MainActivity main = AppHost.openMain();
        SpUtils.putStringDefault("uid", "");
        openDrawer(main).findViewById(R.id.ll_feedback).performClick();
        assertEquals("请先登录", toast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        String uid = AppHost.loginBySmsCode(AppHost.newPhone());
        View drawer = openDrawer(main);
        drawer.findViewById(R.id.ll_feedback).performClick();
        Intent open = nextStarted();
        assertEquals(FeedbackActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<FeedbackActivity> c = Robolectric.buildActivity(FeedbackActivity.class, open).setup();
        FeedbackActivity feedback = c.get();

        feedback.findViewById(R.id.tv_title_view_right).performClick();
        assertEquals("请输入意见描述", toast());

        feedback.findViewById(R.id.feedback_rb_music).performClick();
        ((ViewGroup) feedback.findViewById(R.id.feedback_iv_cover1)).getChildAt(0).performClick();
        popup().getContentView().findViewById(R.id.bt_photo_selected).performClick();
        pickPicture(feedback, picture());
        AccountJobsTest.type(feedback, R.id.feedback_et_describe, "歌词不同步");
        AccountJobsTest.type(feedback, R.id.feedback_et_describe_phone, "13900000000");
        settle();
        feedback.findViewById(R.id.tv_title_view_right).performClick();
        TestEvents.waitUntil("sent", feedback::isFinishing);
        String sent = DrawerFixtures.feedbackOf(AppTestRunner.server(), uid);
        assertTrue(sent, sent.matches("(?s)[^|]+\\|[^|,]+\\|歌词不同步\\|13900000000\n"));
    }

    // ---------------------------------------------------------------------------------- job 100

    @Test
    public void aboutUs() {
        MainActivity main = AppHost.openMain();
        openDrawer(main).findViewById(R.id.ll_about_us).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity2.class.getName(), about.getComponent().getClassName());
        assertEquals("关于我们", about.getStringExtra("title"));
        assertTrue(about.getStringExtra("url").contains("about_us.html?versionName=3.1.0&versionCode=13"));
    }

    // ---------------------------------------------------------------------------------- job 101

    @Test
    public void changeSkinColour() {
        MainActivity main = AppHost.openMain();
        ChangeSkinFragment skin = new ChangeSkinFragment();
        EventBus.getDefault().post(new EventOpenMainSliding(skin, skin));
        settle();
        View page = fragment(main, ChangeSkinFragment.class).getView();
        assertEquals("皮肤中心", text(page, R.id.tv_title_view_name));
        page.findViewById(R.id.rb_color).performClick();
        settle();
        page.findViewById(R.id.fm_skin_color_3).performClick();
        settle();
        int blue = ContextCompat.getColor(main, R.color.skin_manager_lightblue);
        assertEquals(blue, ((ColorDrawable) page.findViewById(R.id.rl_title_view).getBackground()).getColor());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_skin_color_3).getVisibility());
        assertEquals("lightblue", SpUtils.getStringDefault("skin_name", ""));
    }

    // ---------------------------------------------------------------------------------- job 102

    @Test
    public void notificationReminder() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
        SpUtils.putIntDefault("version_code", 12);
        SpUtils.putIntDefault("notification_dialog_month", 3);
        MainActivity main = AppHost.openMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("您的消息通知已关闭"));
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", nextStarted().getAction());
        assertEquals(13, SpUtils.getIntDefault("version_code", -1));
        assertEquals(13, SpUtils.getIntDefault("notification_dialog_month", -1));
    }

    // ---------------------------------------------------------------------------------- job 7

    @Test
    public void appUpdate() {
        String before = DrawerFixtures.publishVersion(AppTestRunner.server(), "3.2.0", 14, true);
        try {
            SpUtils.putStringDefault("show_update_time", "");
            MainActivity main = AppHost.openMain();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("发现新版本", ((android.widget.TextView) dialog.findViewById(R.id.tv_update_title)).getText().toString());
            dialog.findViewById(R.id.tv_update_confirm).performClick();
            DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
            Field id = AppUpdater.class.getDeclaredField("downloadId");
            id.setAccessible(true);
            DownloadManager.Request request = shadowOf(dm).getRequest(id.getLong(AppUpdater.getInstance(main)));
            assertTrue(shadowOf(request).getUri().toString().endsWith("/files/app.apk"));
            assertTrue(shadowOf(request).getDestination().getPath().startsWith(CacheFiles.getApkDir()));

            // not again within the hour
            newProcess();
            ShadowDialog.reset();
            AppHost.openMain();
            assertNull(ShadowDialog.getLatestDialog());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        } finally {
            DrawerFixtures.restoreVersion(AppTestRunner.server(), before);
        }
    }

    // ---------------------------------------------------------------------------------- helpers

    /** The Me tab's menu button, then the drawer's opening slide played to its end. */
    private static View openDrawer(MainActivity main) {
        main.findViewById(R.id.bt_me).performClick();
        fragment(main, MeFragment.class).getView().findViewById(R.id.iv_menu).performClick();
        settle();
        return main.findViewById(R.id.ll_clear_cache).getRootView();
    }

    /** Plays animations and posted work of the main looper to their end. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static File write(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    private static File picture() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "feedback.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The gallery's answer to the picture request, as the device gives it. */
    private static void pickPicture(Activity activity, File file) {
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }
}
