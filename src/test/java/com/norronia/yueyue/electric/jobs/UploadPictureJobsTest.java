/*
 * Robolectric tests of song uploads, the user's works and albums, the local music scan and the
 * picture albums. Each test drives the real screens by clicks and checks toasts, started intents
 * and view texts against the test server from AppTestRunner. Before each test a stub content
 * provider is registered under the media store authority, and it supplies the audio rows that the
 * scan reads; tests add rows with MediaRows.add before opening a screen that scans. Work that
 * completes on other threads or on later looper turns is awaited with polling helpers (waitFor,
 * await, row) that move the main looper on and sleep between checks. The last custom toast is the
 * main signal of each outcome.
 */
package com.norronia.yueyue.electric.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.AppHost;
import com.norronia.yueyue.electric.AppTestRunner;
import com.norronia.yueyue.electric.TestEvents;
import com.norronia.yueyue.electric.activity.MainActivity;
import com.norronia.yueyue.electric.activity.ScanLocalActivity;
import com.norronia.yueyue.electric.activity.UserAgentActivity;
import com.norronia.yueyue.electric.activity.image.ImageActivity;
import com.norronia.yueyue.electric.activity.login.LoginActivity;
import com.norronia.yueyue.electric.activity.music.upload.UploadMusicActivity;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.config.CacheFiles;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventOpenMainSliding;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.EventInterFragmentShow;
import com.norronia.yueyue.electric.entity.event_bus.my_music.EventMyMusic;
import com.norronia.yueyue.electric.entity.event_bus.my_music.EventUploadMusic;
import com.norronia.yueyue.electric.entity.normal_entity.my_music.MyReviewMusic;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.picture.PopularPictureFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.picture.inter.PopularPictureHotDetailsFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.picture.inter.PopularPictureHotFragment;
import com.norronia.yueyue.electric.fragment.fragment.me.my_music.AuthorSettledFragment;
import com.norronia.yueyue.electric.fragment.fragment.me.my_music.ContributionCenterFragment;
import com.norronia.yueyue.electric.fragment.fragment.me.my_music.MyMusicAlbumFragment;
import com.norronia.yueyue.electric.fragment.fragment.me.my_music.MyMusicFragment;
import com.norronia.yueyue.electric.fragment.fragment.me.my_music.inter.music.MyRecommendFragment;
import com.norronia.yueyue.electric.fragment.fragment.me.my_music.inter.music.ReviewFragment;
import com.norronia.yueyue.electric.fragment.fragment.me.my_music.inter.music.UnReviewFragment;
import com.norronia.yueyue.electric.fragment.fragment.me.my_music.inter.music_album.NewMusicAlbumFragment;
import com.norronia.yueyue.electric.fragment.fragment.me.my_music.inter.music_album.UnReviewAlbumFragment;


import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Jobs 65-72 and 103: uploading songs (phone, computer address, contribution centre), my works and
 * albums, the local music scan, and picture albums with their downloads.
 */
@RunWith(AppTestRunner.class)
public class UploadPictureJobsTest {

    /** The device's media store: the audio rows MediaStore.Audio.Media gives the app. */
    public static class MediaRows extends ContentProvider {
        /**
         * The column order matches the value order in add.
         */
        static final String[] COLUMNS = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.IS_MUSIC};
        /**
         * Static, so the provider instance that Robolectric builds and the tests share one cursor;
         * it is replaced before each test and once inside scanLocalMusicAndPick.
         */
        static MatrixCursor rows;

