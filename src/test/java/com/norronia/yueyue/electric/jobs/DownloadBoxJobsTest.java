/*
 * Drives song downloads through the app's coin and VIP dialog, the download pages and the user's
 * music boxes under Robolectric, against the backend server the runner starts. Before each test
 * the download and box singletons are registered on the default EventBus again and storage
 * permission is granted. Screens are driven by click, which idles the main looper after each tap,
 * and views are located by their visible text with find and by climbing to their list row with
 * row. Where download timing matters, MediaSwap reacts to EventDownDeduction by stopping the
 * backend and putting GatedMedia on the same port. GatedMedia holds ranged answers on two latches
 * the test opens, and those tests restart the backend in finally. Screens built by startedActivity
 * are kept in STARTED so close can take them through destroy.
 */
package com.norronia.yueyue.electric.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.AppHost;
import com.norronia.yueyue.electric.AppTestRunner;
import com.norronia.yueyue.electric.TestEvents;
import com.norronia.yueyue.electric.activity.MainActivity;
import com.norronia.yueyue.electric.activity.WebActivity2;
import com.norronia.yueyue.electric.activity.download.DownloadActivity;
import com.norronia.yueyue.electric.activity.music_box.MusicBoxCreateActivity;
import com.norronia.yueyue.electric.api.AccountApi;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.config.ApiUrls;
import com.norronia.yueyue.electric.config.CacheFiles;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.entity.event_bus.download.EventDownDeduction;
import com.norronia.yueyue.electric.entity.event_bus.me.EventUserInfo;
import com.norronia.yueyue.electric.entity.event_bus.me.sign.EventSign;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventAddMusicToBox;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventMusicBoxAdd;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventMusicBoxList;
import com.norronia.yueyue.electric.entity.event_bus.play.EventFirstPlay;
import com.norronia.yueyue.electric.entity.event_bus.play.EventFirstPrePlay;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicBox;
import com.norronia.yueyue.electric.f.playback.MusicBoxManager;
import com.norronia.yueyue.electric.fragment.fragment.HomeFragment;
import com.norronia.yueyue.electric.fragment.fragment.LibraryFragment;
import com.norronia.yueyue.electric.fragment.fragment.MeFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.album.AlbumFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.album.inter.AlbumInterFragment;
import com.norronia.yueyue.electric.fragment.fragment.me.download.DownloadBoughtFragment;
import com.norronia.yueyue.electric.fragment.fragment.me.download.DownloadCompletedFragment;
import com.norronia.yueyue.electric.fragment.fragment.me.download.DownloadFragment;
import com.norronia.yueyue.electric.fragment.fragment.me.download.DownloadingFragment;
import com.norronia.yueyue.electric.service.MusicPlayService;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.cache.MusicStore;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.utils.download.DownloadManager2;
import com.norronia.yueyue.electric.utils.download.DownloadUtils;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import backend.TestAccounts;

/** Jobs 47-57: downloads through their gate, the download pages, and the user's music boxes. */
@RunWith(AppTestRunner.class)
public class DownloadBoxJobsTest {

    /**
     * Maps each activity built by startedActivity to its controller, so close can finish it; it is
     * cleared before every test, and close on an activity not in it throws NullPointerException.
     */
    private static final Map<Activity, ActivityController<?>> STARTED = new HashMap<>();

    /** The app's singletons live as long as the process; each test starts with a fresh default EventBus. */
    @Before
    public void registerSingletons() {
        // All three must be registered before any download or box request, or the events their
        // requests rely on reach no subscriber.
        EventBusHelper.register(DownloadUtils.getInstance());
        EventBusHelper.register(DownloadManager2.getInstance());
        EventBusHelper.register(MusicBoxManager.getInstance());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        STARTED.clear();
    }

    @Test
    public void job47_downloadASongThroughTheCoinGate() throws Exception {
        // A new user starts with no coins, which the first coin tap relies on.
        String uid = AppHost.loginBySmsCode(AppHost.newPhone());
        MainActivity main = AppHost.openMain();
        click(main.findViewById(R.id.bt_library));
        View library = fragment(main, LibraryFragment.class).getView();
        TestEvents.waitUntil("library songs", () -> find(library, "夏夜晚风") != null);
        // row climbs from the title's TextView to its list row, where the row's own more button is
        // found.
        click(row(find(library, "夏夜晚风")).findViewById(R.id.iv_more));
        click(popup().getContentView().findViewById(R.id.bt_download));

        // downloadDialog waits until the latest dialog is showing and holds the coin button.
        Dialog dialog = downloadDialog();
        String shown = AppHost.texts(dialog.getWindow().getDecorView());
        // The dialog's texts are joined into one string and used as the message, so a failure
        // shows everything the dialog said.
        assertTrue(shown, shown.contains("夏夜晚风") && shown.contains("下载需要 2 金币") && shown.contains("2金币下载"));

        // No ad is ever served; the VIP button opens the pay page.
        click(dialog.findViewById(R.id.btn_download_open_ad));
        assertEquals("暂无可观看的广告，请使用金币下载或开通VIP", toast());
        click(dialog.findViewById(R.id.btn_download_open_vip));
        // The VIP tap starts WebActivity2 on the pay URL, which is payVipUrl with the uid
        // appended.
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity2.class.getName(), pay.getComponent().getClassName());
        assertEquals(ApiUrls.payVipUrl + uid, pay.getStringExtra("url"));

        // A new user holds no coins: the server refuses and nothing is stored.
        File file = new File(CacheFiles.getDownloadMusicDir(uid), "1.musicsite");
        click(dialog.findViewById(R.id.btn_download_coin));
        TestEvents.waitUntil("refusal", () -> "金币不足".equals(toast()));
        assertFalse(file.exists());

