/*
 * Robolectric tests that drive the music app from end to end. Each test opens MainActivity through
 * AppHost, switches to the library tab and clicks rows, then polls MusicPlayService.instance and
 * the ShadowMediaPlayer behind MediaPlayerHolder until the expected song plays. The helpers share
 * the main field: library() sets it, and player(), text(), shownFragment() and waitPanel() read
 * it, so library() must run first in every test that uses them. Waits poll through
 * TestEvents.waitUntil, and TestEvents.listen records EventBus posts so a test can await the song
 * about to play. Cleanup stops the service's playback before and after each test, then removes
 * whatever downloaded() recorded.
 */
package com.norronia.yueyue.electric.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.AppHost;
import com.norronia.yueyue.electric.AppTestRunner;
import com.norronia.yueyue.electric.TestEvents;
import com.norronia.yueyue.electric.activity.LockScreenActivity;
import com.norronia.yueyue.electric.activity.MainActivity;
import com.norronia.yueyue.electric.activity.WebActivity2;
import com.norronia.yueyue.electric.activity.login.LoginActivity;
import com.norronia.yueyue.electric.api.AccountApi;
import com.norronia.yueyue.electric.config.ApiUrls;
import com.norronia.yueyue.electric.config.CacheFiles;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.entity.event_bus.me.EventUserInfo;
import com.norronia.yueyue.electric.entity.event_bus.play.EventFirstPlay;
import com.norronia.yueyue.electric.entity.event_bus.play.EventFirstPrePlay;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventMusicInfo;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicDownload;
import com.norronia.yueyue.electric.f.playback.MusicQualityManager;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.SingerFragment;
import com.norronia.yueyue.electric.fragment.fragment.play.PlayFragment;
import com.norronia.yueyue.electric.fragment.fragment.play.PlayLeftFragment;
import com.norronia.yueyue.electric.service.MediaPlayerHolder;
import com.norronia.yueyue.electric.service.MusicPlayService;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.cache.MusicStore;
import com.norronia.yueyue.electric.util.crypto.file.FileCipher;
import com.norronia.yueyue.electric.widget.popup.ShowSelectedBoxPopup;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import backend.TestAccounts;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs 30-39, 41, 42, 104-106: playing through MusicPlayService as MainActivity starts it. The device's decoder is
 * played by ShadowMediaPlayer: each song the service may set as data source gets an hour of media info.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = {PlaybackJobsTest.DeviceVisualizer.class, PlaybackJobsTest.DevicePendingIntent.class})
public class PlaybackJobsTest {

    // One hour in milliseconds (60 × 60,000). Every MediaInfo registered here gets this duration,
    // so no song completes on its own during a test. The seek check in playerPanelControls derives
    // its bounds from it: halfway is 1,800,000 ms and three quarters is 2,700,000 ms.
    private static final int HOUR = 3_600_000;

    // Assigned by library() and null before that call, so any helper that reads it fails if a test
    // skips library().
    private MainActivity main;
    // Cleanup actions queued by downloaded(). JUnit builds a new instance for each test, so this
    // list starts empty each time and holds only the current test's records.
    private final List<Runnable> downloads = new ArrayList<>();

    /**
     * Each test is a new process: the player of an earlier test's service is stopped (its progress thread would go
     * on reading the one MediaPlayer); AppTestRunner makes the EventBus-subscribed singletons anew.
     */
    @Before
    public void newProcess() {
        // Stops a service left over from the previous test; only the static instance survives into
        // the next test.
        endPlayback();
    }

    @After
    public void endProcess() {
        // Playback is stopped before the download cleanups run, so no song is still playing when
        // its record and file are removed.
        endPlayback();
        // The cleanups run in the order downloaded() queued them.
        downloads.forEach(Runnable::run);
    }

    private static void endPlayback() {
        // The instance is static and stays null until MainActivity has started the service, so the
        // check keeps the first test of a run from failing.
        if (MusicPlayService.instance != null) {
            MusicPlayService.instance.stopPlayback();
        }
    }

    // ------------------------------------------------------------------------------------------------ jobs

    /** Job 30: a song tapped in the library streams from the backend and shows in the player and the mini bar. */
    @Test
    public void playSongFromList() throws IOException {
        RecyclerView list = library();
        rowWithText(list, "夏夜晚风").performClick();
        waitPlaying("夏夜晚风");
        waitPanel(PanelState.EXPANDED);
        assertEquals("夏夜晚风", text(player(), R.id.tv_music_name));
        assertEquals("夏夜晚风", text(main, R.id.tv_main_bottom_music_name));
        // The expected URL comes from the song the service actually holds, through getFullUrl, the
        // same normal-quality stream the decoder is compared against for a listener who is not
        // logged in.
        String url = MusicQualityManager.getInstance().getFullUrl(MusicPlayService.instance.getCurrentMusic());
        assertEquals(DataSource.toDataSource(url), decoder().getDataSource());
        // Fetching the same URL from the backend shows it really serves audio; fetch also requires
        // HTTP 200.
        assertTrue(fetch(url).length > 0);
    }

    /** Job 30: a downloaded song (encrypted file and completed record) plays from its decrypted copy. */
    @Test
    public void playDownloadedEncryptedSong() throws IOException {
        // The returned uid picks the per-user download directory for the file below.
        String uid = AppHost.loginBySmsCode(AppHost.newPhone());
        RecyclerView list = library();
        BaseMusic song = song("夏夜晚风");
        // The download holds the high-quality bytes (getFullDownUrl), which are compared with the
        // decrypted copy later.
        byte[] audio = fetch(MusicQualityManager.getInstance().getFullDownUrl(song));
        File plain = File.createTempFile("plain", ".mp3");
        Files.write(plain.toPath(), audio);
        File file = new File(CacheFiles.getDownloadMusicDir(uid), CacheFiles.getMusicFileName(song));
        // FileCipher writes the encrypted bytes straight into the download directory's file name
        // for the song; false here would mean nothing usable was written.
        assertTrue(FileCipher.encrypt(plain, file));
        // encrypted = true makes downloaded() store cipher 0 in the record.
        downloaded(song.getId(), song.getName(), file, true);
        File decrypted = new File(CacheFiles.getTempLogoDir(), file.getName());
        // The decrypted copy is expected under the temp logo directory with the same file name.
        // Media info is registered for that path before the click, because ShadowMediaPlayer has
        // no media info for an unknown data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(decrypted.getAbsolutePath()), new MediaInfo(HOUR, 0));

        rowWithText(list, "夏夜晚风").performClick();
        waitPlaying("夏夜晚风");
        assertEquals(DataSource.toDataSource(decrypted.getAbsolutePath()), decoder().getDataSource());
        // A byte-for-byte match proves encrypt and the app's decryption round-trip the original
        // audio.
        assertArrayEquals(audio, Files.readAllBytes(decrypted.toPath()));
        // The quality label is read for a local file of a listener without VIP; the asserted text
        // is the high-quality one.
        assertEquals("高品音质", text(player(), R.id.tv_quality));
    }