        /**
         * Durations are in milliseconds; isMusic is 1 or 0.
         */
        static void add(String title, long duration, String path, int isMusic) {
            // The id comes from the row count before adding, so the first row gets 1 and the
            // second 2. Every row has size 13, the byte length song() writes, and the same artist,
            // album and album id.
            rows.addRow(new Object[]{rows.getCount() + 1, title, "本机", duration, 13, path, "专辑", 7, isMusic});
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Ignores uri, projection, selection and sort and returns the whole cursor in
            // insertion order, so any filtering the tests observe is done by the app.
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The device's media store, new for each test (AppTestRunner starts the rest of the process afresh). */
    @Before
    public void freshMediaStore() {
        // A fresh cursor keeps rows from an earlier test out of this one.
        MediaRows.rows = new MatrixCursor(MediaRows.COLUMNS);
        ProviderInfo info = new ProviderInfo();
        // Registering under MediaStore.AUTHORITY sends the app's media store queries to MediaRows.
        info.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(MediaRows.class).create(info);
    }

    // ---- job 65 and its rules --------------------------------------------------------------------

    /** Job 65: Me 入驻 → 手机上传, the form filled, the song sent and listed under my works. */
    @Test
    public void uploadSongFromPhone() throws IOException {
        // 185,000 ms with isMusic 1 passes the scan's filter, so this song is row 0 of the scan.
        MediaRows.add("晚风", 185_000, song("晚风.mp3").getAbsolutePath(), 1);
        AppHost.loginBySmsCode(AppHost.newPhone());
        MainActivity main = AppHost.openMain();
        openSettled(main).getView().findViewById(R.id.ib_phone_upload).performClick();
        // next() checks that the settled pane started the upload form and then builds the form
        // from that intent.
        UploadMusicActivity form = next(main, UploadMusicActivity.class);
        View view = form.getWindow().getDecorView();
        // The categories load asynchronously; the four label views must exist before any text or
        // click on them.
        waitFor("categories", () -> ((ViewGroup) form.findViewById(R.id.labels_view)).getChildCount() == 4);
        assertTrue(AppHost.texts(view), AppHost.texts(view).contains("流行 | 电音 | 舞曲 | 轻音乐"));

        // pickFile opens the scan from the form and taps row 0, the only song.
        pickFile(form, view, 0);
        assertTrue(((TextView) form.findViewById(R.id.tv_file_path)).getText().toString().endsWith("/晚风.mp3"));
        pickBox(view);
        assertEquals("我的收藏", ((TextView) form.findViewById(R.id.tv_song_list)).getText().toString());
        ((TextView) form.findViewById(R.id.et_music_name)).setText("晚风吹过");
        ((TextView) form.findViewById(R.id.et_money)).setText("5");
        ((ViewGroup) form.findViewById(R.id.labels_view)).getChildAt(1).performClick();
        form.findViewById(R.id.bt_save_upload).performClick();
        // This toast appears right after the tap; the success toast, named by the file, only
        // appears once the background upload ends.
        assertEquals("已添加到后台上传", toast());
        waitFor("upload", () -> toast().equals("晚风.mp3 上传成功"));

        // The server lists the name typed in the form, not the file name.
        assertEquals(Arrays.asList("晚风吹过"), myWorks());
    }

    /**
     * The form's checks in order; the upload failing on the way (the form has closed); a file gone before
     * sending; the back arrow.
     */
    @Test
    public void uploadFormChecks() throws IOException {
        File song = song("夜曲.mp3");
        MediaRows.add("夜曲", 90_000, song.getAbsolutePath(), 1);
        AppHost.loginBySmsCode(AppHost.newPhone());
        UploadMusicActivity form = Robolectric.buildActivity(UploadMusicActivity.class).setup().get();
        View view = form.getWindow().getDecorView();
        waitFor("categories", () -> ((ViewGroup) form.findViewById(R.id.labels_view)).getChildCount() > 0);
        View save = form.findViewById(R.id.bt_save_upload);
        TextView money = form.findViewById(R.id.et_money);

        // The checks run in a fixed order, and each message appears only after the fields before
        // it pass: name, singer (passes once a box is picked), coins, coin value, file, and then
        // the category choice.
        save.performClick();
        assertEquals("名称不能为空!", toast());
        ((TextView) form.findViewById(R.id.et_music_name)).setText("夜曲");
        save.performClick();
        assertEquals("歌手不能为空!", toast());
        pickBox(view);
        save.performClick();
        assertEquals("金币不能为空!", toast());
        // Price to message: 100 is above the maximum of 99, 05 and 0 are rejected as malformed,
        // and 99 passes, which moves on to the missing file.
        for (String[] price : new String[][]{{"100", "最高金币不能超过99"}, {"05", "请输入正确的金币"}, {"0", "请输入正确的金币"},
                {"99", "音乐文件不能为空"}}) {
            money.setText(price[0]);
            save.performClick();
            // price[0] is the assertion message, so a failure names the price that broke.
            assertEquals(price[0], price[1], toast());
        }
        pickFile(form, view, 0);
        save.performClick();
        assertEquals("未选择歌单", toast());
        ((ViewGroup) form.findViewById(R.id.labels_view)).getChildAt(0).performClick();
        assertFalse(form.isFinishing());

        // With the server stopped, the upload is accepted and then fails; finally restarts the
        // server so the rest of this test and later tests still have it.
        AppTestRunner.server().stop();
        try {
            save.performClick();
            assertEquals("已添加到后台上传", toast());
            // The form closes as soon as it hands the upload to the background.
            assertTrue(form.isFinishing());
            waitFor("failure", () -> toast().equals("夜曲.mp3 上传失败"));
        } finally {
            AppTestRunner.restartServer();
        }

        // A second form instance with every field filled is used to check only the file check at
        // send time.
        AppHost.loginBySmsCode(AppHost.newPhone());
        UploadMusicActivity again = Robolectric.buildActivity(UploadMusicActivity.class).setup().get();
        waitFor("categories", () -> ((ViewGroup) again.findViewById(R.id.labels_view)).getChildCount() > 0);
        ((TextView) again.findViewById(R.id.et_music_name)).setText("夜曲");
        ((TextView) again.findViewById(R.id.et_money)).setText("1");
        pickBox(again.getWindow().getDecorView());
        pickFile(again, again.getWindow().getDecorView(), 0);
        ((ViewGroup) again.findViewById(R.id.labels_view)).getChildAt(0).performClick();
        // The file is deleted after it was picked, so the existence check runs when the form is
        // saved, not when the file is picked.
        assertTrue(song.delete());
        again.findViewById(R.id.bt_save_upload).performClick();
        assertEquals("文件不存在", toast());

        UploadMusicActivity third = Robolectric.buildActivity(UploadMusicActivity.class).setup().get();
        // The back arrow finishes the form.
        third.findViewById(R.id.iv_back_local).performClick();
        assertTrue(third.isFinishing());
    }

    // ---- jobs 66 and 67 ---------------------------------------------------------------------------

    /** Job 66: 电脑上传 shows the upload page address with my uid; confirming copies it. */
    @Test
    public void computerUploadAddressCopied() {
        // The expected address ends with the logged-in uid as a query parameter.
        String uid = AppHost.loginBySmsCode(AppHost.newPhone());
        MainActivity main = AppHost.openMain();
        openSettled(main).getView().findViewById(R.id.ib_computer_upload).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String address = "https://pc.music-upload.example/#/?uid=" + uid;
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("请在电脑网页输入：" + address));

        dialog.findViewById(R.id.tv_sure).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Confirming copies the whole address to the clipboard.
        assertEquals(address, clipboard.getText().toString());
        assertEquals("已复制到剪切板", toast());
    }