        // Coins from the daily sign-in pay for it; the server deducts them and the file is stored.
        try (TestEvents events = TestEvents.listen()) {
            // The sign-in is requested through the API, not the UI; waiting for EventSign makes
            // sure the coins are credited before the second tap.
            AccountApi.getInstance().sign();
            events.await(EventSign.class);
        }
        click(dialog.findViewById(R.id.btn_download_coin));
        awaitDownload("1", file, ApiUrls.ddygBaseUrl + "s1_hq.mp3");
        // The user started with no coins and paid 2, so 3 left means the sign-in gave 5.
        assertEquals(3, TestAccounts.coins(uid));
        dialog.cancel();
    }

    @Test
    public void job48_batchDownloadWithSelectAll() throws Exception {
        // vipLogin returns only after the app itself has seen the VIP status, so the dialog shows
        // the VIP variant.
        String uid = vipLogin();
        MainActivity main = AppHost.openMain();
        DownloadActivity batch = openBatch(main, "晨跑节奏");
        TextView title = batch.findViewById(R.id.tv_title_view_name);
        TextView all = batch.findViewById(R.id.tv_title_view_right);
        // The title and the right button are joined so one assertion covers both labels.
        assertEquals("批量操作 全选", title.getText() + " " + all.getText());

        click(batch.findViewById(R.id.ll_download));
        assertEquals("请至少选择一首歌曲", toast());
        RecyclerView rows = batch.findViewById(R.id.rv_download);
        // getChildAt counts laid-out rows; the list is not scrolled here, so child 0 is the first
        // song.
        click(rows.getChildAt(0));
        assertEquals("已选定1首 全选", title.getText() + " " + all.getText());
        // The first tap selects all five, the second clears them, and the third selects all again
        // for the download below.
        click(all);
        assertEquals("已选定5首 全不选", title.getText() + " " + all.getText());
        click(all);
        assertEquals("批量操作 全选", title.getText() + " " + all.getText());
        click(all);

        // A VIP downloads free songs freely: no ad or VIP choice, no price.
        click(batch.findViewById(R.id.ll_download));
        Dialog dialog = downloadDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_download_open_ad).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_download_open_vip).getVisibility());
        assertEquals("确认下载", ((TextView) dialog.findViewById(R.id.btn_download_coin)).getText().toString());
        click(dialog.findViewById(R.id.btn_download_coin));
        File dir = new File(CacheFiles.getDownloadMusicDir(uid));
        // The batch holds one mp3BaseUrl song, 16, and four ddygBaseUrl songs; each file is
        // compared byte for byte with what the server serves.
        awaitDownload("16", new File(dir, "16.mp3"), ApiUrls.mp3BaseUrl + "s16_hq.mp3");
        for (String id : new String[]{"9", "2", "10", "21"}) {
            awaitDownload(id, new File(dir, id + ".musicsite"), ApiUrls.ddygBaseUrl + "s" + id + "_hq.mp3");
        }
        dialog.cancel();
    }

    @Test
    public void job49_downloadsInProgress_progressPauseResumeDelete_atMostTwoAtOnce() throws Exception {
        String uid = vipLogin();
        MainActivity main = AppHost.openMain();
        DownloadActivity batch = openBatch(main, "晨跑节奏");
        RecyclerView songs = batch.findViewById(R.id.rv_download);
        for (int i = 0; i < 3; i++) { // Summer Run, 追光者之歌, 城市霓虹
            click(songs.getChildAt(i));
        }
        // Files are keyed by request path and read from the live backend now, before MediaSwap
        // stops it.
        Map<String, byte[]> files = new HashMap<>();
        files.put("/media/mp3/s16_hq.mp3", served(ApiUrls.mp3BaseUrl + "s16_hq.mp3"));
        files.put("/media/ddyg/s9_hq.mp3", served(ApiUrls.ddygBaseUrl + "s9_hq.mp3"));
        files.put("/media/ddyg/s2_hq.mp3", served(ApiUrls.ddygBaseUrl + "s2_hq.mp3"));
        MediaSwap swap = new MediaSwap(files);
        // The swap is registered before the coin tap, so it is subscribed when the deduction event
        // is posted.
        EventBus.getDefault().register(swap);
        try {
            click(batch.findViewById(R.id.ll_download));
            Dialog dialog = downloadDialog();
            click(dialog.findViewById(R.id.btn_download_coin));
            // Two downloads run at once; the third waits.
            TestEvents.waitUntil("two requests", () -> swap.media != null && swap.media.ranged.size() == 2);
            // Compared as sets, because the two requests arrive on different server threads in no
            // fixed order.
            assertEquals(new HashSet<>(Arrays.asList("/media/mp3/s16_hq.mp3", "/media/ddyg/s9_hq.mp3")), new HashSet<>(swap.media.ranged));
            dialog.cancel();
            close(batch);

            View page = openDownloads(main);
            click(page.findViewById(R.id.rb_downloading));
            View downloading = fragment(main, DownloadingFragment.class).getView();
            // The queued song's button reads "开始", while a running one reads "暂停".
            assertEquals("开始", label(downloading, "城市霓虹", R.id.tv_play));
            assertEquals("暂停", label(downloading, "Summer Run", R.id.tv_play));
            // Opening the first latch lets each held answer send its first 4 KB and then wait
            // again on rest, so both show the same partial progress.
            swap.media.first.countDown();
            TestEvents.waitUntil("progress", () -> "12%".equals(label(downloading, "Summer Run", R.id.tv_internet_speed))
                    && "12%".equals(label(downloading, "追光者之歌", R.id.tv_internet_speed)));

            // Summer Run is paused, and 追光者之歌 is deleted through its confirmation dialog.
            click(row(find(downloading, "Summer Run")).findViewById(R.id.tv_play));
            assertEquals("开始", label(downloading, "Summer Run", R.id.tv_play));
            click(row(find(downloading, "追光者之歌")).findViewById(R.id.tv_delete));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
            assertNull(find(downloading, "追光者之歌"));
            assertNotNull(find(downloading, "共2首正在下载"));

            // Resumed where it stopped; the waiting one follows when a place is free.
            swap.media.rest.countDown();
            // Resuming sends a Range from the bytes already stored, which GatedMedia answers with
            // 206 from that offset; rest is already open, so this answer does not pause. Opening
            // rest also finishes the held answers, and the queued 城市霓虹 takes a free place.
            click(row(find(downloading, "Summer Run")).findViewById(R.id.tv_play));
            TestEvents.waitUntil("all done", () -> find(downloading, "还没有正在下载的歌曲") != null);
            File dir = new File(CacheFiles.getDownloadMusicDir(uid));
            assertArrayEquals(files.get("/media/mp3/s16_hq.mp3"), Files.readAllBytes(new File(dir, "16.mp3").toPath()));
            assertArrayEquals(files.get("/media/ddyg/s2_hq.mp3"), Files.readAllBytes(new File(dir, "2.musicsite").toPath()));
            // The deleted song left no file behind.
            assertFalse(new File(dir, "9.musicsite").exists());
            click(page.findViewById(R.id.rb_download_completed));
            View completed = fragment(main, DownloadCompletedFragment.class).getView();
            assertTrue(find(completed, "Summer Run") != null && find(completed, "城市霓虹") != null);
        } finally {
            // media stays null if the deduction event never came, and then there is no media host
            // to stop.
            if (swap.media != null) {
                swap.media.http.stop(0);
            }
            // The swap stopped the runner's server, so it must be started again or later tests
            // find no backend.
            AppTestRunner.restartServer();
        }
    }

    /**
     * A song the server refuses is reported and kept unfinished, and the queued one takes its place; a server that
     * ignores the range of a resumed song sends it whole, which replaces the part already stored.
     */
    @Test
    public void aRefusedDownloadIsReported_aWholeAnswerReplacesThePart_andTheQueueMovesOn() throws Exception {
        String uid = vipLogin();
        MainActivity main = AppHost.openMain();
        DownloadActivity batch = openBatch(main, "晨跑节奏");
        RecyclerView songs = batch.findViewById(R.id.rv_download);
        for (int i = 0; i < 3; i++) { // Summer Run, 追光者之歌 (not served), 城市霓虹
            click(songs.getChildAt(i));
        }
        // 追光者之歌's path, s9, is left out of files, so GatedMedia answers it with 404.
        Map<String, byte[]> files = new HashMap<>();
        files.put("/media/mp3/s16_hq.mp3", served(ApiUrls.mp3BaseUrl + "s16_hq.mp3"));
        files.put("/media/ddyg/s2_hq.mp3", served(ApiUrls.ddygBaseUrl + "s2_hq.mp3"));
        MediaSwap swap = new MediaSwap(files);
        // s16 is answered in full with 200 even though the app asks for a range.
        swap.whole.add("/media/mp3/s16_hq.mp3");
        File dir = new File(CacheFiles.getDownloadMusicDir(uid));
        dir.mkdirs();
        // 100 zero bytes stored in advance make the app resume 16.mp3 with a range; the check at
        // the end shows the full answer replaced them.
        Files.write(new File(dir, "16.mp3").toPath(), new byte[100]);
        EventBus.getDefault().register(swap);
        try {
            click(batch.findViewById(R.id.ll_download));
            Dialog dialog = downloadDialog();
            click(dialog.findViewById(R.id.btn_download_coin));
            // The 404 is reported by toast, and the queued third song s2 is then requested in the
            // failed one's place.
            TestEvents.waitUntil("failure", () -> "下载失败".equals(toast()));
            TestEvents.waitUntil("the queued one", () -> swap.media.ranged.contains("/media/ddyg/s2_hq.mp3"));
            // s16 was sent whole without waiting; opening both latches lets the ranged s2 finish.
            swap.media.first.countDown();
            swap.media.rest.countDown();
            TestEvents.waitUntil("both done", () -> MusicStore.getInstance().isCompleted("16") && MusicStore.getInstance().isCompleted("2"));
            assertFalse(MusicStore.getInstance().isCompleted("9"));
            dialog.cancel();
            close(batch);
            View page = openDownloads(main);
            click(page.findViewById(R.id.rb_downloading));
            // The refused song stays on the downloading page with its start button, not completed.
            assertEquals("开始", label(fragment(main, DownloadingFragment.class).getView(), "追光者之歌", R.id.tv_play));
            assertArrayEquals(files.get("/media/ddyg/s2_hq.mp3"), Files.readAllBytes(new File(dir, "2.musicsite").toPath()));
            // The file matches the served bytes exactly, so the 100 stored bytes did not stay in
            // front of them.
            assertArrayEquals(files.get("/media/mp3/s16_hq.mp3"), Files.readAllBytes(new File(dir, "16.mp3").toPath()));
        } finally {
            if (swap.media != null) {
                swap.media.http.stop(0);
            }
            AppTestRunner.restartServer();
        }
    }

    @Test
    public void job50_downloadedSongs_playPlayAllQueueDelete() throws Exception {
        String uid = vipLogin();
        MainActivity main = AppHost.openMain();
        // downloadTwo stores Summer Run as 16.mp3 and 追光者之歌 as 9.musicsite.
        File dir = downloadTwo(main); // Summer Run, 追光者之歌
        for (String name : new String[]{"16.mp3", "9.musicsite"}) {
            // MediaInfo of 600000 ms length and no preparation delay is registered only for the
            // local paths, so playback works only if the app plays the downloaded file.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(dir, name).getAbsolutePath()), new MediaInfo(600_000, 0));
        }
        openDownloads(main);
        View completed = fragment(main, DownloadCompletedFragment.class).getView();
        assertNotNull(find(completed, "共2首已下载"));

        // Edit mode: the selected song joins the queue.
        click(completed.findViewById(R.id.iv_play_list));
        click(row(find(completed, "追光者之歌")));
        click(completed.findViewById(R.id.ll_wait));
        assertEquals("已加入播放列表", toast());
        // The queued song is at the head of the play service's list.
        assertEquals("追光者之歌", ((BaseMusic) MusicPlayService.instance.getPlayList().get(0)).getName());

        // A tap plays the downloaded file (only the local files have media info), play all starts at the top.
        try (TestEvents events = TestEvents.listen()) {
            click(row(find(completed, "Summer Run")));
            assertEquals("Summer Run", events.await(EventFirstPlay.class).getBaseMusic().getName());
            click(completed.findViewById(R.id.iv_play_all));
            // The test reads the name shown in child 1 of the list as the top song, and play all
            // must start that song.
            String top = ((TextView) ((RecyclerView) completed.findViewById(R.id.rv_download_completed)).getChildAt(1)
                    .findViewById(R.id.tv_music_name)).getText().toString();
            assertEquals(top, events.await(EventFirstPlay.class).getBaseMusic().getName());
            // The main screen's bottom bar shows the song play all started.
            assertEquals(top, ((TextView) main.findViewById(R.id.tv_main_bottom_music_name)).getText().toString());
        }

        // Edit mode: the selected song is deleted with its file.
        click(completed.findViewById(R.id.iv_play_list));
        click(row(find(completed, "Summer Run")));
        click(completed.findViewById(R.id.ll_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        assertNull(find(completed, "Summer Run"));
        assertNotNull(find(completed, "共1首已下载"));
        // Only the deleted song's file is removed; the other download stays.
        assertFalse(new File(dir, "16.mp3").exists());
        assertTrue(new File(dir, "9.musicsite").exists());
    }

    @Test
    public void job51_purchasedSongs() throws Exception {
        vipLogin();
        MainActivity main = AppHost.openMain();
        // The two songs downloaded here are the bought ones listed below.
        downloadTwo(main);
        View page = openDownloads(main);
        click(page.findViewById(R.id.rb_download_bought));
        View bought = fragment(main, DownloadBoughtFragment.class).getView();
        TestEvents.waitUntil("bought songs", () -> find(bought, "Summer Run") != null && find(bought, "追光者之歌") != null);
        try (TestEvents events = TestEvents.listen()) {
            // A tap in the bought list posts EventFirstPrePlay, not the EventFirstPlay that the
            // downloaded list posts.
            click(row(find(bought, "追光者之歌")));
            assertEquals("追光者之歌", events.await(EventFirstPrePlay.class).getBaseMusic().getName());
        }
    }

    @Test
    public void job52_createAMusicBox() throws Exception {
        AppHost.loginBySmsCode(AppHost.newPhone());
        MainActivity main = AppHost.openMain();
        View me = openMe(main);
        TestEvents.waitUntil("my boxes", () -> find(me, "新建歌单") != null);
        // The new-box row in Me starts MusicBoxCreateActivity, which startedActivity builds from
        // the intent main started.
        click(row(find(me, "新建歌单")));
        MusicBoxCreateActivity create = startedActivity(main, MusicBoxCreateActivity.class);
        View screen = create.getWindow().getDecorView();
        TextView save = create.findViewById(R.id.tv_title_view_right);
        EditText name = create.findViewById(R.id.et_music_box_name);
        click(save);
        assertEquals("歌单名不能为空", toast());
        // A name with "@" is refused as containing a special character.
        name.setText("派对@夜");
        click(save);
        assertEquals("歌单名不能含有特殊字符", toast());
        name.setText("周末派对");
        ((EditText) create.findViewById(R.id.et_music_box_intro)).setText("周末一起嗨");
        // The categories load after the screen opens, so the wait ends once "夜店" is shown.
        TestEvents.waitUntil("categories", () -> find(screen, "夜店") != null);
        click(find(screen, "夜店"));

        // The cover comes from the gallery: the picked picture is sent as the box's cover.
        click(((ViewGroup) create.findViewById(R.id.iv_cover)).getChildAt(0));
        click(popup().getContentView().findViewById(R.id.bt_photo_selected));
        // Real image bytes are fetched from the backend so the uploaded cover can be compared
        // later.
        byte[] picture = served(ApiUrls.BASE + "img/gallery_pick.png");
        Uri picked = Uri.parse("content://media/external/images/media/42");
        // The shadow content resolver returns these bytes when the app opens the picked uri.
        shadowOf(create.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(picture));
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery pick is answered with the uri, as a gallery app would return it.
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        click(save);
        // Both the toast and the finishing screen are required before the list is checked.
        TestEvents.waitUntil("created", () -> "创建成功".equals(toast()) && create.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        TestEvents.waitUntil("my boxes", () -> find(me, "周末派对") != null);
        // The count of 2 covers the new box and the one box besides it that each user has, as jobs
        // 54 and 57 also count.
        assertNotNull(find(me, "自建歌单(2)"));
        MusicBox box = myBox("周末派对");
        assertEquals("52 周末一起嗨", box.getCate_id() + " " + box.getIntro());
        // The server must serve the box's cover path with exactly the picked bytes.
        assertArrayEquals(picture, served(box.getPath()));
    }

    @Test
    public void job53_editAMusicBox() throws Exception {
        AppHost.loginBySmsCode(AppHost.newPhone());
        // The box is created through the API before the main screen opens, so the Me list shows it
        // on its first load.
        createBox("健身歌单");
        MainActivity main = AppHost.openMain();
        View album = openMyBox(main, "健身歌单");
        click(album.findViewById(R.id.iv_more));
        click(popup().getContentView().findViewById(R.id.ivEdit));
        MusicBoxCreateActivity edit = startedActivity(main, MusicBoxCreateActivity.class);
        assertEquals("编辑歌单", ((TextView) edit.findViewById(R.id.tv_title_view_name)).getText().toString());
        EditText name = edit.findViewById(R.id.et_music_box_name);
        assertEquals("健身歌单", name.getText().toString());
        name.setText("晨练歌单");
        click(edit.findViewById(R.id.tv_title_view_right));
        TestEvents.waitUntil("edited", () -> "编辑成功".equals(toast()) && edit.isFinishing());
        // The edit screen's result is handed to main by hand, since Robolectric does not deliver
        // it, and the box page then shows the new title.
        shadowOf(main).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        TestEvents.waitUntil("new title", () -> find(album, "晨练歌单") != null);
        assertEquals("晨练歌单", myBox("晨练歌单").getTitle());
    }

    @Test
    public void job54_deleteAMusicBox() {
        AppHost.loginBySmsCode(AppHost.newPhone());
        createBox("旧歌单");
        MainActivity main = AppHost.openMain();
        View album = openMyBox(main, "旧歌单");
        click(album.findViewById(R.id.iv_more));
        click(popup().getContentView().findViewById(R.id.ivDelete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation names the box being deleted.
        assertNotNull(find(confirm.getWindow().getDecorView(), "确认删除歌单：旧歌单?"));
        click(confirm.findViewById(R.id.tv_sure));
        TestEvents.waitUntil("deleted", () -> "删除成功".equals(toast()));
        View me = fragment(main, MeFragment.class).getView();
        // One box is left after the deletion.
        TestEvents.waitUntil("my boxes", () -> find(me, "自建歌单(1)") != null);
        assertNull(find(me, "旧歌单"));
    }

    @Test
    public void job55_addOneSongOrTheWholeQueueToABox() {
        AppHost.loginBySmsCode(AppHost.newPhone());
        createBox("收藏夹");
        MainActivity main = AppHost.openMain();
        click(main.findViewById(R.id.bt_library));
        View library = fragment(main, LibraryFragment.class).getView();
        TestEvents.waitUntil("library songs", () -> find(library, "夏夜晚风") != null);
        click(row(find(library, "夏夜晚风")).findViewById(R.id.iv_more));
        click(popup().getContentView().findViewById(R.id.bt_collection));
        chooseBox("收藏夹");
        TestEvents.waitUntil("added", () -> "添加成功".equals(toast()));
        // dance_num is the box's song count as a string.
        assertEquals("1", myBox("收藏夹").getDance_num());
        // The toasts are reset so the next wait cannot match the earlier "添加成功".
        ShadowToast.reset();

        // The queue: the category the tapped song belongs to.
        click(row(find(library, "Neon Dreams")));
        // Tapping a song queues its category; the wait ends once more than one song is queued.
        TestEvents.waitUntil("queue", () -> MusicPlayService.instance.getPlayList().size() > 1);
        // The queue size is kept as a string to compare with dance_num.
        String queued = String.valueOf(MusicPlayService.instance.getPlayList().size());
        // The bottom bar's queue button opens a popup whose add-all button adds the whole queue to
        // a box.
        click(main.findViewById(R.id.fm_main_bottom1).findViewById(R.id.iv_play_list));
        click(popup().getContentView().findViewById(R.id.iv_play_collection_all));
        chooseBox("收藏夹");
        TestEvents.waitUntil("added", () -> "添加成功".equals(toast()));
        assertEquals(queued, myBox("收藏夹").getDance_num());
    }

    @Test
    public void job56_removeASongFromMyBox() {
        AppHost.loginBySmsCode(AppHost.newPhone());
        String id = createBox("双曲歌单");
        // Song ids are sent comma-separated, here two songs.
        addToBox(id, "1,2");
        MainActivity main = AppHost.openMain();
        openMyBox(main, "双曲歌单");
        View songs = fragment(main, AlbumInterFragment.class).getView();
        TestEvents.waitUntil("songs", () -> find(songs, "城市霓虹") != null);
        click(row(find(songs, "夏夜晚风")).findViewById(R.id.iv_more));
        // In the user's own box, the collect button of the popup becomes the remove button.
        TextView remove = popup().getContentView().findViewById(R.id.bt_collection);
        assertEquals("从歌单中移除", remove.getText().toString());
        click(remove);
        TestEvents.waitUntil("removed", () -> "删除成功".equals(toast()));
        assertNull(find(songs, "夏夜晚风"));
        assertNotNull(find(songs, "城市霓虹"));
        assertEquals("1", myBox("双曲歌单").getDance_num());
    }

    @Test
    public void job57_myBoxesOnTheMePage() {
        AppHost.loginBySmsCode(AppHost.newPhone());
        addToBox(createBox("通勤"), "3");
        createBox("睡前");
        MainActivity main = AppHost.openMain();
        View me = openMe(main);
        // Three boxes: the two created here and the one box each user has.
        TestEvents.waitUntil("my boxes", () -> find(me, "自建歌单(3)") != null);
        // tvBOXSize is read from the row of the box with this title.
        assertEquals("1首歌曲", label(me, "通勤", R.id.tvBOXSize));
        assertEquals("0首歌曲", label(me, "睡前", R.id.tvBOXSize));
        assertNotNull(find(me, "我的收藏"));
        openMyBox(main, "通勤");
        View songs = fragment(main, AlbumInterFragment.class).getView();
        TestEvents.waitUntil("songs", () -> find(songs, "星河漫游") != null);
    }

    @Test
    public void exclusiveSongsAreSoldForCoinsOnly_evenToVips() throws Exception {
        String uid = AppHost.loginBySmsCode(AppHost.newPhone());
        MainActivity main = AppHost.openMain();
        DownloadActivity batch = openBatch(main, "夜店必备"); // six songs, two of them exclusive (10 coins each)
        // The right title button selects all six songs.
        click(batch.findViewById(R.id.tv_title_view_right));
        click(batch.findViewById(R.id.ll_download));
        Dialog dialog = downloadDialog();
        String shown = AppHost.texts(dialog.getWindow().getDecorView());
        // Because of the exclusive songs, the ad and VIP choices are hidden even before VIP.
        assertTrue(shown, shown.contains("独家授权歌曲您需要使用金币下载") && shown.contains("31金币下载"));
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_download_open_ad).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_download_open_vip).getVisibility());
        dialog.cancel();

        // A VIP pays for the exclusive songs only, and still with coins.
        TestAccounts.makeVip(uid);
        try (TestEvents events = TestEvents.listen()) {
            // The app learns of the VIP status only through a user-info refresh.
            AccountApi.getInstance().requestUserInfo(false, "test");
            events.await(EventUserInfo.class);
        }
        click(batch.findViewById(R.id.ll_download));
        dialog = downloadDialog();
        // As a VIP, only the two exclusive songs are charged: 2 × 10 = 20 coins.
        assertEquals("20金币下载", ((TextView) dialog.findViewById(R.id.btn_download_coin)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_download_open_ad).getVisibility());
        click(dialog.findViewById(R.id.btn_download_coin));
        // The user has no coins, so the server refuses, and song 17's file must not exist.
        TestEvents.waitUntil("refusal", () -> "金币不足".equals(toast()));
        dialog.cancel();
        assertFalse(new File(CacheFiles.getDownloadMusicDir(uid), "17.musicsite").exists());
    }

    @Test
    public void aSongIsDownloadedOnce_andAnUnreachableServerIsReported() throws Exception {
        vipLogin();
        MainActivity main = AppHost.openMain();
        File dir = downloadTwo(main);
        DownloadActivity batch = openBatch(main, "晨跑节奏");
        // The first row is Summer Run, already stored by downloadTwo.
        click(((RecyclerView) batch.findViewById(R.id.rv_download)).getChildAt(0));
        click(batch.findViewById(R.id.ll_download));
        Dialog dialog = downloadDialog();
        click(dialog.findViewById(R.id.btn_download_coin));
        TestEvents.waitUntil("duplicate", () -> "已下载过".equals(toast()));
        dialog.cancel();
        // A repeat must not be stored under a second name such as "16(1).mp3".
        assertFalse(new File(dir, "16(1).mp3").exists());

        // With the backend stopped, the next download tap fails to connect, and the connection
        // error reaches the toast.
        AppTestRunner.server().stop();
        try {
            click(batch.findViewById(R.id.ll_download));
            TestEvents.waitUntil("failure", () -> String.valueOf(toast()).contains("Failed to connect"));
            // After the failure, the latest dialog must not be showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The server is started again even if the checks fail, so later tests have a backend.
            AppTestRunner.restartServer();
        }
    }

    @Test
    public void theBuiltInBoxIsNotEditable_titlesAreUnique_anUnchangedEditSendsNothing() {
        AppHost.loginBySmsCode(AppHost.newPhone());
        createBox("我的歌单");
        MainActivity main = AppHost.openMain();
        // The built-in box "我的收藏" opens with its more button hidden, so it offers no edit or
        // delete.
        View favourites = openMyBox(main, "我的收藏");
        assertEquals(View.GONE, favourites.findViewById(R.id.iv_more).getVisibility());

        View me = fragment(main, MeFragment.class).getView();
        click(row(find(me, "新建歌单")));
        MusicBoxCreateActivity create = startedActivity(main, MusicBoxCreateActivity.class);
        ((EditText) create.findViewById(R.id.et_music_box_name)).setText("我的歌单");
        click(create.findViewById(R.id.tv_title_view_right));
        // A title already used is refused by the server, and the create screen stays open.
        TestEvents.waitUntil("refused", () -> "创建失败!".equals(toast()));
        assertFalse(create.isFinishing());
        close(create);

        View album = openMyBox(main, "我的歌单");
        click(album.findViewById(R.id.iv_more));
        click(popup().getContentView().findViewById(R.id.ivEdit));
        MusicBoxCreateActivity edit = startedActivity(main, MusicBoxCreateActivity.class);
        // Saving without changing anything finishes the screen with result code 100.
        click(edit.findViewById(R.id.tv_title_view_right));
        assertTrue(edit.isFinishing());
        assertEquals(100, shadowOf(edit).getResultCode());
    }

    /** The Me tab. */
    private static View openMe(MainActivity main) {
        click(main.findViewById(R.id.bt_me));
        return fragment(main, MeFragment.class).getView();
    }

    /** My box of this title, opened from the Me page; its page once the box info is shown. */
    private static View openMyBox(MainActivity main, String title) {
        View me = openMe(main);
        TestEvents.waitUntil("my boxes", () -> find(me, title) != null);
        click(row(find(me, title)));
        // fragment here returns null instead of waiting, so the wait needs both the box page and
        // its title being shown.
        TestEvents.waitUntil("box page", () -> fragment(main, AlbumFragment.class) != null
                && find(fragment(main, AlbumFragment.class).getView(), title) != null);
        return fragment(main, AlbumFragment.class).getView();
    }

    /** Taps the box of this title in the box chooser the app shows. */
    private static void chooseBox(String title) {
        // The chooser is the latest popup, and its boxes load after it opens.
        View chooser = popup().getContentView();
        TestEvents.waitUntil("box chooser", () -> find(chooser, title) != null);
        click(row(find(chooser, title)));
    }

    /** The activity the app started last, created as the system would. */
    private static <T extends Activity> T startedActivity(Activity from, Class<T> type) {
        // Fails if the next started intent is for another screen; that intent is removed from the
        // queue either way.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        // Idling lets the new screen's first posted work run before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        STARTED.put(controller.get(), controller);
        return controller.get();
    }

    /** Leaves the activity, which the system then destroys. */
    private static void close(Activity activity) {
        // finish marks the screen as finishing, and the stored controller then takes it through
        // pause, stop and destroy.
        activity.finish();
        STARTED.remove(activity).pause().stop().destroy();
    }

    /** Creates a box for the logged-in user through the app's own request, as its create screen sends it; its id. */
    private static String createBox(String title) {
        try (TestEvents events = TestEvents.listen()) {
            // Created with no category and no cover, and the default intro text.
            MusicApi.getInstance().createMusicBox(title, null, "暂无任何介绍", null);
            events.await(EventMusicBoxAdd.class);
        }
        // The id is looked up by title from the server's list, which relies on titles being
        // unique.
        return myBox(title).getId();
    }

    private static void addToBox(String boxId, String songIds) {
        try (TestEvents events = TestEvents.listen()) {
            MusicApi.getInstance().addMusicToBox(songIds, boxId);
            events.await(EventAddMusicToBox.class);
        }
    }

    /** The logged-in user's box of this title, as the server lists it now. */
    private static MusicBox myBox(String title) {
        try (TestEvents events = TestEvents.listen()) {
            // The list in the first EventMusicBoxList after the load is searched; a missing title
            // throws AssertionError.
            MusicApi.getInstance().loadCurrentUserMusicBoxes(true, "test", 1);
            for (MusicBox box : events.await(EventMusicBoxList.class).getList()) {
                if (title.equals(box.getTitle())) {
                    return box;
                }
            }
        }
        throw new AssertionError("no box " + title);
    }

    /** A VIP's batch download of the first two songs of the box 晨跑节奏; the user's download dir once both are stored. */
    private static File downloadTwo(MainActivity main) throws IOException {
        DownloadActivity batch = openBatch(main, "晨跑节奏");
        RecyclerView songs = batch.findViewById(R.id.rv_download);
        // The first two rows of the unscrolled list are songs 16 and 9, which the awaits below
        // expect.
        click(songs.getChildAt(0));
        click(songs.getChildAt(1));
        click(batch.findViewById(R.id.ll_download));
        Dialog dialog = downloadDialog();
        click(dialog.findViewById(R.id.btn_download_coin));
        // The download dir is the logged-in user's, found from the uid the app stored.
        File dir = new File(CacheFiles.getDownloadMusicDir(SpUtils.getStringDefault("uid", "")));
        awaitDownload("16", new File(dir, "16.mp3"), ApiUrls.mp3BaseUrl + "s16_hq.mp3");
        awaitDownload("9", new File(dir, "9.musicsite"), ApiUrls.ddygBaseUrl + "s9_hq.mp3");
        dialog.cancel();
        close(batch);
        return dir;
    }

    /** On the server's answer to a download, the backend replacement goes away and a media host the test holds back takes its port. */
    public static final class MediaSwap {
        /**
         * Bytes to serve, keyed by request path; a path missing from it gets 404.
         */
        final Map<String, byte[]> files;
        /**
         * Paths answered in full with 200 even when a range is asked for.
         */
        final Set<String> whole = new HashSet<>();
        /**
         * Volatile because it is set on the thread that posts the event and read by the test's
         * polling lambdas.
         */
        volatile GatedMedia media;

        MediaSwap(Map<String, byte[]> files) {
            this.files = files;
        }

        /**
         * POSTING runs the handler on the posting thread, so the backend is gone and the media
         * host is listening before the post returns to the app.
         */
        @Subscribe(threadMode = ThreadMode.POSTING)
        public void onEvent(EventDownDeduction event) throws IOException {
            // The port is read before stop, so GatedMedia can bind it and the download URLs keep
            // working.
            int port = AppTestRunner.server().port();
            AppTestRunner.server().stop();
            media = new GatedMedia(port, files, whole);
        }
    }

    /**
     * Serves the files; a ranged request gets its first 4 KB only after first opens and the rest after rest opens,
     * except for the paths in whole, which are sent whole at once as if the range were not heard.
     */
    static final class GatedMedia {
        final HttpServer http;
        final CountDownLatch first = new CountDownLatch(1), rest = new CountDownLatch(1);
        final List<String> ranged = new CopyOnWriteArrayList<>();

        GatedMedia(int port, Map<String, byte[]> files, Set<String> whole) throws IOException {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            // A cached thread pool gives each request its own thread, so an answer held on a latch
            // does not block the others.
            http.setExecutor(Executors.newCachedThreadPool());
            http.createContext("/", ex -> {
                byte[] data = files.get(ex.getRequestURI().getPath());
                String range = ex.getRequestHeaders().getFirst("Range");
                try (OutputStream out = ex.getResponseBody()) {
                    if (data == null) {
                        // 404 with length -1 sends no body.
                        ex.sendResponseHeaders(404, -1);
                    } else if (range == null || whole.contains(ex.getRequestURI().getPath())) {
                        ex.sendResponseHeaders(200, data.length);
                        out.write(data);
                    } else {
                        // The path is recorded before the first wait, so the test can see which
                        // downloads started while none has data.
                        ranged.add(ex.getRequestURI().getPath());
                        // The header has the form "bytes=N-"; the digits between index 6 and the
                        // dash are the offset, e.g. "bytes=100-" gives 100.
                        int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
                        first.await();
                        // 206 with the length of what remains from the offset.
                        ex.sendResponseHeaders(206, data.length - from);
                        // At most 4096 bytes go out first; a shorter remainder is sent whole.
                        int part = Math.min(4096, data.length - from);
                        out.write(data, from, part);
                        // The flush pushes the first part to the app before the answer waits on
                        // rest.
                        out.flush();
                        rest.await();
                        // The remainder is sent after rest opens, starting where the first part
                        // ended.
                        out.write(data, from + part, data.length - from - part);
                    }
                } catch (IOException | InterruptedException e) {
                    // the app cancelled the download
                }
            });
            // The server starts listening only after the handler is in place.
            http.start();
        }
    }

    /** Me, then its download shortcut: the download page. */
    private static View openDownloads(MainActivity main) {
        click(main.findViewById(R.id.bt_me));
        click(fragment(main, MeFragment.class).getView().findViewById(R.id.fl_me_download));
        TestEvents.waitUntil("download page", () -> fragment(main, DownloadFragment.class) != null
                && fragment(main, DownloadFragment.class).getView() != null);
        // The page gets 200 ms of main-looper time before its title and tabs are read.
        AppHost.idleFor(200);
        assertEquals("下载管理", ((TextView) fragment(main, DownloadFragment.class).getView().findViewById(R.id.tv_title_view_name)).getText().toString());
        return fragment(main, DownloadFragment.class).getView();
    }

    /** The text of the view with this id in the list row showing the name. */
    private static String label(View list, String name, int id) {
        TextView row = find(list, name);
        // Returns null when no shown row carries the name, so callers can wait on it.
        return row == null ? null : ((TextView) row(row).findViewById(id)).getText().toString();
    }

    /** Waits until the song is stored as downloaded, then checks the file holds what the server serves. */
    private static void awaitDownload(String id, File file, String url) throws IOException {
        // Completion is read from MusicStore, and the file's bytes are then compared with a fresh
        // fetch from the same URL.
        TestEvents.waitUntil(file.getName(), () -> MusicStore.getInstance().isCompleted(id));
        assertArrayEquals(served(url), Files.readAllBytes(file.toPath()));
    }

    /** A new user made VIP on the server, as the app learns it from its own user-info refresh. */
    private static String vipLogin() {
        String uid = AppHost.loginBySmsCode(AppHost.newPhone());
        TestAccounts.makeVip(uid);
        try (TestEvents events = TestEvents.listen()) {
            AccountApi.getInstance().requestUserInfo(false, "test");
            // The refresh must report "1" as VIP status before the test continues.
            assertEquals("1", events.await(EventUserInfo.class).getUserInfo().getVip_status());
        }
        return uid;
    }

    /** Home's hot box with this title, its batch-download icon, and the batch page it starts. */
    private static DownloadActivity openBatch(MainActivity main, String box) {
        View home = fragment(main, HomeFragment.class).getView();
        TestEvents.waitUntil("home boxes", () -> find(home, box) != null);
        click(row(find(home, box)));
        // Waits until the box's song list is a RecyclerView with an adapter, so the download icon
        // acts on a loaded box.
        TestEvents.waitUntil("box songs", () -> fragment(main, AlbumInterFragment.class) != null
                && fragment(main, AlbumInterFragment.class).getView().findViewById(R.id.rv_singer_hot) instanceof RecyclerView
                && ((RecyclerView) fragment(main, AlbumInterFragment.class).getView().findViewById(R.id.rv_singer_hot)).getAdapter() != null);
        click(fragment(main, AlbumFragment.class).getView().findViewById(R.id.iv_download));
        // The batch screen is built from the intent main started.
        return startedActivity(main, DownloadActivity.class);
    }

    private static Dialog downloadDialog() {
        TestEvents.waitUntil("download dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_download_coin) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the view and lets the main looper run, as the next tap cannot come before the screen is drawn. */
    private static void click(View view) {
        // The tap is followed by idling, so whatever it posted to the main looper has run before
        // the next step.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] served(String url) throws IOException {
        // Reads the bytes from the live server, so the server must be up when this is called.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static String toast() {
        // Only the latest toast is read, and null means none has been shown yet.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvCustomToast)).getText().toString();
    }

    private static PopupWindow popup() {
        // The latest popup the shadow application recorded, whichever screen opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The first fragment of the type the activity holds, nested ones included, or null. */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return fragment(activity.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            // A match of the type is taken first; otherwise the search goes into the child
            // fragments of fragments that are added, depth first.
            T found = type.isInstance(f) ? type.cast(f) : f.isAdded() ? fragment(f.getChildFragmentManager().getFragments(), type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown TextView under root with exactly this text, or null. */
    private static TextView find(View root, String text) {
        // Hidden views fail isShown and are skipped, and the text must match exactly.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Children are searched in order, depth first, and the first match wins.
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The RecyclerView row holding the view. */
    private static View row(View view) {
        // Climbs parent by parent until the parent is a RecyclerView; a view in no RecyclerView
        // ends in a ClassCastException or NullPointerException.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
