/*
 * Robolectric tests that drive the library tab, category pages, rankings, hot song lists and album
 * lists through their views, much as a user would. Each test opens MainActivity through AppHost,
 * taps or clicks views by text, and waits with TestEvents until the expected text appears. It then
 * checks the rows' text and colours and the play queue and current song of the shared
 * MusicPlayService instance. The private helpers read rows from the " | "-joined text that
 * AppHost.texts builds for a view. Later helpers such as freeSong, name and plays split that text
 * back into song names and play counts.
 */
package com.norronia.yueyue.electric.jobs;

import static com.norronia.yueyue.electric.jobs.HomeJobsTest.assertLoginAsked;
import static com.norronia.yueyue.electric.jobs.HomeJobsTest.click;
import static com.norronia.yueyue.electric.jobs.HomeJobsTest.drag;
import static com.norronia.yueyue.electric.jobs.HomeJobsTest.fragment;
import static com.norronia.yueyue.electric.jobs.HomeJobsTest.home;
import static com.norronia.yueyue.electric.jobs.HomeJobsTest.nextActivity;
import static com.norronia.yueyue.electric.jobs.HomeJobsTest.tap;
import static com.norronia.yueyue.electric.jobs.HomeJobsTest.textView;
import static com.norronia.yueyue.electric.jobs.HomeJobsTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.AppHost;
import com.norronia.yueyue.electric.AppTestRunner;
import com.norronia.yueyue.electric.TestEvents;
import com.norronia.yueyue.electric.activity.MainActivity;
import com.norronia.yueyue.electric.activity.download.DownloadActivity;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.entity.event_bus.category.EventCategoryInfo;
import com.norronia.yueyue.electric.entity.event_bus.ranking.EventRanking;
import com.norronia.yueyue.electric.entity.event_bus.download.EventGoDownload;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventOpenMainSliding;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.EventInterFragmentShow;
import com.norronia.yueyue.electric.fragment.FragmentIdPagerAdapter;
import com.norronia.yueyue.electric.fragment.fragment.HomeFragment;
import com.norronia.yueyue.electric.fragment.fragment.LibraryFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.album.AlbumFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.library.CategoryListFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.library.DailyAlbumFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.library.HotSongListFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.library.RankingListFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.ranking.RankingFragment;
import com.norronia.yueyue.electric.service.MusicPlayService;
import com.norronia.yueyue.electric.widget.popup.CommonMusicPopupWindow;
import com.norronia.yueyue.electric.widget.popup.SharePopupWindow;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/** Jobs 16-20: the library tab, a category, a ranking, hot song lists, albums. */
@RunWith(AppTestRunner.class)
public class LibraryJobsTest {

    /** Every streamed song is a playable 200 s track, as the device's player would find. */
    @Before
    public void mediaPlayable() {
        // Registered before every test for any data source: each stream reports a 200000 ms
        // duration and a preparation delay of 0, so clicking a song can reach the playing state in
        // these tests.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200_000, 0));
    }

    /** The view of the pager's current page (the pages are Fragments). */
    private static View page(ViewPager pager) {
        // The current item's Fragment is fetched again on each poll, because its view exists only
        // once the pager has attached the page. The single-element array carries the found view
        // out of the lambda.
        PagerAdapter a = pager.getAdapter();
        int at = pager.getCurrentItem();
        View[] v = new View[1];
        // Only FragmentIdPagerAdapter and FragmentStatePagerAdapter are handled; any other adapter
        // is cast to the second.
        TestEvents.waitUntil("page " + at, () -> (v[0] = a instanceof FragmentIdPagerAdapter
                ? ((FragmentIdPagerAdapter) a).getItem(at).getView()
                : ((FragmentStatePagerAdapter) a).getItem(at).getView()) != null);
        return v[0];
    }