    /**
     * Job 67: the contribution centre (its entry on 上传音乐 is hidden by the code; its handler opens it): box
     * categories, the rules page, and the same upload.
     */
    @Test
    public void contributionCentreUpload() throws IOException {
        MediaRows.add("投稿", 65_000, song("投稿.flac").getAbsolutePath(), 1);
        AppHost.loginBySmsCode(AppHost.newPhone());
        MainActivity main = AppHost.openMain();
        AuthorSettledFragment settled = openSettled(main);
        View entry = settled.getView().findViewById(R.id.ib_contribution_center);
        // performClick runs the handler even though the entry is gone from the layout.
        assertEquals(View.GONE, entry.getVisibility());
        entry.performClick();
        // The centre opens as a fragment inside the main activity, not as its own activity.
        View view = await(main, ContributionCenterFragment.class).getView();
        waitFor("categories", () -> ((ViewGroup) view.findViewById(R.id.labels_view)).getChildCount() > 0);
        assertTrue(AppHost.texts(view), AppHost.texts(view).startsWith("投稿条件检测"));
        assertTrue(AppHost.texts(view), AppHost.texts(view).contains("热门 | 夜店 | 运动 | 放松"));

        view.findViewById(R.id.tv_contribution_rule).performClick();
        Intent rules = shadowOf(main).getNextStartedActivity();
        assertEquals(UserAgentActivity.class.getName(), rules.getComponent().getClassName());
        // The rules page is opened with type "5".
        assertEquals("5", rules.getStringExtra("type"));

        // The main activity hosts the pane, so the scan is read from main's started intents.
        pickFile(main, view, 0);
        pickBox(view);
        ((TextView) view.findViewById(R.id.et_music_name)).setText("投稿作品");
        ((TextView) view.findViewById(R.id.et_money)).setText("12");
        ((ViewGroup) view.findViewById(R.id.labels_view)).getChildAt(0).performClick();
        view.findViewById(R.id.bt_save_upload).performClick();
        assertEquals("已添加到后台上传", toast());
        // A .flac file uploads the same way an mp3 does.
        waitFor("upload", () -> toast().equals("投稿.flac 上传成功"));
        assertEquals(Arrays.asList("投稿作品"), myWorks());
    }

