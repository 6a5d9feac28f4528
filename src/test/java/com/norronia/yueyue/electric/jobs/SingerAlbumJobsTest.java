/*
 * Robolectric UI tests drive MainActivity against the test server by clicking real views, and
 * check singer lists, singer and user pages, albums and boxes, the song "more" popup, collections
 * and fans. The static helpers at the top carry every test: waitFor moves the paused main looper
 * on in 50 ms steps until a condition holds or TestEvents.TIMEOUT_MS of wall time passes, shown
 * walks nested fragment managers for a fragment that has a view, and row scrolls a RecyclerView
 * until a row contains a text. Where an API call has no visible result, tests open a TestEvents
 * listener before the call and await the matching event class. The two server-down tests restart
 * the server in finally blocks, so later tests find it running.
 */
package com.norronia.yueyue.electric.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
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
import com.norronia.yueyue.electric.activity.download.DownloadActivity;
import com.norronia.yueyue.electric.api.AccountApi;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.entity.event_bus.download.EventMusicDownload;
import com.norronia.yueyue.electric.entity.event_bus.fans_attention.EventAttention;
import com.norronia.yueyue.electric.entity.event_bus.login.EventGetPhoneCode;
import com.norronia.yueyue.electric.entity.event_bus.login.EventLogin;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventAddMusicToBox;
import com.norronia.yueyue.electric.fragment.fragment.MeFragment;
import com.norronia.yueyue.electric.fragment.fragment.comment.CommentFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.album.AlbumFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.library.SingerListFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.SingerFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.inter.MoreFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.inter.RecordingFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.inter.SingerHomeFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.inter.SingerOpusFragment;
import com.norronia.yueyue.electric.fragment.fragment.me.attention.inter.DjFragment;
import com.norronia.yueyue.electric.fragment.fragment.me.collection.MyCollectFragment;
import com.norronia.yueyue.electric.fragment.fragment.play.PlayFragment;
import com.norronia.yueyue.electric.service.MusicPlayService;
import com.norronia.yueyue.electric.util.DeviceIdUtils;
import com.norronia.yueyue.electric.widget.image.PhotoPreviewDialog;
import com.norronia.yueyue.electric.widget.popup.CommonMusicPopupWindow;
import com.norronia.yueyue.electric.widget.popup.SharePopupWindow;
import com.norronia.yueyue.electric.widget.popup.ShowSelectedBoxPopup;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Jobs 21-27, 59, 61, 62: singers, users' pages, albums, music boxes, follows and collections. */
@RunWith(AppTestRunner.class)
public class SingerAlbumJobsTest {

    // ---- helpers: waiting with the main looper's clock moving, finding what is shown ------------

    /** Idles the main looper, moving its clock on (delayed posts, pane animations), until the condition holds. */
    private static void waitFor(String what, BooleanSupplier condition) {
        // The deadline uses wall time, not the looper's clock, because idleFor pushes the looper's
        // clock ahead faster than real time.
        long end = System.currentTimeMillis() + TestEvents.TIMEOUT_MS;
        // The condition is checked before any idling, so a condition that already holds returns at
        // once without moving the clock.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Each round runs whatever falls due in the next 50 ms of looper time, such as delayed
            // posts and animation frames. The 20 ms sleep gives work on other threads time to
            // finish before the next check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Each round sleeps at least 20 ms and idles 50 ms, so a 400 ms pause runs at most about 20
     * rounds and moves the looper's clock by up to about 1000 ms.
     */
    private static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor("time", () -> System.currentTimeMillis() >= end);
    }

