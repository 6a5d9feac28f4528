/*
 * Drives the left drawer, skin centre, share sheet, feedback form, notification reminder and
 * update dialog the way a user would, under Robolectric with the app's test runner and server.
 * Each test taps views and then either idles the main looper through settle or polls with
 * TestEvents.waitUntil until the screen shows the expected state. It reads results from
 * Robolectric shadows: started intents, the latest dialog, the latest popup window and toast.
 * Static state that outlives a test is reset by newProcess before each test, and again mid-test to
 * act as a restart. Server-side version changes are undone in finally blocks.
 */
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
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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
import com.norronia.yueyue.electric.fragment.fragment.MeFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.album.AlbumFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.drag.ChangeSkinFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.drag.ContactUSFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.drag.skin.SkinColorFragment;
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
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Jobs 7 (app update), 40 + 97 (share), 94-96, 98-102 (left drawer, skin, about, feedback, notification reminder). */
@RunWith(AppTestRunner.class)
public class DrawerSettingsJobsTest {

    /**
     * Each test is a new process: what AppTestRunner does not reset (the updater's once-per-process guard, the skin
     * manager, the share flag) starts anew.
     */
    @Before
    public void newProcess() throws ReflectiveOperationException {
        set(AppUpdater.class, "creationGuard", 0);
        set(SkinManager.class, "instance", null);
        // The share test asserts that this public static flag turns true while sharing and false
        // after resume, so every test must start with it false.
        ShareDialog.sharing = false;
    }

    // ---------------------------------------------------------------------------------- job 94, 95