    // ---- jobs 68 and 69 (screens nothing in the code opens: opened the way the app opens its panes) ----

    /** Job 68: 我的音乐: reviewed, under review, recommended; deleting a work. */
    @Test
    public void myUploadedMusic() throws IOException {
        AppHost.loginBySmsCode(AppHost.newPhone());
        try (TestEvents events = TestEvents.listen()) {
            // The work is uploaded through the API directly, and the test waits for its
            // EventUploadMusic before the screens open; closing events ends the listening.
            MusicApi.getInstance().uploadMusic(song("作品.mp3").getAbsolutePath(), "", "101", null, "我的作品", "3");
            events.await(EventUploadMusic.class);
        }
        MainActivity main = AppHost.openMain();
        MyMusicFragment mine = openPane(main, new MyMusicFragment());
        assertTrue(AppHost.texts(mine.getView()).startsWith("我的音乐 | 已审核 | 审核中 | 推荐"));
        View reviewed = await(main, ReviewFragment.class).getView();
        View under = await(main, UnReviewFragment.class).getView();
        // Both lists must finish loading: the end marker in the reviewed list and the empty marker
        // in the under-review list.
        waitFor("lists", () -> AppHost.texts(reviewed).contains("已经到底了") && AppHost.texts(under).contains("还没有数据哦"));
        assertTrue(AppHost.texts(reviewed), AppHost.texts(reviewed).contains("我的作品"));
        assertFalse(AppHost.texts(under), AppHost.texts(under).contains("我的作品"));

        mine.getView().findViewById(R.id.rb_recommend).performClick();
        MyRecommendFragment recommend = await(main, MyRecommendFragment.class);
        // The work shows at position 1 of the recommended list.
        View first = row(recommend.getView().findViewById(R.id.rv_review), 1);
        assertTrue(AppHost.texts(first), AppHost.texts(first).contains("我的作品"));
        first.findViewById(R.id.iv_recommend).performClick();
        // Recommending is not available and only shows this toast.
        assertEquals("敬请期待!", toast());
        first.findViewById(R.id.iv_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("确定要删除我的作品吗"));
        dialog.findViewById(R.id.tv_sure).performClick();
        waitFor("deleted", () -> toast().equals("删除成功"));
        assertFalse(AppHost.texts(recommend.getView()).contains("我的作品"));
        // After the delete the server lists no works.
        assertEquals(new ArrayList<String>(), myWorks());
    }