    /** Job 31: play/pause, next, previous (wrapping), seek and close on the player panel. */
    @Test
    public void playerPanelControls() {
        RecyclerView list = library();
        // Every index used below is a position in this list, the queue the service plays from.
        List<BaseMusic> queue = queue();
        // Starting at index 1 lets two previous presses from index 2 reach index 0, and one more
        // press wrap around to the last song.
        rowWithText(list, queue.get(1).getName()).performClick();
        waitPlaying(queue.get(1).getName());
        View player = player();

        player.findViewById(R.id.iv_play_status).performClick();
        waitFor("paused", () -> !MusicPlayService.instance.isPlaying());
        // Checking the shadow's state shows the pause reached the decoder and not only the
        // service's flag.
        assertEquals(ShadowMediaPlayer.State.PAUSED, decoder().getState());
        player.findViewById(R.id.iv_play_status).performClick();
        waitPlaying(queue.get(1).getName());

        player.findViewById(R.id.iv_play_next).performClick();
        waitPlaying(queue.get(2).getName());
        // From index 2 the two presses go 2 → 1 → 0; only the final song is awaited.
        player.findViewById(R.id.iv_play_up).performClick();
        player.findViewById(R.id.iv_play_up).performClick();
        waitPlaying(queue.get(0).getName());
        // Previous from index 0 wraps to queue.size() − 1, which is 5 with the six-song library.
        player.findViewById(R.id.iv_play_up).performClick();
        waitPlaying(queue.get(queue.size() - 1).getName());

        SeekBar bar = player.findViewById(R.id.sb_play);
        // The app's own listener is taken from the shadow, so the drag is replayed as start,
        // progress change and stop, the order a touch would produce.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(bar.getMax() / 2);
        drag.onStopTrackingTouch(bar);
        // Whatever the bar's max is, its midpoint must land at least at HOUR / 2 = 1,800,000 ms
        // and below HOUR × 3 / 4 = 2,700,000 ms, so the seek follows the bar's proportion of the
        // song.
        waitFor("seek", () -> decoder().getCurrentPositionRaw() >= HOUR / 2);
        assertTrue(decoder().getCurrentPositionRaw() < HOUR * 3 / 4);

        // The back button on the panel collapses it; waitPanel draws the window so the slide can
        // finish.
        player.findViewById(R.id.iv_back).performClick();
        waitPanel(PanelState.COLLAPSED);
    }

    /** Job 32: the play mode button steps single loop, random, list loop; completion follows the mode. */
    @Test
    public void playModeDecidesWhatFollows() {
        RecyclerView list = library();
        List<BaseMusic> queue = queue();
        rowWithText(list, queue.get(1).getName()).performClick();
        waitPlaying(queue.get(1).getName());
        View mode = player().findViewById(R.id.iv_play_model);
        // Events are recorded from this point on, and closing the try block stops the recording.
        try (TestEvents events = TestEvents.listen()) {
            mode.performClick();
            assertEquals("单曲循环", toast());
            // Firing the completion listener stands in for the song reaching its end, so the play
            // mode decides what the service starts next.
            decoder().invokeCompletionListener();
            // EventFirstPrePlay carries the song about to start; in single loop it is index 1
            // again.
            assertEquals(queue.get(1).getName(), events.await(EventFirstPrePlay.class).getBaseMusic().getName());
            waitPlaying(queue.get(1).getName());

            mode.performClick();
            assertEquals("随机播放", toast());
            decoder().invokeCompletionListener();
            // In random mode any queued song may follow, so the test only requires that the chosen
            // song is in the queue.
            assertTrue(queue.contains(events.await(EventFirstPrePlay.class).getBaseMusic()));

            mode.performClick();
            assertEquals("列表循环", toast());
            // In list loop the song is restarted at index 2, so that completion must move to index
            // 3.
            rowWithText(list, queue.get(2).getName()).performClick();
            waitPlaying(queue.get(2).getName());
            decoder().invokeCompletionListener();
            waitPlaying(queue.get(3).getName());
        }
    }

    /** Job 33: the queue popup shows the count; tap plays, delete removes, 收藏全部 offers the boxes, clear empties. */
    @Test
    public void playQueuePopup() {
        // Collecting the whole queue needs a logged-in user, or the login prompt would open
        // instead of the box popup.
        AppHost.loginBySmsCode(AppHost.newPhone());
        RecyclerView list = library();
        List<BaseMusic> queue = queue();
        String third = queue.get(3).getName();
        rowWithText(list, queue.get(1).getName()).performClick();
        waitPlaying(queue.get(1).getName());

        player().findViewById(R.id.iv_play_list).performClick();
        View popup = latestPopup().getContentView();
        // The library's first list queues six songs, which is the count the header shows.
        assertEquals("(6首)", text(popup, R.id.tv_play_size));
        RecyclerView rows = popup.findViewById(R.id.rv_play_list);
        // Rows appear only once the RecyclerView has laid them out; all six are awaited before
        // clicking by text.
        waitFor("queue rows", () -> rows.getChildCount() == 6);
        rowWithText(rows, third).performClick();
        waitPlaying(third);
        // Deleting row 0, which sits before the playing song at index 3, shifts that song to index
        // 3 − 1 = 2 while it keeps playing.
        rows.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        assertEquals("(5首)", text(popup, R.id.tv_play_size));
        assertEquals(2, MusicPlayService.instance.getPlayIndex());
        assertEquals(third, MusicPlayService.instance.getCurrentMusic().getName());

        popup.findViewById(R.id.iv_play_collection_all).performClick();
        // The collect-all button replaces the latest popup with the box chooser.
        assertTrue(latestPopup() instanceof ShowSelectedBoxPopup);

        // The queue popup is opened again because the latest popup is now the box chooser.
        player().findViewById(R.id.iv_play_list).performClick();
        View reopened = latestPopup().getContentView();
        assertEquals("(5首)", text(reopened, R.id.tv_play_size));
        reopened.findViewById(R.id.ll_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(confirm.getWindow().getDecorView()).contains("确定清空播放列表?"));
        // Only the confirm dialog's sure button clears the queue; the clear row alone just asks.
        confirm.findViewById(R.id.tv_sure).performClick();
        assertEquals("(0首)", text(reopened, R.id.tv_play_size));
        assertTrue(queue().isEmpty());
        assertFalse(MusicPlayService.instance.isPlaying());
    }