    @Test
    public void drawerShowsProfileAndClearsCacheKeepingDownloads() throws IOException {
        // Logs in first so the uid names the per-user download folder; the song written there must
        // survive the clearing, while the temp logo file must not.
        String uid = AppHost.loginBySmsCode(AppHost.newPhone());
        // The file holds 3 × 1024 × 1024 zero bytes and is written before the main screen opens,
        // so the drawer's size covers it and reads as 3 point two digits MB.
        File temp = write(new File(CacheFiles.getTempLogoDir(), "t.bin"), 3 * 1024 * 1024);
        File song = write(new File(CacheFiles.getDownloadMusicDir(uid), "song.mp3"), 1024);
        MainActivity main = AppHost.openMain();
        View drawer = openDrawer(main);
        // The size label may be filled after the drawer shows, so it is polled until it matches
        // rather than read once.
        TestEvents.waitUntil("cache size", () -> text(drawer, R.id.tv_cache).matches("3\\.\\d\\dMB"));
        assertEquals("关注 0 | 粉丝 0", text(drawer, R.id.tv_my_attention) + " | " + text(drawer, R.id.tv_my_fans));
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.tv_vip_open).getVisibility());
        assertEquals("注销登录", text(drawer, R.id.bt_cancel));

        drawer.findViewById(R.id.ll_clear_cache).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm text quotes whatever size the label shows, so the expected text is built
        // from the label instead of a fixed number.
        assertTrue(AppHost.texts(confirm.getWindow().getDecorView()).contains("确定要清理" + text(drawer, R.id.tv_cache) + "缓存吗?"));
        confirm.findViewById(R.id.tv_sure).performClick();
        // Clearing ends with the label at 0MB; only then are the two files checked.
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
        // Without activity checking the shadow accepts any intent, so the first tap starts the
        // chat link directly.
        Intent qq = shadowOf(main).getNextStartedActivity();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456789", qq.getDataString());

        // without QQ: the contact page, once the drawer has closed
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities(true) makes startActivity fail for intents that nothing installed
        // handles, so this tap takes the app's fallback to the contact page.
        drawer.findViewById(R.id.ll_contact_customer).performClick();
        // Lets the drawer's closing slide finish before the contact fragment is searched for.
        settle();
        ContactUSFragment contact = fragment(main, ContactUSFragment.class);
        // More than twenty characters of text counts as the contact page having loaded.
        TestEvents.waitUntil("contact text", () -> AppHost.texts(contact.getView()).length() > 20);
    }

    // ---------------------------------------------------------------------------------- job 97, 40

    @Test
    public void shareTheAppAndASong() {
        String uid = AppHost.loginBySmsCode(AppHost.newPhone());
        // The controller is kept so that the activity can later be paused and resumed, as when
        // returning from the share sheet.
        ActivityController<MainActivity> c = AccountJobsTest.openMain();
        MainActivity main = c.get();
        View drawer = openDrawer(main);
        drawer.findViewById(R.id.ll_share).performClick();
        // The share popup is the latest PopupWindow recorded by the application shadow.
        popup().getContentView().findViewById(R.id.ll_wechat).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The chooser carries the actual ACTION_SEND intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(main.getString(R.string.app_name) + "\n悦耳聆听-悦享生活\nhttp://www.music.example/",
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(ShareDialog.sharing);
        c.pause().resume(); // back from the share sheet
        assertFalse(ShareDialog.sharing);

        // the player's share before any song was played
        main.findViewById(R.id.fm_play_container).findViewById(R.id.iv_play_share).performClick();
        // Nothing has been played yet, so the player's share tap ends in this toast.
        assertEquals("还没有歌曲哦", toast());
    }

    /** Job 40: an album from its page, then the playing song from the player (which earns the share reward). */
    @Test
    public void shareAnAlbumAndThePlayingSong() {
        AppHost.loginBySmsCode(AppHost.newPhone());
        ActivityController<MainActivity> c = AccountJobsTest.openMain();
        MainActivity main = c.get();
        // row scrolls the recommend list until a laid-out row shows the album title, then that row
        // is tapped.
        row(main.findViewById(R.id.rv_home_album_recommend), "霓虹之夜").performClick();
        // The page counts as loaded once an AlbumFragment with a view exists anywhere in the
        // fragment tree and its texts include a song of the album.
        TestEvents.waitUntil("album page", () -> shown(main.getSupportFragmentManager().getFragments(), AlbumFragment.class) != null
                && AppHost.texts(shown(main.getSupportFragmentManager().getFragments(), AlbumFragment.class).getView()).contains("星河漫游"));
        settle();
        // The fragment is looked up again after settle, so the view used is the one present once
        // the opening animation has run.
        View album = shown(main.getSupportFragmentManager().getFragments(), AlbumFragment.class).getView();
        album.findViewById(R.id.iv_goto_play).performClick();
        popup().getContentView().findViewById(R.id.ll_wechat).performClick();
        String shared = sharedText(main);
        // Album share text: the title, one non-empty line, then the album page link ending in a
        // word-character id.
        assertTrue(shared, shared.matches("霓虹之夜\\n[^\\n]+\\nhttp://www\\.app\\.example/mobile/malbum_p\\.php\\?id=\\w+"));
        // Returns from the share sheet before the song is shared.
        c.pause().resume();

        // Tapping the song in the album's list starts it in the player at the bottom of the main
        // screen.
        row(album.findViewById(R.id.rv_singer_hot), "星河漫游").performClick();
        View player = main.findViewById(R.id.fm_play_container);
        TestEvents.waitUntil("playing", () -> "星河漫游".equals(text(player, R.id.tv_music_name)));
        player.findViewById(R.id.iv_play_share).performClick();
        popup().getContentView().findViewById(R.id.ll_qq).performClick(); // QQ gets the stream link, WeChat the play page
        shared = sharedText(main);
        // The song link points at the local test server, hence the loopback host with any port and
        // an .mp3 path.
        assertTrue(shared, shared.matches("星河漫游\\n来自乐音坊音乐网：www\\.music-site\\.example\\nhttp://127\\.0\\.0\\.1:\\d+/\\S+\\.mp3"));
        // The reward toast can arrive after the share, so it is polled.
        TestEvents.waitUntil("share reward", () -> "分享成功".equals(toast()));
    }

    // ---------------------------------------------------------------------------------- job 98

    @Test
    public void rateTheApp() {
        MainActivity main = AppHost.openMain();
        View drawer = openDrawer(main);
        drawer.findViewById(R.id.ll_comment_us).performClick();
        // With checking off, the market intent is accepted, so only its data URI is compared.
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=" + main.getPackageName(), market.getDataString());

        // With checking on, nothing handles the market scheme, so the app shows its no-market
        // toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        drawer.findViewById(R.id.ll_comment_us).performClick();
        assertEquals("您的手机没有安装Android应用市场", toast());
    }

    // ---------------------------------------------------------------------------------- job 99

    @Test
    public void sendFeedbackWithPicture() throws IOException {
        // logged out: login first
        MainActivity main = AppHost.openMain();
        // An empty stored uid makes the drawer treat the user as logged out, although the main
        // screen is already open.
        SpUtils.putStringDefault("uid", "");
        openDrawer(main).findViewById(R.id.ll_feedback).performClick();
        assertEquals("请先登录", toast());
        // nextStarted reads the application shadow's record, which also holds activities started
        // by the main activity.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        String uid = AppHost.loginBySmsCode(AppHost.newPhone());
        // The drawer is opened again after logging in, so this tap runs with the new uid.
        View drawer = openDrawer(main);
        drawer.findViewById(R.id.ll_feedback).performClick();
        Intent open = nextStarted();
        assertEquals(FeedbackActivity.class.getName(), open.getComponent().getClassName());
        // The feedback screen is built from the very intent the app sent, so its extras reach it.
        ActivityController<FeedbackActivity> c = Robolectric.buildActivity(FeedbackActivity.class, open).setup();
        FeedbackActivity feedback = c.get();

        // With no description, submitting only shows the toast.
        feedback.findViewById(R.id.tv_title_view_right).performClick();
        assertEquals("请输入意见描述", toast());

        // Picks a category, then taps the first child of the first cover slot, which opens the
        // photo-source popup.
        feedback.findViewById(R.id.feedback_rb_music).performClick();
        ((ViewGroup) feedback.findViewById(R.id.feedback_iv_cover1)).getChildAt(0).performClick();
        popup().getContentView().findViewById(R.id.bt_photo_selected).performClick();
        // pickPicture answers the gallery request with an 8×8 JPEG from the files directory.
        pickPicture(feedback, picture());
        AccountJobsTest.type(feedback, R.id.feedback_et_describe, "歌词不同步");
        AccountJobsTest.type(feedback, R.id.feedback_et_describe_phone, "13900000000");
        // Runs what the typing and the picked image posted to the main looper before submitting.
        settle();
        feedback.findViewById(R.id.tv_title_view_right).performClick();
        // The activity finishes once sending is done, so isFinishing is polled.
        TestEvents.waitUntil("sent", feedback::isFinishing);
        String sent = DrawerFixtures.feedbackOf(AppTestRunner.server(), uid);
        // The fixture returns this user's feedback as bar-separated fields ending in a newline:
        // two fields filled by the form, then the typed description and phone.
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
        // The URL carries this build's version name and code as query parameters.
        assertTrue(about.getStringExtra("url").contains("about_us.html?versionName=3.1.0&versionCode=13"));
    }

    // ---------------------------------------------------------------------------------- job 101

    @Test
    public void changeSkinColourAndBackgroundKept() throws ReflectiveOperationException {
        // openSkin opens the skin centre through the same event the app posts for the drawer pane.
        View page = openSkin(AppHost.openMain());
        assertEquals("皮肤中心", text(page, R.id.tv_title_view_name));
        page.findViewById(R.id.rb_bg).performClick();
        settle();
        // skinTile scrolls the tile list so that position 3 is laid out before its view holder is
        // read.
        skinTile(page, 3).findViewById(R.id.iv_skin).performClick();
        settle();
        assertEquals(View.VISIBLE, skinTile(page, 3).findViewById(R.id.iv_check).getVisibility());
        // Tile 1 serves as a tile that was not chosen: only the tapped tile shows its check.
        assertEquals(View.GONE, skinTile(page, 1).findViewById(R.id.iv_check).getVisibility());
        page.findViewById(R.id.rb_color).performClick();
        settle();
        // The third swatch; the next lines expect the title bar background to be the lightblue
        // colour resource.
        page.findViewById(R.id.fm_skin_color_3).performClick();
        settle();
        int blue = ContextCompat.getColor(page.getContext(), R.color.skin_manager_lightblue);
        assertEquals(blue, ((ColorDrawable) page.findViewById(R.id.rl_title_view).getBackground()).getColor());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_skin_color_3).getVisibility());

        // a new process: both choices are kept
        newProcess();
        // newProcess above dropped the skin manager singleton, so this reopened page has to read
        // both the colour and the background tile back from what was saved.
        View kept = openSkin(AppHost.openMain());
        kept.findViewById(R.id.rb_color).performClick();
        settle();
        assertEquals(blue, ((ColorDrawable) kept.findViewById(R.id.rl_title_view).getBackground()).getColor());
        assertEquals(View.VISIBLE, kept.findViewById(R.id.iv_skin_color_3).getVisibility());
        assertEquals(View.VISIBLE, skinTile(kept, 3).findViewById(R.id.iv_check).getVisibility());
    }

    /** A pager may mark the colour page visible before its view is made; the view then marks the current colour. */
    @Test
    public void skinColourPageMadeVisibleBeforeItsView() {
        MainActivity main = AppHost.openMain();
        SkinColorFragment colours = new SkinColorFragment();
        // The visible hint is set before commitNow creates the view synchronously, which is the
        // order under test.
        colours.setUserVisibleHint(true);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, colours).commitNow();
        // Maps the current skin name to a swatch index in the order of iv_skin_color_1 to 5, so
        // lightblue gives index 2 and the third mark.
        int shown = Arrays.asList("lightred", "lightgreen", "lightblue", "deepgreen", "deeppink")
                .indexOf(SkinManager.getInstance().getSkinName());
        int[] marks = {R.id.iv_skin_color_1, R.id.iv_skin_color_2, R.id.iv_skin_color_3, R.id.iv_skin_color_4, R.id.iv_skin_color_5};
        assertEquals(View.VISIBLE, colours.getView().findViewById(marks[shown]).getVisibility());
    }

    // ---------------------------------------------------------------------------------- job 102

    @Test
    public void notificationReminder() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are reported off, so opening the main screen brings up the reminder
        // dialog.
        shadowOf(nm).setNotificationsEnabled(false);
        AppHost.openMain(); // a fresh install
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Counts by the reminder's text, not by getLatestDialog, so other dialogs do not affect
        // the number.
        assertEquals(1, reminders());
        dialog.findViewById(R.id.tv_sure).performClick();
        // The reminder's confirm button opens the system's per-app notification settings.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", nextStarted().getAction());

        AppHost.openMain(); // the same version, the same month
        // The same stored month shows no reminder.
        assertEquals(0, reminders());
        int month = Calendar.getInstance().get(Calendar.MONTH);
        assertEquals(month, SpUtils.getIntDefault("notification_dialog_month", -1));
        // (month + 11) % 12 is the month before the current one, e.g. January (0) gives 11, so the
        // stored month no longer matches and the reminder is due again.
        SpUtils.putIntDefault("notification_dialog_month", (month + 11) % 12); // a month later
        AppHost.openMain();
        assertEquals(1, reminders());
    }

    /** The reminders on screen. */
    private static long reminders() {
        // Counts, among the dialogs Robolectric recorded as shown, those whose view texts include
        // the reminder wording.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> AppHost.texts(d.getWindow().getDecorView()).contains("您的消息通知已关闭")).count();
    }

    // ---------------------------------------------------------------------------------- job 7

    @Test
    public void appUpdate() {
        // Makes the test server offer version 3.2.0 with code 14; the returned state is handed
        // back in finally so later tests see the original version.
        String before = DrawerFixtures.publishVersion(AppTestRunner.server(), "3.2.0", 14, true);
        try {
            // An empty last-shown time lets the update dialog appear at once.
            SpUtils.putStringDefault("show_update_time", "");
            MainActivity main = AppHost.openMain();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("发现新版本", ((android.widget.TextView) dialog.findViewById(R.id.tv_update_title)).getText().toString());
            dialog.findViewById(R.id.tv_update_confirm).performClick();
            DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
            // downloadId is private, so it is read by reflection to look up the request the
            // updater queued with the shadow DownloadManager.
            Field id = AppUpdater.class.getDeclaredField("downloadId");
            id.setAccessible(true);
            DownloadManager.Request request = shadowOf(dm).getRequest(id.getLong(AppUpdater.getInstance(main)));
            assertTrue(shadowOf(request).getUri().toString().endsWith("/files/app.apk"));
            assertTrue(shadowOf(request).getDestination().getPath().startsWith(CacheFiles.getApkDir()));

            // not again within the hour
            newProcess();
            // Clears the dialog record, so getLatestDialog can only return a dialog shown by the
            // next opening.
            ShadowDialog.reset();
            AppHost.openMain();
            // The show time stored by the first dialog outlives the simulated restart and keeps
            // the dialog away.
            assertNull(ShadowDialog.getLatestDialog());
        } catch (ReflectiveOperationException e) {
            // Turns the reflective exceptions into a test failure, so the method declares no
            // checked exception.
            throw new AssertionError(e);
        } finally {
            DrawerFixtures.restoreVersion(AppTestRunner.server(), before);
        }
    }

    /** Job 7: a downloaded file that is no APK of this app is not installed; a forced update dismissed ends the app. */
    @Test
    public void updateChecksTheApkAndForcedUpdateEndsTheApp() throws ReflectiveOperationException, IOException {
        String before = DrawerFixtures.publishVersion(AppTestRunner.server(), "3.2.0", 14, false);
        try {
            SpUtils.putStringDefault("show_update_time", "");
            MainActivity main = AppHost.openMain();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_confirm).performClick();
            // Accepting the update does not end the process.
            assertFalse(ShadowProcess.wasKilled(Process.myPid()));
            Field field = AppUpdater.class.getDeclaredField("downloadId");
            field.setAccessible(true);
            long id = field.getLong(AppUpdater.getInstance(main));
            DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = shadowOf(dm).getRequest(id);
            // the system finished the download: the server's placeholder, not a package of this app
            write(new File(shadowOf(request).getDestination().getPath()), 1024);
            // Marks the request as finished; the broadcast below then carries its id, as the
            // system's completion broadcast does.
            shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            // Earlier starts are cleared, so the null check below sees only what the broadcast
            // caused.
            shadowOf(main).clearNextStartedActivities();
            main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            settle();
            // The file does not parse as a package, so the app toasts and starts no installer.
            assertEquals("下载的安装包解析失败", toast());
            assertNull(shadowOf(main).getNextStartedActivity());

            // forced: closing the dialog without the download ends the app (the old process's updater gone)
            AppUpdater.getInstance(main).release();
            newProcess();
            SpUtils.putStringDefault("show_update_time", "");
            ShadowDialog.reset();
            AppHost.openMain();
            // Cancelling the update dialog in this setup kills the process, which ShadowProcess
            // records.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_cancel).performClick();
            settle();
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        } finally {
            // Clears the killed-process record so that later tests start without it.
            ShadowProcess.clearKilledProcesses();
            DrawerFixtures.restoreVersion(AppTestRunner.server(), before);
        }
    }

    // ---------------------------------------------------------------------------------- helpers

    /** The skin centre, opened in the drawer's pane as the app opens it. */
    private static View openSkin(MainActivity main) {
        ChangeSkinFragment skin = new ChangeSkinFragment();
        // Posts the event the app uses to show a fragment in the drawer's pane; settle lets the
        // pane's transition run.
        EventBus.getDefault().post(new EventOpenMainSliding(skin, skin));
        settle();
        return fragment(main, ChangeSkinFragment.class).getView();
    }

    private static View skinTile(View page, int position) {
        RecyclerView tiles = page.findViewById(R.id.rv_play_right);
        tiles.scrollToPosition(position);
        settle();
        // findViewHolderForAdapterPosition gives null for a tile that is not laid out, which is
        // why the scroll and settle come first.
        return tiles.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text handed to the share sheet. */
    private static String sharedText(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Checks both wrappers: the chooser and the ACTION_SEND intent inside it.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** The fragment of the type that has a view, searched through every fragment manager, or null. */
    private static <T extends Fragment> T shown(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
            // Only added fragments are descended into, since a fragment that is not attached has
            // no child manager to read.
            T inner = f.isAdded() ? shown(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** The list row (laid out after scrolling to it) whose texts contain the text. */
    private static View row(RecyclerView list, String text) {
        // A one-element array holds the row, because the lambda cannot assign a local variable.
        View[] found = new View[1];
        TestEvents.waitUntil("row " + text, () -> {
            // The adapter can still be null while the list is set up; then the pass finds nothing
            // and waitUntil tries again.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                // 20 ms of looper time lays out the row that was just scrolled to.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                View row = list.getLayoutManager().findViewByPosition(i);
                if (row != null && AppHost.texts(row).contains(text)) {
                    found[0] = row;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The Me tab's menu button, then the drawer's opening slide played to its end. */
    private static View openDrawer(MainActivity main) {
        main.findViewById(R.id.bt_me).performClick();
        fragment(main, MeFragment.class).getView().findViewById(R.id.iv_menu).performClick();
        settle();
        // The drawer's root is reached through its clear-cache row, which other tests also use as
        // the drawer.
        return main.findViewById(R.id.ll_clear_cache).getRootView();
    }

    /** Plays animations and posted work of the main looper to their end. */
    private static void settle() {
        // Advances the main looper's clock by 600 ms, running every post and frame due within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static Intent nextStarted() {
        // The application shadow's record of started activities, whichever context started them.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static File write(File file, int size) throws IOException {
        // Parent folders are created because the cache directories may not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Exactly size zero bytes, so the cache test knows the file's size.
            out.write(new byte[size]);
        }
        return file;
    }

    private static File picture() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "feedback.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 8×8 JPEG, so the app can decode the picked picture.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null target sets a static field, which is the only kind newProcess resets.
        field.set(null, value);
    }

    /** The gallery's answer to the picture request, as the device gives it. */
    private static void pickPicture(Activity activity, File file) {
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Answers the pending start-for-result with RESULT_OK and a file URI, as the gallery
        // would.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }
}