    /** Job 69: 我的专辑 → 新建专辑: the form with a cover from the gallery; the album shows under review. */
    @Test
    public void newAlbumForMyWorks() throws IOException {
        AppHost.loginBySmsCode(AppHost.newPhone());
        MainActivity main = AppHost.openMain();
        MyMusicAlbumFragment albums = openPane(main, new MyMusicAlbumFragment());
        // rb_recommend opens the new album tab here.
        albums.getView().findViewById(R.id.rb_recommend).performClick();
        View view = await(main, NewMusicAlbumFragment.class).getView();
        // Picks position 1 in each of the two category lists.
        row(view.findViewById(R.id.rv_category_cate), 1).performClick();
        row(view.findViewById(R.id.rv_category_cate2), 1).performClick();
        ((TextView) view.findViewById(R.id.et_music_name)).setText("夏日专辑");
        ((TextView) view.findViewById(R.id.et_singer_name)).setText("本人");
        ((TextView) view.findViewById(R.id.et_company)).setText("自制");
        ((TextView) view.findViewById(R.id.et_intro)).setText("夏天的歌");
        view.findViewById(R.id.bt_save_upload).performClick();
        // The cover is the only field still empty, so its check is the first to fail.
        assertEquals("封面不能为空", toast());

        view.findViewById(R.id.tv_selector_cover).performClick();
        popup().getContentView().findViewById(R.id.bt_photo_selected).performClick();
        // The gallery is opened for a result; the reply carries a file Uri as its data.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        View under = await(main, UnReviewAlbumFragment.class).getView();
        waitFor("under review", () -> AppHost.texts(under).contains("还没有数据哦"));
        // With the cover set, saving goes through.
        view.findViewById(R.id.bt_save_upload).performClick();
        waitFor("created", () -> toast().equals("创建成功"));

        // After creation the pager moves to page 1, the under-review list, where the new album
        // appears.
        assertEquals(1, ((ViewPager) albums.getView().findViewById(R.id.vp_review)).getCurrentItem());
        waitFor("album", () -> AppHost.texts(under).contains("夏日专辑"));
        // iv_more on the first row, then the confirm button, deletes the album.
        row(under.findViewById(R.id.rv_review), 0).findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitFor("deleted", () -> toast().equals("删除成功"));
        assertTrue(AppHost.texts(under), AppHost.texts(under).contains("还没有数据哦"));
    }

    // ---- job 103 ------------------------------------------------------------------------------------

    /**
     * Job 103: 选择文件 scans the media store: music of 30 s or more only; a file must exist and be mp3/flac; the
     * picked one is handed to the form. An empty scan says so.
     */
    @Test
    public void scanLocalMusicAndPick() throws IOException {
        String dir = RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath();
        // 29,999 ms is below the 30 s limit, so this row is dropped.
        MediaRows.add("短曲", 29_999, song("短曲.mp3").getAbsolutePath(), 1);
        // isMusic 0 is dropped.
        MediaRows.add("铃声", 60_000, song("铃声.mp3").getAbsolutePath(), 0);
        // A .wav row is listed; its format is checked only when it is tapped.
        MediaRows.add("录音", 60_000, song("录音.wav").getAbsolutePath(), 1);
        // The path of a file that was never written: listed, then rejected on tap.
        MediaRows.add("已删", 60_000, dir + "/已删.mp3", 1);
        // Exactly 30,000 ms is kept, and the upper-case .FLAC extension is accepted.
        MediaRows.add("半分钟", 30_000, song("半分钟.FLAC").getAbsolutePath(), 1);
        AppHost.loginBySmsCode(AppHost.newPhone());
        UploadMusicActivity form = Robolectric.buildActivity(UploadMusicActivity.class).setup().get();
        form.findViewById(R.id.tv_file_path).performClick();
        ScanLocalActivity scan = next(form, ScanLocalActivity.class);
        RecyclerView list = scan.findViewById(R.id.rv_local);
        // Waits until the list has laid out its first row.
        row(list, 0);
        // Three rows remain out of five: 录音, 已删 and 半分钟, in the provider's order.
        assertEquals("音乐选择 | 录音 | 本机 | 已删 | 本机 | 半分钟 | 本机", AppHost.texts(scan.getWindow().getDecorView()));

        row(list, 0).performClick();
        assertEquals("请上传MP3格式音频文件", toast());
        row(list, 1).performClick();
        assertEquals("文件不存在", toast());
        assertFalse(scan.isFinishing());
        row(list, 2).performClick();
        // Gives the scan time to hand the path back and finish.
        AppHost.idleFor(100);
        assertTrue(scan.isFinishing());
        // The path comes back as stored, with its case unchanged.
        assertEquals(dir + "/半分钟.FLAC", ((TextView) form.findViewById(R.id.tv_file_path)).getText().toString());

        // An empty cursor makes the next scan find nothing.
        MediaRows.rows = new MatrixCursor(MediaRows.COLUMNS);
        ScanLocalActivity empty = Robolectric.buildActivity(ScanLocalActivity.class).setup().get();
        waitFor("empty scan", () -> AppHost.texts(empty.getWindow().getDecorView()).contains("没扫描到歌曲"));
    }