    /**
     * Job 34: 下一首播放 in a row's menu queues the song right after the current one; in the download manager's edit
     * mode, 加入播放列表 puts the selected downloaded songs not yet queued after the current one.
     */
    @Test
    public void playNextAndAddDownloadedSongs() {
        // Row menus and the download manager belong to a logged-in user.
        AppHost.loginBySmsCode(AppHost.newPhone());
        RecyclerView list = library();
        List<BaseMusic> queue = queue();
        String first = queue.get(0).getName();
        String last = queue.get(2).getName();
        BaseMusic queued = queue.get(1);
        rowWithText(list, first).performClick();
        waitPlaying(first);

        // The row menu opens from the row's more button as a popup, which then becomes the latest
        // popup.
        rowWithText(list, last).findViewById(R.id.iv_more).performClick();
        latestPopup().getContentView().findViewById(R.id.bt_next_play).performClick();
        assertEquals("已添加到播放列表", toast());
        // The chosen song now sits at index 1, right after the song playing at index 0.
        assertEquals(last, queue().get(1).getName());
        player().findViewById(R.id.iv_play_next).performClick();
        waitPlaying(last);

        // Records only, with no file: the download list needs a completed record to show the song.
        // Id "4" is a song outside the library's list.
        downloaded(queued.getId(), queued.getName(), null, false);
        downloaded("4", "心跳节拍", null, false);
        player().findViewById(R.id.iv_back).performClick();
        main.findViewById(R.id.bt_me).performClick();
        // The me tab's view is created on demand, so both a non-null view and its being shown are
        // awaited.
        waitFor("me tab", () -> main.findViewById(R.id.fl_me_local) != null && main.findViewById(R.id.fl_me_local).isShown());
        main.findViewById(R.id.fl_me_local).performClick();
        waitFor("downloaded songs", () -> main.findViewById(R.id.rv_download_completed) != null
                && rowWithText(main.findViewById(R.id.rv_download_completed), "心跳节拍") != null);
        RecyclerView downloads = main.findViewById(R.id.rv_download_completed);
        // The first row's list button puts the completed list into the edit mode in which rows
        // become selectable; the next two clicks select the songs.
        downloads.getChildAt(0).findViewById(R.id.iv_play_list).performClick();
        rowWithText(downloads, "心跳节拍").performClick();
        rowWithText(downloads, queued.getName()).performClick();
        main.findViewById(R.id.ll_wait).performClick();
        assertEquals("已加入播放列表", toast());
        assertEquals(8, queue().size());
        // The newly queued song lands at index 2, right after the song now playing at index 1.
        assertEquals("心跳节拍", queue().get(2).getName());
        assertEquals(last, MusicPlayService.instance.getCurrentMusic().getName());
    }

    /** Job 35: 点赞 on the player likes the current song on the server, and a second tap takes it back; the state comes back with the song. */
    @Test
    public void likeCurrentSong() {
        // Liking is kept per user on the server, so a fresh user starts with nothing liked.
        AppHost.loginBySmsCode(AppHost.newPhone());
        RecyclerView list = library();
        List<BaseMusic> queue = queue();
        rowWithText(list, queue.get(1).getName()).performClick();
        waitPlaying(queue.get(1).getName());
        TextView like = player().findViewById(R.id.iv_play_zan);
        // The label starts unliked only once the server's state for the song has arrived.
        waitFor("like state", () -> "点赞".equals(like.getText().toString()));
        like.performClick();
        waitFor("liked", () -> "已点赞".equals(like.getText().toString()));

        player().findViewById(R.id.iv_play_next).performClick();
        waitPlaying(queue.get(2).getName());
        // Moving to another song reloads its state; the new song was never liked.
        waitFor("next song not liked", () -> "点赞".equals(like.getText().toString()));
        player().findViewById(R.id.iv_play_up).performClick();
        waitPlaying(queue.get(1).getName());
        // Coming back shows the like again, read from the server, not from the label's earlier
        // state.
        waitFor("liked again from the server", () -> "已点赞".equals(like.getText().toString()));

        // a second tap takes the like back, on the server too
        like.performClick();
        waitFor("like taken back", () -> "点赞".equals(like.getText().toString()));
        player().findViewById(R.id.iv_play_next).performClick();
        waitPlaying(queue.get(2).getName());
        // Recording starts before going back so the info event for that song cannot be missed.
        try (TestEvents events = TestEvents.listen()) {
            player().findViewById(R.id.iv_play_up).performClick();
            waitPlaying(queue.get(1).getName());
            EventMusicInfo info = events.await(EventMusicInfo.class);
            // Earlier EventMusicInfo posts for other songs may still be recorded; they are skipped
            // until the one for index 1 arrives.
            while (!info.getId().equals(queue.get(1).getId())) {
                info = events.await(EventMusicInfo.class);
            }
            // The server's like status for the song after the second tap is compared with the
            // value "2".
            assertEquals("2", info.getMusicInfo().getZan_status());
        }
    }