    /** The fragment of the type that has a view, searched through every fragment manager, or null. */
    private static <T extends Fragment> T shown(List<Fragment> fragments, Class<T> type) {
        // Depth first: a fragment is checked before its children, and the first match in list
        // order wins.
        for (Fragment f : fragments) {
            // A fragment still held by a manager but without a view does not count as shown.
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
            // The isAdded check keeps getChildFragmentManager from being called on an unattached
            // fragment, where it throws.
            T inner = f.isAdded() ? shown(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        // Null here is what the "closed" waits look for.
        return null;
    }

    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        return shown(activity.getSupportFragmentManager().getFragments(), type);
    }

    /** Waits for the fragment to open and its panel to slide in. */
    private static <T extends Fragment> T opened(FragmentActivity activity, Class<T> type) {
        // The fragment is looked up again after the 400 ms slide-in pause rather than reusing the
        // first match, so the caller gets whatever instance is shown once the transition has run.
        waitFor(type.getSimpleName(), () -> shown(activity, type) != null);
        pause(400);
        return shown(activity, type);
    }

    private static String texts(Fragment fragment) {
        // Every text assertion compares against this AppHost.texts output, so expected strings
        // must match its form.
        return AppHost.texts(fragment.getView());
    }

    private static void waitForText(Fragment fragment, String text) {
        // Content arrives from the server after a fragment opens, so callers wait for a known text
        // before asserting.
        waitFor("\"" + text + "\" in " + fragment.getClass().getSimpleName(), () -> texts(fragment).contains(text));
    }

    /** The list row (laid out after scrolling to it) whose texts contain the text. */
    private static View row(RecyclerView list, String text) {
        // The lambda cannot assign a local variable, so a one-slot array carries the found row
        // out.
        View[] found = new View[1];
        waitFor("row \"" + text + "\"", () -> {
            // Every check rescans from position 0 and re-reads the item count, so rows loaded
            // during the scan are included. A list whose adapter is still null simply fails that
            // check.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                // findViewByPosition only returns attached child views, so each position is first
                // scrolled into view and laid out by a short idle.
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                View row = list.getLayoutManager().findViewByPosition(i);
                if (row != null && AppHost.texts(row).contains(text)) {
                    found[0] = row;
                    return true;
                }
            }
            return false;
        });
        // This is never null: waitFor only returns once the lambda has stored a row, and otherwise
        // throws.
        return found[0];
    }

    private static RecyclerView list(Fragment fragment, int id) {
        // Throws a NullPointerException if the fragment has no view. The generic findViewById
        // infers RecyclerView from the return type.
        return fragment.getView().findViewById(id);
    }