    // ---- jobs 70-72 ---------------------------------------------------------------------------------

    /** Job 70: 潮图: categories, 推荐 (most viewed first) and 最新 (newest first), another category. */
    @Test
    public void pictureAlbumsByCategory() {
        MainActivity main = AppHost.openMain();
        main.findViewById(R.id.bt_shop).performClick();
        View pictures = await(main, PopularPictureFragment.class).getView();
        RecyclerView cates = pictures.findViewById(R.id.rv_pic_cate);
        // Waits until the category list has a second row.
        row(cates, 1);
        List<PopularPictureHotFragment> pages = new ArrayList<>();
        // Collects the pager's pages; the cast fails if PopularPictureFragment holds any other
        // child type. Page 0 is 推荐 and page 1 is 最新.
        for (Fragment f : find(main.getSupportFragmentManager().getFragments(), PopularPictureFragment.class)
                .getChildFragmentManager().getFragments()) {
            pages.add((PopularPictureHotFragment) f);
        }
        View hot = pages.get(0).getView();
        View newest = pages.get(1).getView();
        waitFor("hot", () -> AppHost.texts(hot).contains("已经到底了"));
        assertTrue(AppHost.texts(pictures), AppHost.texts(pictures).startsWith("潮图 | 现场 | 写真 | 推荐 | 最新"));
        // Under 推荐 the album with 5 pictures is listed first.
        assertTrue(AppHost.texts(hot), AppHost.texts(hot).contains("5张 | Livehouse之夜 | 阿木 | 7张 | 夏日音乐节 | DJ小北"));

        pictures.findViewById(R.id.rb_new).performClick();
        waitFor("newest", () -> AppHost.texts(newest).contains("已经到底了"));
        // Under 最新 the same two albums appear in the reverse order.
        assertTrue(AppHost.texts(newest), AppHost.texts(newest).contains("7张 | 夏日音乐节 | DJ小北 | 5张 | Livehouse之夜 | 阿木"));

        // The second category narrows the newest page to its own albums.
        row(cates, 1).performClick();
        waitFor("写真", () -> AppHost.texts(newest).contains("林夏写真集"));
        assertFalse(AppHost.texts(newest).contains("夏日音乐节"));
    }