    /**
     * Job 36: for a non-VIP listener a VIP song shows the audition bar and the VIP label, seeking offers VIP, the
     * bar leads to the VIP page, and after 60 seconds the next song plays.
     */
    @Test
    public void vipSongPlaysSixtySecondPreview() {
        // The uid appears at the end of the VIP page URL checked below.
        String uid = AppHost.loginBySmsCode(AppHost.newPhone());
        RecyclerView list = library();
        List<BaseMusic> queue = queue();
        // The VIP song's index lets the test name the song that must follow the preview.
        int vip = queue.indexOf(song("Neon Dreams"));
        try (TestEvents events = TestEvents.listen()) {
            rowWithText(list, "Neon Dreams").performClick();
            waitPlaying("Neon Dreams");
            TextView audition = player().findViewById(R.id.tv_audition);
            assertTrue(audition.isShown());
            assertEquals("VIP专属歌曲60秒试听中，开通VIP畅听完整版", audition.getText().toString());
            assertEquals(View.VISIBLE, main.findViewById(R.id.fm_main_bottom1).findViewById(R.id.tv_vip_play).getVisibility());

            SeekBar bar = player().findViewById(R.id.sb_play);
            // Starting a drag alone is enough to bring up the VIP dialog; no progress change is
            // needed.
            shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
            assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                    .contains("这首是VIP专享歌曲，您可试听60秒。开通VIP畅听全曲，支持好音乐"));
            // Dismissing it leaves no dialog open before the audition bar is tapped.
            ShadowDialog.getLatestDialog().dismiss();
            audition.performClick();
            // getNextStartedActivity consumes the intent that the bar's tap started from main.
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(WebActivity2.class.getName(), page.getComponent().getClassName());
            assertEquals(ApiUrls.payVipUrl + uid, page.getStringExtra("url"));

            // The first recorded pre-play is the VIP song itself; awaiting it here means the next
            // await can only see what follows it.
            assertEquals("Neon Dreams", events.await(EventFirstPrePlay.class).getBaseMusic().getName());
            // Advancing the main looper's clock by 61 seconds runs any main-thread task due within
            // that time, passing the 60-second preview limit.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            assertEquals(queue.get(vip + 1).getName(), events.await(EventFirstPrePlay.class).getBaseMusic().getName());
        }
    }

    /** Job 36: a preview whose seek bar was dragged (VIP dialog each time) moves on to the next song once. */
    @Test
    public void draggedPreviewMovesOnOnce() {
        AppHost.loginBySmsCode(AppHost.newPhone());
        RecyclerView list = library();
        // The following song is worked out before playing starts, from the VIP song's position
        // plus one.
        BaseMusic next = queue().get(queue().indexOf(song("Neon Dreams")) + 1);
        try (TestEvents events = TestEvents.listen()) {
            rowWithText(list, "Neon Dreams").performClick();
            waitPlaying("Neon Dreams");
            // The VIP song's own pre-play event is consumed so the await after the preview sees
            // only the move.
            events.await(EventFirstPrePlay.class);
            SeekBar bar = player().findViewById(R.id.sb_play);
            // Three drags, each showing the VIP dialog, which is dismissed before the drag ends.
            for (int i = 0; i < 3; i++) {
                shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
                ShadowDialog.getLatestDialog().dismiss();
                shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            assertEquals(next.getName(), events.await(EventFirstPrePlay.class).getBaseMusic().getName());
            // A further 2.5 seconds of idling gives any repeated move time to happen; the current
            // song must still be the following one, not the one after it.
            AppHost.idleFor(2500);
            // The recorded events are the failure message, so a wrong move shows what was posted.
            assertEquals(events.toString(), next.getName(), MusicPlayService.instance.getCurrentMusic().getName());
        }
    }

    /** Job 37: a VIP listener hears the high-quality stream, switches to normal quality and back. */
    @Test
    public void vipSwitchesQuality() {
        loginVip();
        RecyclerView list = library();
        BaseMusic song = queue().get(1);
        // A VIP listener's stream is getFullDownUrl and the normal one getFullUrl; library()
        // registered media info for both.
        String high = MusicQualityManager.getInstance().getFullDownUrl(song);
        String normal = MusicQualityManager.getInstance().getFullUrl(song);
        rowWithText(list, song.getName()).performClick();
        waitPlaying(song.getName());
        TextView quality = player().findViewById(R.id.tv_quality);
        assertEquals("高品音质", quality.getText().toString());
        assertEquals(DataSource.toDataSource(high), decoder().getDataSource());

        quality.performClick();
        // The quality button asks through a dialog whose sure button does the switch.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(confirm.getWindow().getDecorView()).contains("点击切换为普通音质"));
        confirm.findViewById(R.id.tv_sure).performClick();
        assertEquals("已为您切换至\n普通音质音乐", toast());
        assertEquals("普通音质", quality.getText().toString());
        // Switching quality sets a new data source, so the wait needs both the new source and
        // playback running again.
        waitFor("normal stream", () -> MusicPlayService.instance.isPlaying()
                && DataSource.toDataSource(normal).equals(decoder().getDataSource()));

        quality.performClick();
        confirm = ShadowDialog.getLatestDialog();
        // The dialog's text differs in this direction; the sure button switches back to the
        // high-quality stream.
        assertTrue(AppHost.texts(confirm.getWindow().getDecorView()).contains("您已是VIP用户,可享受高品音质"));
        confirm.findViewById(R.id.tv_sure).performClick();
        assertEquals("高品音质", quality.getText().toString());
        waitFor("high-quality stream", () -> MusicPlayService.instance.isPlaying()
                && DataSource.toDataSource(high).equals(decoder().getDataSource()));
    }

    /**
     * Job 38: 定时 presets schedule the alarm that pauses playback, the choice is re-armed when the app starts again,
     * a custom duration is taken from the time picker, and 不开启 cancels.
     */
    @Test
    public void sleepTimer() {
        RecyclerView list = library();
        String song = queue().get(1).getName();
        rowWithText(list, song).performClick();
        waitPlaying(song);
        // The shadow lists the alarms the app has set, with their type, time and operation.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));

        player().findViewById(R.id.iv_play_timing).performClick();
        RecyclerView rows = latestPopup().getContentView().findViewById(R.id.rv_timer);
        waitFor("timer rows", () -> rowWithText(rows, "10分钟后关闭") != null);
        // Reading the clock before and after the tap bounds the trigger time: between before +
        // 600,000 ms and now + 600,000 ms, which is 10 minutes either way.
        long before = System.currentTimeMillis();
        rowWithText(rows, "10分钟后关闭").performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertTrue(alarm.triggerAtTime >= before + 600_000 && alarm.triggerAtTime <= System.currentTimeMillis() + 600_000);
        // The check mark on the chosen row appears once the adapter redraws, so it is awaited.
        waitFor("10 minutes checked", () -> rowWithText(rows, "10分钟后关闭").findViewById(R.id.iv_timer_check)
                .getVisibility() == View.VISIBLE);
        // The alarm's PendingIntent is sent directly, standing in for the system firing it.
        sendAlarm(alarm);
        waitFor("paused by the timer", () -> !MusicPlayService.instance.isPlaying());

        // Only onCreate runs here; it must set the stored 10-minute choice again as a new alarm.
        Robolectric.buildActivity(MainActivity.class).create();
        alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The re-armed alarm is about 10 minutes from now; the 10-second margin covers the time
        // the test has taken.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis() + 590_000);

        // The timer popup is still the latest popup, and its footer row opens the time picker.
        View custom = latestPopup().getContentView().findViewById(R.id.ll_foot_root);
        custom.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 1 hour 30 minutes is 90 minutes; the check against now + 89 minutes leaves one minute
        // for elapsed time.
        picker.updateTime(1, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("自定义时间: 1小时30分后关闭", text(custom, R.id.tv_custom_timer));
        assertTrue(alarms.getNextScheduledAlarm().triggerAtTime > System.currentTimeMillis() + 89 * 60_000);

        rowWithText(rows, "不开启").performClick();
        // Choosing the row that turns the timer off must leave no alarm scheduled at all.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    /**
     * Job 39: with RECORD_AUDIO granted, 动感特效 starts the visualizer; its capture is drawn on the effect ring while
     * the song plays, and not while it is paused; it is freed with the player.
     */
    @Test
    public void visualizerEffect() throws ReflectiveOperationException {
        // The permission is granted before the player opens, so the effect can start the
        // visualizer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 8L << 30 is 8 × 2^30 bytes, 8 GiB, the total memory the ActivityManager shadow reports.
        memory.totalMem = 8L << 30;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setMemoryInfo(memory);
        RecyclerView list = library();
        String song = queue().get(1).getName();
        rowWithText(list, song).performClick();
        waitPlaying(song);

        player().findViewById(R.id.tv_effect).performClick();
        assertEquals("已开启动感特效", toast());
        // The visualizer is found by reflection and its shadow lets the test feed captures.
        ShadowVisualizer capture = Shadow.extract(visualizer());
        // 1024 bytes is the upper capture size DeviceVisualizer reports, so any capture length the
        // app picks fits this buffer.
        byte[] sound = new byte[1024];
        capture.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                // The waveform is copied from sound at call time, so changing sound between
                // captures changes what the next capture sees.
                System.arraycopy(sound, 0, waveform, 0, waveform.length);
                return Visualizer.SUCCESS;
            }

            @Override
            public int getFft(byte[] fft) {
                // The FFT is a constant 60 in every bin; only the waveform changes between
                // captures.
                Arrays.fill(fft, (byte) 60);
                return Visualizer.SUCCESS;
            }
        });
        View effect = player().findViewById(R.id.effect);
        // Nothing is drawn before the first capture has arrived.
        assertEquals(0, shapesDrawn(effect));
        for (int i = 0; i < sound.length; i++) {
            // Alternating 0x10 and 0xF0 swings far from the unsigned 8-bit centre 0x80 on every
            // sample, a loud waveform.
            sound[i] = (byte) (i % 2 == 0 ? 0x10 : 0xF0);
        }
        capture.triggerDataCapture();
        waitFor("ring and strokes drawn", () -> shapesDrawn(effect) > 36);
        int loud = shapesDrawn(effect);

        player().findViewById(R.id.iv_play_status).performClick();
        waitFor("paused", () -> !MusicPlayService.instance.isPlaying());
        // 0x80 is the centre of unsigned 8-bit samples, so a capture filled with it is silence.
        Arrays.fill(sound, (byte) 0x80);
        capture.triggerDataCapture();
        AppHost.idleFor(100);
        // While paused the capture is not drawn, so the count stays at the loud value.
        assertEquals(loud, shapesDrawn(effect));
        player().findViewById(R.id.iv_play_status).performClick();
        waitPlaying(song);
        capture.triggerDataCapture();
        // After resuming, the silent capture draws fewer shapes than the loud one did.
        waitFor("silence drawn", () -> shapesDrawn(effect) < loud);

        // the player going away frees the capture
        Visualizer started = visualizer();
        PlayFragment shown = shownFragment(PlayFragment.class);
        // Removing PlayFragment tears down its holder, which must release the visualizer.
        shown.getParentFragmentManager().beginTransaction().remove(shown).commitNow();
        // A released Visualizer throws IllegalStateException from getEnabled, which proves the
        // capture was freed.
        assertThrows(IllegalStateException.class, started::getEnabled);
    }

    /**
     * Job 41: with 仅WiFi下播放和下载 ticked, a song plays on Wi-Fi; without Wi-Fi playing asks to turn it off and stops;
     * confirming unticks the box and plays on.
     */
    @Test
    public void wifiOnlyPlayback() {
        RecyclerView list = library();
        List<BaseMusic> queue = queue();
        CheckBox wifiOnly = main.findViewById(R.id.cb_wifi);
        // The box is on main's layout and is ticked through a click, so the app's own listener
        // stores the setting.
        wifiOnly.performClick();
        assertTrue(wifiOnly.isChecked());
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network active at first is kept so it can be restored after the Wi-Fi phase.
        NetworkInfo mobile = network.getActiveNetworkInfo();
        // A connected TYPE_WIFI network makes the first song play under the Wi-Fi-only setting.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        rowWithText(list, queue.get(0).getName()).performClick();
        waitPlaying(queue.get(0).getName());

        // Back on the original network, the next song meets the Wi-Fi-only rule and the prompt
        // appears.
        shadowOf(network).setActiveNetworkInfo(mobile);
        player().findViewById(R.id.iv_play_next).performClick();
        waitFor("Wi-Fi prompt", () -> ShadowDialog.getLatestDialog() != null
                && AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是否关闭仅WIFI联网？"));
        assertFalse(MusicPlayService.instance.isPlaying());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitPlaying(queue.get(2).getName());
        assertFalse(wifiOnly.isChecked());
    }

    /**
     * Job 42: the player's left page shows the current singer and the singer's songs; follow is kept on the server,
     * a song of the list plays, and the avatar closes the player and opens the singer's page.
     */
    @Test
    public void singerInsidePlayer() {
        // Following a singer is a per-user action on the server.
        AppHost.loginBySmsCode(AppHost.newPhone());
        RecyclerView list = library();
        rowWithText(list, "夏夜晚风").performClick();
        waitPlaying("夏夜晚风");
        // The left page is a child fragment of the player's pager, found by type.
        View left = playerPage(PlayLeftFragment.class).getView();
        RecyclerView songs = left.findViewById(R.id.rv_news);
        waitFor("singer's songs", () -> "林夏".equals(text(left, R.id.tv_fans_name)) && rowWithText(songs, "追光者之歌") != null);
        // Media info is registered for the singer's songs from the sticky song info, so one of
        // them can play from the list.
        decodable(EventBus.getDefault().getStickyEvent(EventMusicInfo.class).getList());
        TextView follow = left.findViewById(R.id.tv_fans_follow);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        waitFor("followed", () -> "已关注".equals(follow.getText().toString()));
        // The follow toast comes with the label change.
        assertEquals("关注成功", toast());

        rowWithText(songs, "追光者之歌").performClick();
        waitPlaying("追光者之歌");
        // The sticky info changes to the new song only after its details load; the follow label is
        // checked after that.
        waitFor("song info", () -> "追光者之歌".equals(EventBus.getDefault().getStickyEvent(EventMusicInfo.class)
                .getMusicInfo().getName()));
        assertEquals("已关注", follow.getText().toString());

        left.findViewById(R.id.iv_path).performClick();
        waitPanel(PanelState.COLLAPSED);
        // The singer page appears after the panel collapses, through delayed main-thread work, so
        // each poll advances the clock by 50 ms.
        waitFor("singer page", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return shownFragment(SingerFragment.class) != null;
        });
    }

    /**
     * Job 104: the playback notification shows the song; its buttons (through NotificationButtonReceiver) go to the
     * next and previous song and pause; tapping it opens the player.
     */
    @Test
    public void notificationControls() {
        RecyclerView list = library();
        List<BaseMusic> queue = queue();
        rowWithText(list, queue.get(1).getName()).performClick();
        waitPlaying(queue.get(1).getName());
        ShadowService service = shadowOf(MusicPlayService.instance);
        // The foreground notification is posted after playback starts, so it is awaited.
        waitFor("notification", () -> service.getLastForegroundNotification() != null);
        Notification notification = service.getLastForegroundNotification();
        // Clicking a PendingIntent in applied RemoteViews goes through the context's
        // startIntentSender; this wrapper sends it directly, as the system UI would.
        Context systemUi = new ContextWrapper(main) {
            @Override
            public void startIntentSender(IntentSender intent, Intent fillInIntent, int flagsMask, int flagsValues,
                                          int extraFlags, Bundle options) throws IntentSender.SendIntentException {
                intent.sendIntent(this, 0, fillInIntent, null, null);
            }
        };
        // The notification's RemoteViews are inflated into a real view so its buttons can be
        // clicked.
        View shown = notification.contentView.apply(systemUi, new FrameLayout(systemUi));
        assertEquals(queue.get(1).getName(), text(shown, R.id.tv_music_name));

        shown.findViewById(R.id.iv_play_next).performClick();
        waitPlaying(queue.get(2).getName());
        shown.findViewById(R.id.iv_play_up).performClick();
        waitPlaying(queue.get(1).getName());
        shown.findViewById(R.id.iv_play_status).performClick();
        waitFor("paused", () -> !MusicPlayService.instance.isPlaying());

        player().findViewById(R.id.iv_back).performClick();
        waitPanel(PanelState.COLLAPSED);
        // The content intent is sent as a tap on the notification would send it.
        sendIntent(notification.contentIntent);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The intent goes to the running main through onNewIntent rather than to a new activity,
        // and it expands the player panel.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, open);
        waitPanel(PanelState.EXPANDED);
    }

    /** Job 105: the screen going off while music plays opens the lock-screen player, whose buttons control playback. */
    @Test
    public void lockScreenPlayer() {
        RecyclerView list = library();
        List<BaseMusic> queue = queue();
        // opened before any song has played, it follows the one that starts without failing
        assertNull(MusicPlayService.instance.getCurrentMusic());
        // The early lock screen must survive the first play that follows.
        LockScreenActivity early = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        try (TestEvents events = TestEvents.listen()) {
            rowWithText(list, queue.get(1).getName()).performClick();
            waitPlaying(queue.get(1).getName());
            events.await(EventFirstPlay.class);
            // EventBus posts SubscriberExceptionEvent when a subscriber throws; its absence shows
            // the early lock screen handled the first play without failing.
            assertFalse(events.toString(), events.toString().contains("SubscriberExceptionEvent"));
        }
        assertEquals(queue.get(1).getName(), text(early.getWindow().getDecorView(), R.id.tv_music_name));

        // The screen-off broadcast must make the app start the lock-screen activity.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        waitFor("lock screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built from the intent the app started, so it runs as the app launched
        // it.
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, intent).setup().get();
        assertEquals(queue.get(1).getName(), text(lock.getWindow().getDecorView(), R.id.tv_music_name));

        lock.findViewById(R.id.iv_play_next).performClick();
        waitPlaying(queue.get(2).getName());
        assertEquals(queue.get(2).getName(), text(lock.getWindow().getDecorView(), R.id.tv_music_name));
        lock.findViewById(R.id.iv_play_up).performClick();
        waitPlaying(queue.get(1).getName());
        lock.findViewById(R.id.iv_play_status).performClick();
        waitFor("paused", () -> !MusicPlayService.instance.isPlaying());
        lock.onBackPressed();
        // The back press leaves the lock screen open.
        assertFalse(lock.isFinishing());
    }

    /** Job 106: headset keys pause, play and skip; pulling the headset, a Bluetooth disconnect or losing audio focus pauses. */
    @Test
    public void headsetBluetoothAndAudioFocus() {
        RecyclerView list = library();
        List<BaseMusic> queue = queue();
        rowWithText(list, queue.get(1).getName()).performClick();
        waitPlaying(queue.get(1).getName());

        // Each key goes through mediaKey as a system broadcast, not through a direct call.
        mediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
        waitPlaying(queue.get(2).getName());
        mediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        waitPlaying(queue.get(1).getName());
        // The hook key toggles playback, pausing it here.
        mediaKey(KeyEvent.KEYCODE_HEADSETHOOK);
        waitFor("paused by the headset key", () -> !MusicPlayService.instance.isPlaying());
        mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY);
        waitPlaying(queue.get(1).getName());

        // A state of 0 in the headset plug broadcast means the headset was pulled out.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        waitFor("paused when unplugged", () -> !MusicPlayService.instance.isPlaying());
        // Play/pause resumes here because playback is paused.
        mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        waitPlaying(queue.get(1).getName());

        // A STATE_DISCONNECTED connection change must pause playback.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_DISCONNECTED));
        waitFor("paused on Bluetooth disconnect", () -> !MusicPlayService.instance.isPlaying());
        mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY);
        waitPlaying(queue.get(1).getName());

        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        // The listener of the app's latest focus request gets a permanent loss.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        waitFor("paused on focus loss", () -> !MusicPlayService.instance.isPlaying());
    }

    /** The login checks on the player: like, collect all, quality upgrade, audition bar and follow. */
    @Test
    public void playerAsksToLogIn() {
        // No login here: each tap below must ask the user to log in.
        RecyclerView list = library();
        // A VIP song is played so the audition bar is on the player.
        rowWithText(list, "Neon Dreams").performClick();
        waitPlaying("Neon Dreams");
        View player = player();

        player.findViewById(R.id.iv_play_zan).performClick();
        // Each check consumes the started login intent, so the next check sees only its own.
        assertLoginAsked("请先登录哦");
        player.findViewById(R.id.tv_audition).performClick();
        assertLoginAsked("请先登录");
        player.findViewById(R.id.tv_quality).performClick();
        // The quality button opens a popup whose upgrade button needs a login.
        latestPopup().getContentView().findViewById(R.id.tv_update).performClick();
        assertLoginAsked("请先登录");
        player.findViewById(R.id.iv_play_list).performClick();
        latestPopup().getContentView().findViewById(R.id.iv_play_collection_all).performClick();
        assertLoginAsked("请先登录");
        player.findViewById(R.id.tv_fans_follow).performClick();
        // The follow button only shows a toast; no login page is checked for it.
        assertEquals("请登录后重试", toast());
    }

    /**
     * The VIP gate: a VIP listener hears a VIP song whole, and so does a non-VIP listener who downloaded it; the row
     * and the mini bar still label it VIP.
     */
    @Test
    public void vipSongsPlayWholeForVipOrWhenDownloaded() throws IOException {
        loginVip();
        RecyclerView list = library();
        // The row still carries the VIP label even for a VIP listener.
        assertTrue(AppHost.texts(rowWithText(list, "Neon Dreams")).contains("VIP"));
        assertFullLength(list, "Neon Dreams");

        // A new user without VIP now takes over; only the download lets them hear the song whole.
        String uid = AppHost.loginBySmsCode(AppHost.newPhone());
        BaseMusic song = song("Neon Dreams");
        File file = new File(CacheFiles.getDownloadMusicDir(uid), CacheFiles.getMusicFileName(song));
        // Plain bytes of the high-quality stream are written; encrypted = false below makes the
        // record say so.
        Files.write(file.toPath(), fetch(MusicQualityManager.getInstance().getFullDownUrl(song)));
        downloaded(song.getId(), song.getName(), file, false);
        // The local file path gets media info, since it becomes the decoder's data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new MediaInfo(HOUR, 0));
        // Moving off the VIP song lets clicking it again start it anew, this time from the
        // download.
        player().findViewById(R.id.iv_play_next).performClick();
        waitFor("next song", () -> !"Neon Dreams".equals(MusicPlayService.instance.getCurrentMusic().getName()));
        assertFullLength(list, "Neon Dreams");
        // The mini bar keeps the VIP label while the downloaded song plays whole.
        assertEquals(View.VISIBLE, main.findViewById(R.id.fm_main_bottom1).findViewById(R.id.tv_vip_play).getVisibility());
    }

    /**
     * The quality gate: a listener without VIP plays normal quality even when high quality was stored before, and
     * the quality button offers VIP instead of switching.
     */
    @Test
    public void qualityStaysNormalWithoutVip() {
        String uid = AppHost.loginBySmsCode(AppHost.newPhone());
        // A high-quality choice is stored before the app reads it; commit writes it at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("MusicQuality", Context.MODE_PRIVATE).edit()
                .putInt("qualityOnline", 2).commit();
        RecyclerView list = library();
        BaseMusic song = queue().get(1);
        rowWithText(list, song.getName()).performClick();
        waitPlaying(song.getName());
        TextView quality = player().findViewById(R.id.tv_quality);
        assertEquals("普通音质", quality.getText().toString());
        // Despite the stored choice, the decoder gets the normal stream.
        assertEquals(DataSource.toDataSource(MusicQualityManager.getInstance().getFullUrl(song)), decoder().getDataSource());

        quality.performClick();
        latestPopup().getContentView().findViewById(R.id.tv_update).performClick();
        // The upgrade button opens the VIP page instead of switching.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity2.class.getName(), page.getComponent().getClassName());
        assertEquals(ApiUrls.payVipUrl + uid, page.getStringExtra("url"));
        assertEquals("普通音质", quality.getText().toString());
        // The quality stays at 1 after the upgrade button.
        assertEquals(1, MusicQualityManager.getInstance().getQuality());
    }

    /**
     * RECORD_AUDIO is asked for at most once a day: not on the first visit, not again the same day, then the next
     * day.
     */
    @Test
    public void recordAudioAskedOncePerDay() {
        library();
        // No permission is asked on the first visit.
        assertNull(shadowOf(main).getLastRequestedPermission());
        // The date is formatted the same way as the stored day it is compared with, in the default
        // time zone.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertEquals(today, SpUtils.getStringDefault("permissions_dialog_audio_time", null));

        // A second activity on the same day asks nothing.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(again).getLastRequestedPermission());

        // A past day stored under the key makes the next start ask for the permission.
        SpUtils.putStringDefault("permissions_dialog_audio_time", "2000-01-01");
        MainActivity nextDay = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(nextDay).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
        // Asking stores today's date again, so it is not asked twice in one day.
        assertEquals(today, SpUtils.getStringDefault("permissions_dialog_audio_time", null));
    }

    /** Deleting the playing song from the queue plays the one before it; for the first one, the last. */
    @Test
    public void deletingThePlayingSong() {
        RecyclerView list = library();
        List<BaseMusic> queue = queue();
        String first = queue.get(0).getName();
        String second = queue.get(1).getName();
        // Index 5 is the last of the six queued songs.
        String last = queue.get(5).getName();
        rowWithText(list, second).performClick();
        waitPlaying(second);
        player().findViewById(R.id.iv_play_list).performClick();
        RecyclerView rows = latestPopup().getContentView().findViewById(R.id.rv_play_list);
        waitFor("queue rows", () -> rowWithText(rows, second) != null);
        rowWithText(rows, second).findViewById(R.id.iv_delete).performClick();
        // Deleting the playing index 1 moves playback to index 0, the song before it.
        waitPlaying(first);
        waitFor("queue redrawn", () -> rowWithText(rows, second) == null);
        // Deleting the playing index 0 wraps to the last song.
        rowWithText(rows, first).findViewById(R.id.iv_delete).performClick();
        waitPlaying(last);
        // Two songs were deleted from six: 6 − 2 = 4.
        assertEquals("(4首)", text(latestPopup().getContentView(), R.id.tv_play_size));
    }

    // ------------------------------------------------------------------------------------------------ helpers

    /**
     * The system keeps its own copy of the intent a PendingIntent is made from (Robolectric keeps the caller's
     * object, so a later change to it, as the notification's three buttons make, would show in all of them).
     */
    @Implements(PendingIntent.class)
    public static class DevicePendingIntent extends ShadowPendingIntent {

        @Implementation
        protected static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
            // new Intent(intent) copies the caller's intent, so each PendingIntent keeps the
            // intent as it was when made.
            return ShadowPendingIntent.getBroadcast(context, requestCode, new Intent(intent), flags);
        }
    }

    /** The device's visualizer effect: the capture sizes and rate Robolectric leaves unset. */
    @Implements(Visualizer.class)
    public static class DeviceVisualizer extends ShadowVisualizer {

        @Implementation
        protected static int[] getCaptureSizeRange() {
            // Capture sizes from 128 to 1024 bytes; the waveform buffer in visualizerEffect is
            // sized to the top of this range.
            return new int[]{128, 1024};
        }

        @Implementation
        protected static int getMaxCaptureRate() {
            // Visualizer capture rates are in milliHertz, so 20,000 is 20 captures a second.
            return 20_000;
        }
    }

    /** What the device does when the alarm goes off: sends its broadcast. */
    private static void sendAlarm(ShadowAlarmManager.ScheduledAlarm alarm) {
        // The alarm's operation is the PendingIntent the app scheduled.
        sendIntent(alarm.operation);
    }

    private static void sendIntent(PendingIntent intent) {
        try {
            intent.send();
        } catch (PendingIntent.CanceledException e) {
            // A cancelled PendingIntent fails the test as an assertion instead of a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /**
     * A press of a headset key as the system broadcasts it (Robolectric hands MEDIA_BUTTON to the manifest's
     * MediaButtonReceiver; naming the component too would deliver it twice).
     */
    private static void mediaKey(int keyCode) {
        // Only the key-up event is sent, as one press.
        Intent press = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // An implicit broadcast reaches the manifest's receiver exactly once.
        RuntimeEnvironment.getApplication().sendBroadcast(press);
    }

    /** The shapes (paths and lines) the view draws. */
    private static int shapesDrawn(View view) {
        // A one-element array lets the anonymous Canvas increment the count.
        int[] shapes = {0};
        // The overrides draw nothing, so the bitmap's 100 × 100 size does not matter; only calls
        // are counted.
        Canvas counter = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPath(Path path, Paint paint) {
                shapes[0]++;
            }

            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                shapes[0]++;
            }
        };
        // draw runs the view's onDraw, so each path and line it draws is counted once.
        view.draw(counter);
        return shapes[0];
    }

    /** The android Visualizer the player's effect started (held by PlayHolder's AudioVisualizer). */
    private Visualizer visualizer() throws ReflectiveOperationException {
        // The holder is a private field of the shown PlayFragment; renaming either field breaks
        // this lookup.
        Object holder = field(shownFragment(PlayFragment.class), "playHolder");
        return (Visualizer) field(field(holder, "visualizer"), "visualizer");
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField searches only the exact runtime class, not its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** A page of the player's pager. */
    private <T extends Fragment> T playerPage(Class<T> type) {
        // The pager's pages are child fragments of the shown PlayFragment.
        for (Fragment page : shownFragment(PlayFragment.class).getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        // A missing page fails the test with the type's name.
        throw new AssertionError(type.getSimpleName() + " not in the player");
    }

    private <T extends Fragment> T shownFragment(Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // A fragment counts as shown only while it has a view; the first such fragment of the
            // type is returned, or null.
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Plays the song and checks it goes on past the 60-second preview, without the audition bar. */
    private void assertFullLength(RecyclerView list, String name) {
        rowWithText(list, name).performClick();
        waitPlaying(name);
        assertFalse(player().findViewById(R.id.tv_audition).isShown());
        // Advancing the main looper 61 seconds passes the point at which a preview would stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        AppHost.idleFor(2500);
        // A position past 61,000 ms shows the song was not cut at 60 seconds.
        assertTrue(decoder().getCurrentPositionRaw() > 61_000);
        // The same song is still playing after the preview mark.
        waitPlaying(name);
    }

    private void assertLoginAsked(String tip) {
        assertEquals(tip, toast());
        // The login page must have been started from the application.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    /**
     * A completed download of the current user, as the download manager keeps it (its record and, if given, its
     * file, encrypted as older versions wrote them or plain); removed after the test, since a restarted backend
     * hands the same uids out again.
     */
    private void downloaded(String id, String name, File file, boolean encrypted) {
        // Encrypted downloads are stored with cipher 0, plain ones with cipher 1.
        MusicDownload record = new MusicDownload().setCipher(encrypted ? 0 : 1);
        record.setId(id);
        record.setName(name);
        record.setCompleted(true);
        MusicStore.getInstance().addCompleted(record);
        // Removing the record and file later keeps a reused uid from finding this test's download.
        downloads.add(() -> {
            MusicStore.getInstance().removeCompleted(id);
            if (file != null) {
                // A record without a file skips the delete.
                file.delete();
            }
        });
    }

    /** A user who bought VIP, as the app sees them at the next cold start (WelcomeActivity fetches the account). */
    private static String loginVip() {
        String uid = AppHost.loginBySmsCode(AppHost.newPhone());
        // The backend marks the user as VIP.
        TestAccounts.makeVip(uid);
        try (TestEvents events = TestEvents.listen()) {
            // The account is fetched again so the app learns the new VIP status.
            AccountApi.getInstance().fetchAccountInfo(false, "");
            // Awaiting the user info with vip_status "1" ensures the app sees the listener as VIP
            // before playing.
            assertEquals("1", events.await(EventUserInfo.class).getUserInfo().getVip_status());
        }
        return uid;
    }

    /** Opens the main screen and its library tab; every song of the library's first list gets media info. */
    private RecyclerView library() {
        // AppHost.openMain starts MainActivity, which starts the service; main is set here for
        // every later helper.
        main = AppHost.openMain();
        main.findViewById(R.id.bt_library).performClick();
        RecyclerView list = main.findViewById(R.id.recycler_view_library);
        // The library list loads from the backend, so a known song's row is awaited.
        waitFor("library songs", () -> rowWithText(list, "夏夜晚风") != null);
        // Every queued song gets media info before any row is clicked, so the decoder can open its
        // stream.
        decodable(queue());
        return list;
    }

    /** Media info (an hour of audio) for the stream and the high-quality stream of each song, as a decoder finds. */
    private static void decodable(List<? extends BaseMusic> songs) {
        MusicQualityManager quality = MusicQualityManager.getInstance();
        for (BaseMusic song : songs) {
            // Both quality URLs are registered, since the stream chosen depends on VIP, quality
            // and download state.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(quality.getFullUrl(song)), new MediaInfo(HOUR, 0));
            // An unregistered source would leave ShadowMediaPlayer with no media info for it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(quality.getFullDownUrl(song)), new MediaInfo(HOUR, 0));
        }
    }

    @SuppressWarnings("unchecked")
    private static List<BaseMusic> queue() {
        // The service's play list is what every index in the tests refers to.
        return MusicPlayService.instance.getPlayList();
    }

    private static BaseMusic song(String name) {
        // The first queued song with the exact name is returned; a missing song fails the test.
        for (BaseMusic song : queue()) {
            if (name.equals(song.getName())) {
                return song;
            }
        }
        throw new AssertionError(name + " not queued");
    }

    private static void waitPlaying(String name) {
        // Both conditions are needed: a paused or still-preparing song of the right name does not
        // count.
        waitFor(name + " playing", () -> MusicPlayService.instance.isPlaying()
                && name.equals(MusicPlayService.instance.getCurrentMusic().getName()));
    }

    private static void waitFor(String what, java.util.function.BooleanSupplier condition) {
        // TestEvents polls the condition and fails with what, when it never holds.
        TestEvents.waitUntil(what, condition);
    }

    /**
     * Waits for the play panel to settle in the state. The panel slides from its computeScroll, which runs as the
     * window is drawn; Robolectric draws no frames, so the wait draws the window as the device would.
     */
    private void waitPanel(PanelState state) {
        View window = main.getWindow().getDecorView();
        // The canvas is sized to the window, which has been laid out by then.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        SlidingUpPanelLayout panel = main.findViewById(R.id.sup_layout);
        waitFor("panel " + state, () -> {
            // Each poll draws the window once, letting the panel's slide advance a step.
            window.draw(canvas);
            return panel.getPanelState() == state;
        });
    }

    private static ShadowMediaPlayer decoder() {
        // The decoder is the shadow of the holder's current MediaPlayer, read anew at each call.
        return shadowOf(MediaPlayerHolder.getInstance().getMediaPlayer());
    }

    /** The player panel (PlayFragment's view). */
    private View player() {
        return main.findViewById(R.id.fm_play_container);
    }

    private static View rowWithText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The search wants text framed by " | " on both sides; the outer padding gives the
            // row's first and last entries that frame, so with entries separated by " | " only a
            // whole entry matches, not a longer text containing the name.
            if ((" | " + AppHost.texts(row) + " | ").contains(" | " + text + " | ")) {
                return row;
            }
        }
        // Null while the row is not laid out, which lets waitFor poll until it appears.
        return null;
    }

    private static String text(View parent, int id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(MainActivity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of the app's latest toast (CustomToast shows its own view). */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown; otherwise the text comes from the custom view's own
        // text field.
        return toast == null ? null : text(toast.getView(), R.id.tvCustomToast);
    }

    private static PopupWindow latestPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A missing popup fails the test here rather than with a later null dereference.
        assertNotNull(popup);
        return popup;
    }

    /** The bytes the backend serves at the URL. */
    private static byte[] fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // getInputStream throws for error responses, so the status check runs only for a
        // successful request; any code but 200 fails the test.
        try (InputStream in = connection.getInputStream()) {
            assertEquals(200, connection.getResponseCode());
            // All the served bytes are read into memory.
            return in.readAllBytes();
        }
    }
}