    /** The text of the latest toast (the app's CustomToast shows its own view). */
    private static String toast() {
        // This is the latest toast since the last ShadowToast.reset, or null if none has been
        // shown.
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast whose view lacks tvCustomToast falls back to the text the shadow recorded.
        TextView custom = toast.getView() == null ? null : toast.getView().findViewById(R.id.tvCustomToast);
        return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Clicks the view and waits for the toast. */
    private static void clickForToast(View view, String expected) {
        // Resetting first stops an earlier toast with the same text, such as a second "关注成功" in
        // one test, from satisfying the wait.
        ShadowToast.reset();
        view.performClick();
        // The latest-toast part of the failure message is read once, right after the click, not
        // when the wait times out.
        waitFor("toast " + expected + " (latest: " + toast() + ")", () -> expected.equals(toast()));
    }

    private static PopupWindow popup() {
        // Callers read this right after the click that opens a popup, so the latest popup is that
        // one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Opens the song row's "more" popup and waits until it is on screen: its ButterKnife clicks are debounced by a
     * flag that a click before the popup's first layout would leave set.
     */
    private static PopupWindow more(RecyclerView list, String song) {
        row(list, song).findViewById(R.id.iv_more).performClick();
        return onScreen(popup());
    }

    private static PopupWindow onScreen(PopupWindow popup) {
        // The popup counts as on screen once its content view is attached and has a non-zero
        // width, meaning it has been laid out.
        waitFor("popup on screen", () -> popup.getContentView().isAttachedToWindow()
                && popup.getContentView().getWidth() > 0);
        return popup;
    }

    /** Logs an existing user in again by SMS code, as the login screen does. */
    private static void loginAgain(String phone) {
        // The listener is opened before the calls so their events cannot be missed.
        // Try-with-resources closes it.
        try (TestEvents events = TestEvents.listen()) {
            AccountApi.getInstance().sendPhoneCode(phone, 0);
            // The SMS code is taken from the event instead of a message, and then passed to login.
            String code = events.await(EventGetPhoneCode.class).getCode();
            AccountApi.getInstance().login(phone, null, DeviceIdUtils.getDeviceId(RuntimeEnvironment.getApplication()),
                    code, 0, false);
            // Status 0 is the only login result this helper accepts.
            assertEquals(0, events.await(EventLogin.class).getStatus());
        }
    }

    private static MeFragment meTab(MainActivity main) {
        main.findViewById(R.id.bt_me).performClick();
        MeFragment me = opened(main, MeFragment.class);
        // Callers read the user name from this view, so the helper waits until the Me content with
        // this label is shown.
        waitForText(me, "编辑资料");
        return me;
    }

    /** Back, as the user presses it: first the player panel if a play opened it, then the fragment. */
    private static void back(MainActivity main, Class<? extends Fragment> closing) {
        SlidingUpPanelLayout player = main.findViewById(R.id.sup_layout);
        // After a play, the player panel may still be sliding. Back is only decided once it rests
        // expanded or collapsed.
        waitFor("player panel settled", () -> player.getPanelState() == PanelState.EXPANDED
                || player.getPanelState() == PanelState.COLLAPSED);
        // An expanded player takes the first back press and only collapses, so the fragment needs
        // a second press.
        if (player.getPanelState() == PanelState.EXPANDED) {
            main.onBackPressed();
            waitFor("player panel collapsed", () -> player.getPanelState() == PanelState.COLLAPSED);
        }
        main.onBackPressed();
        // The fragment counts as closed when no instance of the class has a view.
        waitFor(closing.getSimpleName() + " closed", () -> shown(main, closing) == null);
    }

    /** Home's recommended album 霓虹之夜 (DJ小北's). */
    private static AlbumFragment openHomeAlbum(MainActivity main) {
        row(main.findViewById(R.id.rv_home_album_recommend), "霓虹之夜").performClick();
        AlbumFragment album = opened(main, AlbumFragment.class);
        // 城市霓虹 appearing shows that the album's tracks have loaded.
        waitForText(album, "城市霓虹");
        return album;
    }

    // ---- one test a job ---------------------------------------------------------------------------

    /** Job 21: follow and unfollow from the DJ list; the singer's page shows the follow. */
    @Test
    public void singerListFollowsAndUnfollows() {
        // The 关注 label checked below shows the new user starts out not following 林夏.
        AppHost.loginBySmsCode(AppHost.newPhone());
        MainActivity main = AppHost.openMain();
        main.findViewById(R.id.home_recommend_dj).performClick();
        SingerListFragment singers = opened(main, SingerListFragment.class);
        RecyclerView rows = list(singers, R.id.rv_singer_list);
        assertTrue(AppHost.texts(row(rows, "林夏")).contains("唱给夏天的歌 | 关注"));

        clickForToast(row(rows, "林夏").findViewById(R.id.tv_fans_follow), "关注成功");
        // The row is found again after the click, because the adapter may have rebound it. Its
        // label now ends with 已关注.
        assertTrue(AppHost.texts(row(rows, "林夏")).endsWith("已关注"));
        row(rows, "林夏").performClick();
        SingerFragment singer = opened(main, SingerFragment.class);
        // The singer's own page must show the same follow state as the list.
        waitForText(singer, "个性签名：唱给夏天的歌 | 已关注");
        back(main, SingerFragment.class);

        // Unfollowing from the same row turns the label back to 关注.
        clickForToast(row(rows, "林夏").findViewById(R.id.tv_fans_follow), "取关成功");
        assertTrue(AppHost.texts(row(rows, "林夏")).endsWith("| 关注"));
    }

    /** Job 22: a singer's page: info and counts, public boxes, works tab, avatar preview, follow, share. */
    @Test
    public void singerPageShowsInfoBoxesAndWorks() {
        AppHost.loginBySmsCode(AppHost.newPhone());
        MainActivity main = AppHost.openMain();
        row(main.findViewById(R.id.rv_library_news), "DJ小北").performClick();
        SingerFragment singer = opened(main, SingerFragment.class);
        // "歌曲 6" shows the counts have loaded before the page text is read.
        waitForText(singer, "歌曲 6");
        String page = texts(singer);
        assertTrue(page, page.startsWith("DJ小北 | 关注 ") && page.contains(" | 粉丝 "));
        assertTrue(page, page.contains("个性签名：专注电音与派对舞曲的DJ | 关注 | 主页 | 作品"));
        assertTrue(page, page.contains(" | 我的收藏 | ") && page.contains(" | 夜店必备 | "));
        // The works child fragment already has a view before its tab is selected, so it can be
        // looked up here.
        SingerOpusFragment works = shown(main, SingerOpusFragment.class);
        singer.getView().findViewById(R.id.rb_album).performClick();
        assertTrue(texts(works).contains("歌曲 6 | 更多 > | 派对开始 | DJ小北"));
        // The "专辑 1" row holds the album list, which includes 霓虹之夜.
        assertTrue(AppHost.texts(row(list(works, R.id.rv_singer_hot), "专辑 1")).contains("霓虹之夜"));

        singer.getView().findViewById(R.id.iv_singer_path).performClick();
        // The avatar preview is a dialog. It is dismissed so later clicks reach the page.
        waitFor("avatar preview", () -> ShadowDialog.getLatestDialog() instanceof PhotoPreviewDialog);
        ShadowDialog.getLatestDialog().dismiss();

        clickForToast(singer.getView().findViewById(R.id.tv_fans_follow), "关注成功");
        // On this page the follow button's own text changes, not a row text.
        assertEquals("已关注", ((TextView) singer.getView().findViewById(R.id.tv_fans_follow)).getText().toString());

        // The iv_goto_play button opens a SharePopupWindow here.
        singer.getView().findViewById(R.id.iv_goto_play).performClick();
        assertTrue(popup() instanceof SharePopupWindow);
        popup().dismiss();

        // rb_hot shows the home tab, whose public boxes also open in AlbumFragment.
        singer.getView().findViewById(R.id.rb_hot).performClick();
        row(list(shown(main, SingerHomeFragment.class), R.id.rv_singer_hot), "夜店必备").performClick();
        AlbumFragment box = opened(main, AlbumFragment.class);
        waitForText(box, "夜店必备 | DJ小北 | 今夜不眠 100% 燃");
    }

    /** Job 23: all of a singer's songs (newest / most played, play one) and albums (open one). */
    @Test
    public void singerAllSongsAndAlbums() {
        // No login here: browsing a singer's songs and albums works for a guest.
        MainActivity main = AppHost.openMain();
        row(main.findViewById(R.id.rv_library_news), "DJ小北").performClick();
        SingerFragment singer = opened(main, SingerFragment.class);
        waitForText(singer, "歌曲 6");
        singer.getView().findViewById(R.id.rb_album).performClick();
        RecyclerView works = list(shown(main, SingerOpusFragment.class), R.id.rv_singer_hot);
        // Clicking the "歌曲 6" header row opens MoreFragment on the song list.
        row(works, "歌曲 6").performClick();
        MoreFragment songs = opened(main, MoreFragment.class);
        waitForText(songs, "歌曲 | 单曲 | 专辑 | 下拉刷新 | 城市霓虹");
        songs.getView().findViewById(R.id.rb_album).performClick();
        // Child fragment 1 is the list the rb_album button brings up. The test expects it sorted
        // by most played.
        RecyclerView hot = list(songs.getChildFragmentManager().getFragments().get(1), R.id.rv_relative);
        assertTrue(AppHost.texts(hot).startsWith("派对开始 | DJ小北 | ")); // most played first
        row(hot, "心跳节拍").performClick();
        waitFor("playing 心跳节拍", () -> MusicPlayService.instance.getCurrentMusic() != null
                && "心跳节拍".equals(MusicPlayService.instance.getCurrentMusic().getName()));
        // Playing one song from the list queues all six.
        assertEquals(6, MusicPlayService.instance.getPlayList().size());
        // back() closes the player that the play opened before it closes MoreFragment.
        back(main, MoreFragment.class);

        // The album image in the "专辑 1" row opens MoreFragment in album mode.
        row(works, "专辑 1").findViewById(R.id.imv_singer_album).performClick();
        MoreFragment albums = opened(main, MoreFragment.class);
        waitForText(albums, "专辑 | 单曲 | 专辑 | 下拉刷新 | 霓虹之夜 | DJ小北 | 6首");
        row(list(albums, R.id.rv_daily_album_inter), "霓虹之夜").performClick();
        AlbumFragment album = opened(main, AlbumFragment.class);
        waitForText(album, "霓虹之夜 | DJ小北 | 城市夜晚的电子之声");
    }

    /** Job 59: my own homepage from the drawer's name row; its back button closes it. */
    @Test
    public void ownHomepageFromTheDrawer() {
        AppHost.loginBySmsCode(AppHost.newPhone());
        MainActivity main = AppHost.openMain();
        MeFragment me = meTab(main);
        String name = ((TextView) me.getView().findViewById(R.id.tv_user_name)).getText().toString();
        me.getView().findViewById(R.id.iv_menu).performClick();
        // Lets the drawer slide open before its name row is clicked.
        pause(500);
        main.findViewById(R.id.ll_slideing_name).performClick();
        SingerFragment own = opened(main, SingerFragment.class);
        // A new user has zero follows and fans and the default signature.
        waitForText(own, name + " | 关注 0 | 粉丝 0 | 个性签名：这个人很赖,什么都没有留下。");
        // The page's own back button closes it, without onBackPressed.
        own.getView().findViewById(R.id.iv_back_local).performClick();
        waitFor("own page closed", () -> shown(main, SingerFragment.class) == null);
    }

    /** Job 24 (and 59): my homepage from Me; its 最近播放 and 喜欢 list what I played and liked, 下载 my downloads. */
    @Test
    public void myHomepageListsWhatIPlayedAndLiked() {
        AppHost.loginBySmsCode(AppHost.newPhone());
        MainActivity main = AppHost.openMain();
        AlbumFragment album = openHomeAlbum(main);
        row(list(album, R.id.rv_singer_hot), "城市霓虹").performClick();
        TextView like = main.findViewById(R.id.iv_play_zan);
        // The test waits until the player shows the song, so the like applies to it.
        waitFor("城市霓虹 in the player", () -> AppHost.texts(shown(main, PlayFragment.class).getView()).contains("城市霓虹"));
        like.performClick();
        waitFor("liked", () -> "已点赞".equals(like.getText().toString()));
        back(main, AlbumFragment.class);

        MeFragment me = meTab(main);
        String name = ((TextView) me.getView().findViewById(R.id.tv_user_name)).getText().toString();
        me.getView().findViewById(R.id.iv_header).performClick();
        SingerFragment own = opened(main, SingerFragment.class);
        waitForText(own, name + " | 关注 0 | 粉丝 0 | 个性签名：这个人很赖,什么都没有留下。");
        // Following yourself is refused with a toast.
        clickForToast(own.getView().findViewById(R.id.tv_fans_follow), "不能关注自己");

        // The three icons, expected texts and RecordingFragment opens line up by index. 下载 is
        // empty because nothing was downloaded.
        int[] icons = {R.id.iv_singer_history, R.id.iv_singer_like, R.id.iv_singer_download};
        String[] shows = {"历史 | 下拉刷新 | 播放全部 | 城市霓虹 | DJ小北", "喜欢 | 下拉刷新 | 播放全部 | 城市霓虹 | DJ小北",
                "下载 | 下拉刷新 | 播放全部 | 还没有数据哦"};
        for (int i = 0; i < icons.length; i++) {
            own.getView().findViewById(icons[i]).performClick();
            RecordingFragment records = opened(main, RecordingFragment.class);
            waitForText(records, shows[i]);
            // Each list is closed so the next icon is clicked on the own page.
            back(main, RecordingFragment.class);
        }
    }

    /** Job 25: an album: play one, play all, batch download, its owner's page. */
    @Test
    public void albumPlaysDownloadsAndOpensItsOwner() {
        AppHost.loginBySmsCode(AppHost.newPhone());
        MainActivity main = AppHost.openMain();
        AlbumFragment album = openHomeAlbum(main);
        assertTrue(texts(album).startsWith("霓虹之夜 | DJ小北 | 城市夜晚的电子之声 | 收藏 | 播放全部 | 下拉刷新 | 城市霓虹"));
        row(list(album, R.id.rv_singer_hot), "心跳节拍").performClick();
        // Waits by music id for the tapped song to become current. The whole album of six is the
        // queue.
        waitFor("playing 心跳节拍", () -> MusicPlayService.instance.isCurrent("4"));
        assertEquals(6, MusicPlayService.instance.getPlayList().size());

        album.getView().findViewById(R.id.ll_play_all).performClick();
        // Play all restarts at index 0 with the first track.
        waitFor("playing from the first", () -> MusicPlayService.instance.getPlayIndex() == 0
                && "城市霓虹".equals(MusicPlayService.instance.getCurrentMusic().getName()));

        album.getView().findViewById(R.id.iv_download).performClick();
        // Batch download starts DownloadActivity. The shadow's next started activity is checked;
        // it is not launched.
        assertEquals(DownloadActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The owner image opens the album owner's page.
        album.getView().findViewById(R.id.iv_singer_path).performClick();
        SingerFragment owner = opened(main, SingerFragment.class);
        waitForText(owner, "DJ小北 | 关注 ");
    }

    /** Job 27: the song "more" popup: singer header and follow, next, add to box, download, comment, share. */
    @Test
    public void songMorePopup() {
        AppHost.loginBySmsCode(AppHost.newPhone());
        // The write permission is granted so the download step below goes ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = AppHost.openMain();
        AlbumFragment album = openHomeAlbum(main);
        RecyclerView tracks = list(album, R.id.rv_singer_hot);

        PopupWindow more = more(tracks, "星河漫游");
        assertTrue(more instanceof CommonMusicPopupWindow);
        // The singer header fills in asynchronously after the popup shows.
        waitFor("singer header", () -> AppHost.texts(more.getContentView()).startsWith("DJ小北 | 作品 6 人气 "));
        clickForToast(more.getContentView().findViewById(R.id.tv_fans_follow), "关注成功");
        assertTrue(AppHost.texts(more.getContentView()).contains("已关注 | 下一首"));
        clickForToast(more.getContentView().findViewById(R.id.bt_next_play), "已添加到播放列表");
        List<?> queue = MusicPlayService.instance.getPlayList();
        // "Next" places the song right after the current index. Math.max turns index -1 (nothing
        // playing) into 0, so index 2 checks position 3 and index -1 checks position 0.
        assertEquals("星河漫游", ((BaseMusic) queue.get(Math.max(0, MusicPlayService.instance.getPlayIndex() + 1))).getName());

        // Each action is started from a freshly opened popup from the row.
        more(tracks, "星河漫游").getContentView().findViewById(R.id.bt_collection).performClick();
        // The box chooser is a second popup, found as the latest one.
        PopupWindow boxes = onScreen(popup());
        assertTrue(boxes instanceof ShowSelectedBoxPopup);
        // The listener covers both the add-to-box and the download request, which leave no toast
        // to wait for.
        try (TestEvents events = TestEvents.listen()) {
            row(boxes.getContentView().findViewById(R.id.recyclerView), "我的收藏").performClick();
            events.await(EventAddMusicToBox.class);

            more(tracks, "星河漫游").getContentView().findViewById(R.id.bt_download).performClick();
            assertEquals("3", events.await(EventMusicDownload.class).getMusic_id()); // the price asked for 星河漫游
        }

        // Share and comment each use a new "more" popup as well.
        more(tracks, "星河漫游").getContentView().findViewById(R.id.bt_share).performClick();
        assertTrue(popup() instanceof SharePopupWindow);
        popup().dismiss();

        more(tracks, "星河漫游").getContentView().findViewById(R.id.bt_comment).performClick();
        waitForText(opened(main, CommentFragment.class), "星河漫游");
    }

    /** Jobs 26 and 62: collect an album, someone's box and a song; my collections list them; uncollect. */
    @Test
    public void collectionsShowInMyCollections() {
        AppHost.loginBySmsCode(AppHost.newPhone());
        MainActivity main = AppHost.openMain();
        AlbumFragment album = openHomeAlbum(main);
        // Collecting the album turns its label into 已收藏.
        clickForToast(album.getView().findViewById(R.id.iv_play_collection), "收藏成功");
        assertTrue(texts(album).contains("城市夜晚的电子之声 | 已收藏"));
        // Adds 派对开始 to the user's box 我的收藏, waiting for the add event.
        more(list(album, R.id.rv_singer_hot), "派对开始").getContentView().findViewById(R.id.bt_collection).performClick();
        try (TestEvents events = TestEvents.listen()) {
            row(onScreen(popup()).getContentView().findViewById(R.id.recyclerView), "我的收藏").performClick();
            events.await(EventAddMusicToBox.class);
        }
        back(main, AlbumFragment.class);

        // 晨跑节奏 from the home hot list is another user's box, collected in the same way.
        row(main.findViewById(R.id.rv_home_hot_song_list), "晨跑节奏").performClick();
        AlbumFragment box = opened(main, AlbumFragment.class);
        waitForText(box, "晨跑节奏 | 林夏 | 清晨跑步的好伙伴 | 收藏");
        clickForToast(box.getView().findViewById(R.id.iv_play_collection), "收藏成功");
        back(main, AlbumFragment.class);

        MeFragment me = meTab(main);
        View favourites = row(me.getView().findViewById(R.id.rv_my_song_list), "我的收藏");
        // My box now counts the single song added above.
        assertTrue(AppHost.texts(favourites).contains("1首歌曲"));
        favourites.performClick(); // my own box (job 25)
        AlbumFragment own = opened(main, AlbumFragment.class);
        waitForText(own, "派对开始 | DJ小北");
        back(main, AlbumFragment.class);
        me.getView().findViewById(R.id.fl_me_collection).performClick();
        MyCollectFragment collections = opened(main, MyCollectFragment.class);
        // The tab fragments are fetched once. Tabs 0, 1 and 2 are checked for the song, the box
        // and the album.
        List<Fragment> tabs = collections.getChildFragmentManager().getFragments();
        waitForText(tabs.get(0), "派对开始 | DJ小北");
        collections.getView().findViewById(R.id.rb_my_collect_box).performClick();
        waitForText(tabs.get(1), "晨跑节奏 | 5首歌曲 | 共1个歌单");
        row(list(tabs.get(1), R.id.rv_daily_album_inter), "晨跑节奏").performClick();
        AlbumFragment collectedBox = opened(main, AlbumFragment.class);
        waitForText(collectedBox, "晨跑节奏 | 林夏 | 清晨跑步的好伙伴 | 已收藏");
        // The box's own back button closes it without using back().
        collectedBox.getView().findViewById(R.id.iv_back_local).performClick();
        waitFor("box closed", () -> shown(main, AlbumFragment.class) == null);
        collections.getView().findViewById(R.id.rb_my_collect_album).performClick();
        row(list(tabs.get(2), R.id.rv_daily_album_inter), "霓虹之夜").performClick();
        AlbumFragment collected = opened(main, AlbumFragment.class);
        waitForText(collected, "城市夜晚的电子之声 | 已收藏");
        // Uncollecting from the opened album changes its label back to 收藏.
        clickForToast(collected.getView().findViewById(R.id.iv_play_collection), "取消收藏成功");
        assertTrue(texts(collected).contains("城市夜晚的电子之声 | 收藏"));
        collected.getView().findViewById(R.id.iv_back_local).performClick();
        waitFor("album closed", () -> shown(main, AlbumFragment.class) == null);
        back(main, MyCollectFragment.class);

        // A reopened collections page is a new instance, so its tabs are fetched again; the album
        // tab is now empty.
        me.getView().findViewById(R.id.fl_me_collection).performClick();
        collections = opened(main, MyCollectFragment.class);
        collections.getView().findViewById(R.id.rb_my_collect_album).performClick();
        waitForText(collections.getChildFragmentManager().getFragments().get(2), "还没有收藏哦");
    }

    /** Job 61: a new fan shows under 我的粉丝; following back puts them under 我的关注. */
    @Test
    public void fansFollowBackShowsInMyFollows() {
        String phone = AppHost.newPhone();
        // The value returned for the first user is what addAttention takes below to follow that
        // user.
        String me = AppHost.loginBySmsCode(phone);
        // A second user logs in and becomes the current one; the follow comes from them.
        AppHost.loginBySmsCode(AppHost.newPhone());
        try (TestEvents events = TestEvents.listen()) {
            MusicApi.getInstance().addAttention(me, -1, "fan", "3");
            events.await(EventAttention.class);
        }
        // The first phone is already registered, so it logs in again by code.
        loginAgain(phone);
        MainActivity main = AppHost.openMain();
        MeFragment mine = meTab(main);
        String fanName = null;

        mine.getView().findViewById(R.id.tv_my_fans).performClick();
        DjFragment fans = opened(main, DjFragment.class);
        waitForText(fans, "已经到底了");
        // The only fan is taken from position 0, and their name is read from that row.
        View fan = list(fans, R.id.rv_recommend).getLayoutManager().findViewByPosition(0);
        fanName = ((TextView) fan.findViewById(R.id.tv_male)).getText().toString();
        assertEquals("1 | " + fanName + " | 关注", AppHost.texts(fan));
        clickForToast(fan.findViewById(R.id.tv_fans_follow), "关注成功");
        assertEquals("1 | " + fanName + " | 已关注", AppHost.texts(row(list(fans, R.id.rv_recommend), fanName)));
        back(main, DjFragment.class);
        // Back on Me, the counts show one follow and one fan after following back.
        waitForText(mine, "关注 1 | 粉丝 1");

        mine.getView().findViewById(R.id.tv_my_attention).performClick();
        DjFragment follows = opened(main, DjFragment.class);
        waitForText(follows, "1 | " + fanName + " | 已关注 | 已经到底了");
        row(list(follows, R.id.rv_recommend), fanName).performClick();
        SingerFragment page = opened(main, SingerFragment.class);
        // The fan's page shows their own counts: one follow and one fan.
        waitForText(page, fanName + " | 关注 1 | 粉丝 1");
    }

    // ---- rules and error paths ----------------------------------------------------------------------

    /** The login check: following needs a logged-in user; nothing is sent without one. */
    @Test
    public void followNeedsLogin() {
        // No login: the follow must be refused before anything is sent.
        MainActivity main = AppHost.openMain();
        main.findViewById(R.id.home_recommend_dj).performClick();
        RecyclerView rows = list(opened(main, SingerListFragment.class), R.id.rv_singer_list);
        clickForToast(row(rows, "阿木").findViewById(R.id.tv_fans_follow), "请登录后重试");
        // Gives any late change time to land before checking that the label is unchanged.
        pause(500);
        assertTrue(AppHost.texts(row(rows, "阿木")).endsWith("| 关注"));
    }

    /** With the server down a list offers a retry that loads it, and a follow fails with a message and changes nothing. */
    @Test
    public void serverDownOffersRetryAndKeepsFollowState() {
        AppHost.loginBySmsCode(AppHost.newPhone());
        MainActivity main = AppHost.openMain();
        // The server is stopped after MainActivity opens, so only the singer list load fails.
        AppTestRunner.server().stop();
        try {
            main.findViewById(R.id.home_recommend_dj).performClick();
            SingerListFragment singers = opened(main, SingerListFragment.class);
            // tv_refresh may not exist until the error view appears, hence the null check.
            waitFor("load failed", () -> singers.getView().findViewById(R.id.tv_refresh) != null
                    && singers.getView().findViewById(R.id.tv_refresh).isShown());
        } finally {
            // The restart sits in finally, so a failed wait still leaves the server running.
            AppTestRunner.restartServer();
        }
        SingerListFragment singers = shown(main, SingerListFragment.class);
        // With the server back, the retry loads the list.
        singers.getView().findViewById(R.id.tv_refresh).performClick();
        RecyclerView rows = list(singers, R.id.rv_singer_list);
        View echo = row(rows, "Echo");

        AppTestRunner.server().stop();
        try {
            ShadowToast.reset();
            echo.findViewById(R.id.tv_fans_follow).performClick();
            // Any toast is awaited; the next line requires that it is not a success message.
            waitFor("failure toast", () -> toast() != null);
            assertFalse(toast().contains("成功"));
            // The failed follow leaves the row's label at 关注.
            assertTrue(AppHost.texts(row(rows, "Echo")).endsWith("| 关注"));
        } finally {
            AppTestRunner.restartServer();
        }
    }

}