    /**
     * Job 71: an album's pictures by day; select mode (its 批量下载 entry shows once the pictures are in),
     * pictures tapped in and out, download into my picture dir, select all, skipping the files already
     * there.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void albumPicturesBatchDownload() {
        String uid = AppHost.loginBySmsCode(AppHost.newPhone());
        // Granting storage first lets the download run with no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View details = openFirstPictureAlbum();
        assertEquals("Livehouse之夜 | 批量下载 | 2024-05-12 | 2024-05-11 | 2024-05-10", AppHost.texts(details));

        // Enters select mode.
        details.findViewById(R.id.tv_title_view_right).performClick();
        RecyclerView pictures = details.findViewById(R.id.recycler_view_picture);
        // Taps toggle a picture: row 1 in, row 2 in, row 1 out, which leaves one picture selected.
        row(pictures, 1).performClick();
        row(pictures, 2).performClick();
        row(pictures, 1).performClick();
        assertTrue(AppHost.texts(details), AppHost.texts(details).startsWith("取消 | 已选(1)张 | 全选"));
        details.findViewById(R.id.ll_download).performClick();
        File dir = new File(CacheFiles.getDownloadPicDir(uid));
        waitFor("done", () -> "下载完成".equals(toast()));
        // Only the picture from row 2 is saved, as photo_3_2.png.
        assertEquals(Arrays.asList("photo_3_2.png"), Arrays.asList(dir.list()));

        // Select all marks all 5 pictures.
        details.findViewById(R.id.tv_title_view_right2).performClick();
        assertTrue(AppHost.texts(details), AppHost.texts(details).startsWith("取消 | 已选(5)张 | 全选"));
        details.findViewById(R.id.ll_download).performClick();
        // The picture already saved is removed from the batch, so 4 new files join it for 5 in
        // all.
        assertEquals("已去除下载过的1张", toast());
        waitFor("5 pictures", () -> dir.list().length == 5);
        waitFor("done", () -> toast().equals("下载完成"));
        details.findViewById(R.id.ll_download).performClick();
        // A third download finds nothing left to save.
        assertEquals("已全部下载过", toast());
    }

    /** Job 72: a picture full screen, swiped, the shown one downloaded, then shared. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fullScreenPictureDownloadAndShare() {
        String uid = AppHost.loginBySmsCode(AppHost.newPhone());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View details = openFirstPictureAlbum();
        row(details.findViewById(R.id.recycler_view_picture), 1).performClick();
        // The details pane lives in the main activity, which starts the full-screen viewer.
        ImageActivity image = next((Activity) details.getContext(), ImageActivity.class);
        View screen = image.getWindow().getDecorView();
        assertEquals("1/2 | 保存 | 分享", AppHost.texts(screen));

        ((ViewPager) image.findViewById(R.id.vp)).setCurrentItem(1);
        assertEquals("2/2 | 保存 | 分享", AppHost.texts(screen));
        image.findViewById(R.id.ll_download).performClick();
        File dir = new File(CacheFiles.getDownloadPicDir(uid));
        waitFor("download", () -> toast().equals("下载完成"));
        // The shown picture is saved under the same name the batch download used for it.
        assertEquals(Arrays.asList("photo_3_2.png"), Arrays.asList(dir.list()));
        image.findViewById(R.id.ll_download).performClick();
        // The second download of the same picture is refused.
        assertEquals("已下载过", toast());

        image.findViewById(R.id.ll_share).performClick();
        assertTrue(popup().isShowing());
        // Sharing opens a popup with the share options.
        assertTrue(popup().getContentView().findViewById(R.id.ll_wechat).isShown());
    }

    /** Downloading a picture needs a login, then the storage permission. */
    @Test
    public void pictureDownloadNeedsLoginAndStorage() {
        // A one-picture list served by the test server on its current port.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class)
                .putExtra("list", new ArrayList<>(Arrays.asList(
                        "http://127.0.0.1:" + AppTestRunner.server().port() + "/img/photo_1_1.png")));
        ImageActivity image = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        image.findViewById(R.id.ll_download).performClick();
        // Without a login the download stops and the login screen opens.
        assertEquals("请先登录", toast());
        // The login start is read from the application's shadow.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        String uid = AppHost.loginBySmsCode(AppHost.newPhone());
        image.findViewById(R.id.ll_download).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(image).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // The permission answer is delivered by calling the callback directly with a denial.
        image.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请打开储存权限", toast());
        // A denial saves nothing into the user's picture dir.
        assertEquals(0, new File(CacheFiles.getDownloadPicDir(uid)).list().length);
    }

    // ---- helpers ------------------------------------------------------------------------------------