    private static void scrollToEnd(RecyclerView list) {
        // Jumps to the last adapter position and then idles the main looper, so the rows there are
        // bound and attached before the caller reads the children.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown song rows (their texts) below the row starting with `after` (all with null). */
    private static java.util.List<String> songRows(RecyclerView list, String after) {
        // Reads only the children currently attached to the RecyclerView, so rows scrolled out of
        // view are not returned.
        java.util.List<String> rows = new java.util.ArrayList<>();
        // With a null marker, collection starts at the first child; otherwise it starts after the
        // row whose text begins with the marker followed by " |".
        boolean below = after == null;
        for (int i = 0; i < list.getChildCount(); i++) {
            String row = AppHost.texts(list.getChildAt(i));
            if (below && row.contains("次播放")) rows.add(row);
            // The flag is set after the add check, so the marker row itself is never collected;
            // only rows below it that carry a play count are.
            below |= row.startsWith(after + " |");
        }
        return rows;
    }

    /**
     * Takes the text before the first " | ", which is the song name in a row such as "歌名 | VIP |
     * 2860".
     */
    private static String name(String row) {
        return row.split(" \\| ")[0];
    }

    /** The first shown song below `after` that is not a VIP song. */
    private static String freeSong(RecyclerView list, String after) {
        // A row counts as VIP when " | VIP |" appears as one of its own fields; the first row
        // without it wins. With no free row, the assertion message holds the whole list text for
        // diagnosis.
        for (String row : songRows(list, after)) if (!row.contains("| VIP |")) return name(row);
        throw new AssertionError("no free song in " + AppHost.texts(list));
    }

    private static String playing() {
        // Blocks until the service reports playing, so the returned name is that of a started song
        // rather than one only queued.
        TestEvents.waitUntil("playing", () -> MusicPlayService.instance.isPlaying());
        return MusicPlayService.instance.getCurrentMusic().getName();
    }

    /**
     * The service's play list is returned as it is, with an unchecked cast to a list of BaseMusic.
     */
    @SuppressWarnings("unchecked")
    private static java.util.List<BaseMusic> queue() {
        return MusicPlayService.instance.getPlayList();
    }

    private static PopupWindow popup() {
        // Robolectric tracks the most recently created PopupWindow app-wide, so callers check this
        // right after the tap that should create one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Plays shown in the rows ("2860次播放"), in order. */
    private static void assertMostPlayedFirst(View list) {
        // Splitting on the count suffix leaves each piece ending in "| <plays>"; the piece after
        // the last suffix has no count. With rows of 5000, 3000 and 100 plays, the pieces compared
        // are the first three.
        String[] rows = AppHost.texts(list).split("次播放");
        // The loop stops before the final piece, so every pair of adjacent counted pieces is
        // compared and the tail text is never parsed.
        for (int i = 1; i < rows.length - 1; i++) {
            assertTrue(rows[i - 1] + " before " + rows[i], plays(rows[i - 1]) >= plays(rows[i]));
        }
    }

    private static int plays(String row) {
        // Parses what follows the last '|' in a piece: for "夏夜晚风 | 2860" this is 2860.
        return Integer.parseInt(row.substring(row.lastIndexOf('|') + 1).trim());
    }

    private static View ranking(MainActivity main, String card) {
        // Opens a ranking from its home card and waits for a play count, so the returned
        // RankingFragment view already holds rows.
        click(home(main), card);
        View rank = fragment(main, RankingFragment.class).getView();
        waitText(rank, "次播放");
        return rank;
    }

    // ---- 16 the library --------------------------------------------------------------------------

    @Test
    public void libraryTapPlaysThatCategoryAndHighlightsTheRow() {
        MainActivity main = AppHost.openMain();
        tap(main.findViewById(R.id.bt_library));
        View lib = fragment(main, LibraryFragment.class).getView();
        waitText(lib, "次播放");
        // the first category's songs wait in the empty queue
        String first = queue().get(0).getName();
        // The library is expected to open with a fixed header followed by the first category's
        // first song. That song is the same as the head of the queue, which is filled before
        // anything plays.
        assertTrue(AppHost.texts(lib).startsWith("乐库 | 搜索歌曲、歌手 | 下拉刷新 | 流行 | 更多 > | " + first + " | "));
        assertFalse(MusicPlayService.instance.isPlaying());

        RecyclerView list = lib.findViewById(R.id.recycler_view_library);
        // Position 10 is scrolled in so that the 电音 section's rows are attached for songRows to
        // find.
        list.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        // Picks a non-VIP song below the 电音 header.
        String song = freeSong(list, "电音");
        click(list, song);
        assertEquals(song, playing());
        StringBuilder queue = new StringBuilder();
        for (BaseMusic m : queue()) queue.append(m.getName()).append(' ');
        // Clicking a row replaces the queue with that section's songs: 电流涌动 from the clicked
        // section is present, and the first category's song is gone.
        assertTrue(queue.toString(), queue.toString().contains("电流涌动"));
        assertFalse(queue.toString(), queue.toString().contains(first));
        // Only the clicked row turns green; each other song row in the section keeps white_80.
        assertEquals(ContextCompat.getColor(main, R.color.green), textView(list, song).getCurrentTextColor());
        for (String row : songRows(list, "电音")) {
            int colour = ContextCompat.getColor(main, name(row).equals(song) ? R.color.green : R.color.white_80);
            assertEquals(row, colour, textView(list, name(row)).getCurrentTextColor());
        }
    }

    // ---- 17 a category by sub-category and sort order ----------------------------------------------

    @Test
    public void categoryShowsEachSubCategoryAndSortOrder() throws ReflectiveOperationException {
        MainActivity main = AppHost.openMain();
        tap(main.findViewById(R.id.bt_library));
        click(fragment(main, LibraryFragment.class).getView(), "更多 >");
        View cat = fragment(main, CategoryListFragment.class).getView();
        ViewPager pages = cat.findViewById(R.id.vp_category_dance);
        waitText(cat, "欧美流行");
        // Both waits are needed: the sub-category list and the first page load separately.
        waitText(page(pages), "次播放");

        // Picking a sub-category swaps the current page's content; 夏夜晚风, absent from 欧美流行, proves
        // the switch.
        click(cat.findViewById(R.id.rv_category_cate_child), "欧美流行");
        View west = page(pages);
        waitText(west, "Summer Run");
        assertFalse(AppHost.texts(west).contains("夏夜晚风"));

        // a reply for 全部 that comes while 欧美流行 is shown goes to 全部
        String shown = AppHost.texts(west);
        // The category pages are private, so the test takes the first value of the categoryPages
        // map and calls its private loadMusic(true) by reflection to force a late reply.
        Field field = CategoryListFragment.class.getDeclaredField("categoryPages");
        field.setAccessible(true);
        Object all = ((Map<?, ?>) field.get(fragment(main, CategoryListFragment.class))).values().iterator().next();
        Method load = all.getClass().getDeclaredMethod("loadMusic", boolean.class);
        load.setAccessible(true);
        try (TestEvents events = TestEvents.listen()) {
            // The listener is opened before the call so that the EventCategoryInfo posted by the
            // reply cannot be missed; closing it ends the listening.
            load.invoke(all, true);
            events.await(EventCategoryInfo.class);
        }
        // Idling after the event lets any main-thread handlers run before the shown text is
        // compared with the saved text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, AppHost.texts(west));

        PagerAdapter before = pages.getAdapter();
        tap(cat.findViewById(R.id.rb_cate_list_hot));
        // The hot sort order builds a new adapter, so the test waits for the adapter instance to
        // change rather than for text.
        TestEvents.waitUntil("pages rebuilt", () -> pages.getAdapter() != before);
        View hot = page(pages);
        waitText(hot, "夏夜晚风");
        assertTrue(AppHost.texts(hot).contains("Summer Run"));
        // The hot page must list both sub-categories' songs with the most played first.
        assertMostPlayedFirst(hot);
        click(hot, "夏夜晚风");
        assertEquals("夏夜晚风", playing());
    }

    // ---- 18 a ranking ----------------------------------------------------------------------------------

    @Test
    public void rankingPlaysOneOrAllSharesAndDownloadsAllAfterLogin() {
        MainActivity main = AppHost.openMain();
        View rank = ranking(main, "新歌榜");
        assertTrue(AppHost.texts(rank).startsWith("新歌推荐榜"));
        RecyclerView list = rank.findViewById(R.id.rv_singer_hot);
        // another ranking's result leaves this list as it is
        String shown = AppHost.texts(list);
        try (TestEvents events = TestEvents.listen()) {
            // Loads a different ranking id; its EventRanking must not replace the rows of the list
            // that is shown.
            MusicApi.getInstance().loadRanking("another", "1", true, 3);
            events.await(EventRanking.class);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, AppHost.texts(list));
        String song = freeSong(list, null);
        click(list, song);
        assertEquals(song, playing());
        // Playing one row queues that ranking's ten loaded songs.
        assertEquals(10, queue().size());

        tap(rank.findViewById(R.id.ll_play_all));
        String top = name(songRows(list, null).get(0));
        // Play-all starts from the top row; the current song is polled because switching is
        // asynchronous.
        TestEvents.waitUntil("play all", () -> top.equals(MusicPlayService.instance.getCurrentMusic().getName()));

        tap(list.getChildAt(0).findViewById(R.id.iv_more));
        assertTrue(popup() instanceof CommonMusicPopupWindow && popup().isShowing());
        // Each popup is dismissed before the next tap, so the following popup() check sees the
        // popup that tap created.
        popup().dismiss();
        tap(rank.findViewById(R.id.ctv_share));
        assertTrue(popup() instanceof SharePopupWindow && popup().isShowing());
        popup().dismiss();

        tap(rank.findViewById(R.id.iv_download));
        // Download first asks for login; after an SMS login the same tap opens DownloadActivity.
        assertLoginAsked();
        AppHost.loginBySmsCode(AppHost.newPhone());
        tap(rank.findViewById(R.id.iv_download));
        nextActivity(DownloadActivity.class);
        // The download list travels as a sticky EventGoDownload holding all ten ranking songs.
        assertEquals(10, EventBus.getDefault().getStickyEvent(EventGoDownload.class).getList().size());
    }

    /** Pulling up at the end loads the next page until the server's p stops moving on. */
    @Test
    public void rankingPagesOnToItsEnd() {
        MainActivity main = AppHost.openMain();
        View rank = ranking(main, "新歌榜");
        RecyclerView list = rank.findViewById(R.id.rv_singer_hot);
        View refresh = rank.findViewById(R.id.bga_singer_hot);
        while (true) {
            // The footer shows only once the end is bound, so the scroll is repeated inside the
            // wait. The loop ends when the footer reads 已经到底了 instead of 上拉加载更多.
            TestEvents.waitUntil("the footer", () -> {
                scrollToEnd(list);
                return AppHost.texts(list).endsWith("上拉加载更多") || AppHost.texts(list).endsWith("已经到底了");
            });
            if (AppHost.texts(list).endsWith("已经到底了")) break;
            int before = list.getAdapter().getItemCount();
            // An upward drag of 300 px on the refresh layout asks for the next page; the wait
            // requires the item count to grow.
            drag(refresh, -300);
            TestEvents.waitUntil("next page", () -> list.getAdapter().getItemCount() > before);
        }
        // the seed's 23 songs: three pages
        assertTrue(list.getAdapter().getItemCount() > 21);
        int all = list.getAdapter().getItemCount();
        // One more drag at the end must leave the count unchanged after 300 ms.
        drag(refresh, -300);
        AppHost.idleFor(300);
        assertEquals(all, list.getAdapter().getItemCount());
    }

    /** RankingListFragment: nothing in the app opens it; opened here as the app opens its panes. */
    @Test
    public void rankingListShowsEveryBoardAndOpensOne() {
        MainActivity main = AppHost.openMain();
        HomeFragment home = fragment(main, HomeFragment.class);
        RankingListFragment boards = new RankingListFragment();
        Bundle args = new Bundle();
        // The "tag" argument names the host pane, as for the app's own panes.
        args.putString("tag", "HomeFragment");
        boards.setArguments(args);
        // The show event is posted before the sliding-open event carrying the home and boards
        // fragments.
        EventBus.getDefault().post(new EventInterFragmentShow(2));
        EventBus.getDefault().post(new EventOpenMainSliding(home, boards));
        View v = fragment(main, RankingListFragment.class).getView();
        waitText(v, "新歌榜");
        // The last boards are attached only after scrolling, so 下载榜 is awaited after the jump.
        scrollToEnd(v.findViewById(R.id.rv_ranking_list));
        waitText(v, "下载榜");
        String shown = AppHost.texts(v);
        assertTrue(shown, shown.contains("点赞榜 | "));
        assertTrue(shown, shown.contains("下载榜 | "));
        click(v, "点赞榜");
        View rank = fragment(main, RankingFragment.class).getView();
        waitText(rank, "次播放");
        assertTrue(AppHost.texts(rank).startsWith("歌曲点赞榜"));
    }

    // ---- 19 hot song lists by category --------------------------------------------------------------------

    @Test
    public void hotSongListsByCategoryOpenAList() {
        MainActivity main = AppHost.openMain();
        tap(home(main).findViewById(R.id.home_hot_song_list_more));
        View v = fragment(main, HotSongListFragment.class).getView();
        // the first category, 热门, holds no list
        waitText(v, "还没有数据哦");
        click(v.findViewById(R.id.rv_category_cate), "夜店");
        waitText(v, "夜店必备");
        // Only the chosen category's lists remain; 晨跑节奏 from another category must be gone.
        assertFalse(AppHost.texts(v).contains("晨跑节奏"));
        click(v.findViewById(R.id.rv_hot_song_list), "夜店必备");
        waitText(fragment(main, AlbumFragment.class).getView(), "今夜不眠 100% 燃");
    }

    // ---- 20 recommended / new albums ------------------------------------------------------------------------

    @Test
    public void recommendedAndNewAlbumsOpenAnAlbum() {
        MainActivity main = AppHost.openMain();
        tap(home(main).findViewById(R.id.home_album_recommend_more));
        View v = fragment(main, DailyAlbumFragment.class).getView();
        ViewPager pages = v.findViewById(R.id.vp_album);
        View recommended = page(pages);
        waitText(recommended, "霓虹之夜");
        scrollToEnd(recommended.findViewById(R.id.rv_daily_album_inter));
        // Even with the recommended list scrolled to its end, 钢琴与雨 is absent; it is listed only
        // under the new tab.
        assertFalse(AppHost.texts(recommended).contains("钢琴与雨"));

        tap(v.findViewById(R.id.rb_new));
        View newest = page(pages);
        // Waiting for "首" confirms the new-album rows have been bound before scrolling.
        waitText(newest, "首");
        scrollToEnd(newest.findViewById(R.id.rv_daily_album_inter));
        click(newest, "钢琴与雨");
        waitText(fragment(main, AlbumFragment.class).getView(), "安静时刻的钢琴曲");
    }
}