    /** Idles the main looper, moving its clock on, until the condition holds (10 s). */
    private static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time, since the loop both moves looper time and sleeps.
        long end = System.currentTimeMillis() + TestEvents.TIMEOUT_MS;
        // The condition is checked before any idling, so a condition that already holds returns at
        // once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Each round moves the looper clock 50 ms and runs whatever is due, then sleeps 20 ms
            // so other threads can post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Depth-first search: a fragment is checked before its children, and the first match that has
     * a view wins.
     */
    private static <T extends Fragment> T find(List<Fragment> list, Class<T> type) {
        for (Fragment f : list) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
            // Only added fragments are searched inside, because getChildFragmentManager throws on
            // a fragment that is not attached.
            T inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static <T extends Fragment> T await(FragmentActivity activity, Class<T> type) {
        waitFor(type.getSimpleName(), () -> find(activity.getSupportFragmentManager().getFragments(), type) != null);
        // Searched again after the wait, since the lambda cannot return the match.
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    private static View row(RecyclerView list, int position) {
        // findViewByPosition only returns laid-out views, so a position that is never laid out
        // runs into the timeout.
        waitFor("row " + position, () -> list.getLayoutManager() != null
                && list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The text of the app's toast last shown (CustomToast shows it in a view of its own). */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns an empty string when no toast has been shown, so callers can call equals on the
        // result.
        return toast == null ? "" : ((TextView) toast.getView().findViewById(R.id.tvCustomToast)).getText().toString();
    }

    private static PopupWindow popup() {
        // The latest popup window the application shadow recorded.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Creates the activity the screen started last, as the system would. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the next started intent, checks its class and builds the activity from it with
        // setup.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Me tab → 入驻 → 上传音乐. */
    private static AuthorSettledFragment openSettled(MainActivity main) {
        main.findViewById(R.id.bt_me).performClick();
        // Runs the tab switch so the 入驻 button is there to click.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btn_me_settled).performClick();
        return await(main, AuthorSettledFragment.class);
    }

    /** Slides a pane in the way the app's screens open theirs. */
    private static <T extends BaseFragment> T openPane(MainActivity main, T pane) {
        // The pane is only opened through these two events, posted in this order.
        EventBus.getDefault().post(new EventInterFragmentShow(0));
        EventBus.getDefault().post(new EventOpenMainSliding(null, pane));
        // The cast holds because pane is a T.
        @SuppressWarnings("unchecked") Class<T> type = (Class<T>) pane.getClass();
        return await(main, type);
    }

    /** 潮图 → the first album of 推荐: its details pane, loaded. */
    private static View openFirstPictureAlbum() {
        MainActivity main = AppHost.openMain();
        main.findViewById(R.id.bt_shop).performClick();
        // The first album in the 推荐 list.
        row(await(main, PopularPictureHotFragment.class).getView().findViewById(R.id.rv_picture_hot), 0).performClick();
        View details = await(main, PopularPictureHotDetailsFragment.class).getView();
        // Waits for the second picture row, so the caller gets a pane that has loaded.
        row(details.findViewById(R.id.recycler_view_picture), 1);
        return details;
    }

    /** Taps 选择文件 on the form, then the scanned song at the position. */
    private static void pickFile(Activity host, View form, int position) {
        form.findViewById(R.id.tv_file_path).performClick();
        ScanLocalActivity scan = next(host, ScanLocalActivity.class);
        row(scan.findViewById(R.id.rv_local), position).performClick();
        // Tapping a song must close the scan.
        assertTrue(scan.isFinishing());
    }

    /** Taps 所属歌单 and the user's first box in the popup. */
    private static void pickBox(View form) {
        form.findViewById(R.id.tv_song_list).performClick();
        // Position 1 of the popup's list holds the user's first box.
        row(popup().getContentView().findViewById(R.id.recyclerView), 1).performClick();
    }

    /** The names of my published works, as the server lists them. */
    private static List<String> myWorks() {
        List<String> names = new ArrayList<>();
        // Listening starts before the request, so the EventMyMusic reply is not missed.
        try (TestEvents events = TestEvents.listen()) {
            MusicApi.getInstance().loadMyMusic("1", "test", false, 1);
            for (MyReviewMusic music : events.await(EventMyMusic.class).getListReView()) {
                names.add(music.getName());
            }
        }
        return names;
    }

    /** A small audio file in the app's files dir, as a phone holds one. */
    private static File song(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 13 bytes, the same size MediaRows.add records for every row.
            out.write(new byte[]{'I', 'D', '3', 4, 0, 0, 0, 0, 0, 0, 1, 2, 3});
        }
        return file;
    }

    /** A picture the gallery hands back. */
    private static File picture() throws IOException {
        // Every call overwrites the same cover.jpg.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cover.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8×8 bitmap saved as JPEG at quality 90.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
