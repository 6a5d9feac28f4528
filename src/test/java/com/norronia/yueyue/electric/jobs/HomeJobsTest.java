/*
 * Drives the Home tab under Robolectric the way a user would. Each test opens the main screen
 * through AppHost and waits with TestEvents.waitUntil until the views show what is expected. It
 * then taps or drags and checks started intents, toasts and fragments found in the fragment tree.
 * The package-visible static helpers hold that waiting and searching. Tests that need a failing
 * backend stop the runner's server and restart it in finally, so later tests find it running.
 */
package com.norronia.yueyue.electric.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.AppHost;
import com.norronia.yueyue.electric.AppTestRunner;
import com.norronia.yueyue.electric.TestEvents;
import com.norronia.yueyue.electric.activity.MainActivity;
import com.norronia.yueyue.electric.activity.WebActivity;
import com.norronia.yueyue.electric.activity.WebActivity2;
import com.norronia.yueyue.electric.activity.login.LoginActivity;
import com.norronia.yueyue.electric.activity.retail.RetailActivity;
import com.norronia.yueyue.electric.config.ApiUrls;
import com.norronia.yueyue.electric.entity.event_bus.home.HomePage;
import com.norronia.yueyue.electric.fragment.fragment.HomeFragment;
import com.norronia.yueyue.electric.fragment.fragment.SearchFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.album.AlbumFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.library.DailyAlbumFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.library.HotSongListFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.library.SingerListFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.ranking.RankingFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.SingerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10-15: the Home tab. The helpers here are shared with LibraryJobsTest. */
@RunWith(AppTestRunner.class)
public class HomeJobsTest {

    // ---- helpers (a user's taps, swipes and what the screen shows) ------------------------------

    /** The Home tab of a returning user, its lists loaded. */
    static View home(MainActivity main) {
        View home = fragment(main, HomeFragment.class).getView();
        View loading = home.findViewById(R.id.load_view);
        // The load view turning GONE is taken as the lists having arrived.
        TestEvents.waitUntil("home page", () -> loading.getVisibility() == View.GONE);
        return home;
    }

    /** The shown fragment of the type, anywhere in the activity, waiting until its view is there. */
    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        Object[] found = new Object[1];
        // The assignment inside the condition keeps the fragment found by the successful poll.
        TestEvents.waitUntil(type.getSimpleName(), () -> (found[0] = find(main.getSupportFragmentManager(), type)) != null);
        return type.cast(found[0]);
    }

    private static Fragment find(FragmentManager fm, Class<?> type) {
        for (Fragment f : fm.getFragments()) {
            if (!f.isAdded()) continue;
            // Only a fragment with a view counts, so one still being created is not returned
            // before its views exist.
            if (type.isInstance(f) && f.getView() != null) return f;
            Fragment inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** Back, as the device's button: the pane slides the fragment of the type away. */
    static void back(MainActivity main, Class<? extends Fragment> type) {
        main.onBackPressed();
        // Polls until no added fragment of the type with a view remains, which means the pane has
        // finished sliding it out.
        TestEvents.waitUntil(type.getSimpleName() + " closed", () -> find(main.getSupportFragmentManager(), type) == null);
    }

    static void waitText(View root, String text) {
        // The failure message lists the texts on screen when the wait begins, since it is built
        // before polling.
        TestEvents.waitUntil("'" + text + "' in " + AppHost.texts(root), () -> AppHost.texts(root).contains(text));
    }

    /** Taps the nearest clickable view holding the shown text. */
    static void click(View root, String text) {
        waitText(root, text);
        View v = textView(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        tap(v);
    }

    static void tap(View v) {
        v.performClick();
        // Runs what the click posted to the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static TextView textView(View view, String text) {
        // Matches exact text on shown views only, so hidden copies, e.g. on pages off screen, are
        // skipped.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView t = textView(((ViewGroup) view).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** A finger drawn down (dy > 0) or up (dy < 0) over the view. */
    static void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        // Starts near the top for a downward drag and near the bottom for an upward one; e.g. dy
        // 400 starts at y 10 and lifts at 410.
        int x = v.getWidth() / 2, y = dy > 0 ? 10 : v.getHeight() - 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves a tenth of the way, then the full distance, 20 ms apart, before lifting the
        // finger.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the last CustomToast shown. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Reads the text view of the app's custom toast layout; null when no toast has been shown.
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.tvCustomToast)).getText().toString();
    }

    static Intent nextActivity(Class<? extends Activity> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Compares class names with null standing for no start, so a missing start fails as a
        // plain assertion.
        assertEquals(type.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** The "please log in" answer: the toast and the login screen. */
    static void assertLoginAsked() {
        assertEquals("请先登录", toast());
        nextActivity(LoginActivity.class);
        // Resets the toast record so a later toast check does not see this one.
        ShadowToast.reset();
    }

    private static String header(View refreshLayout) {
        // The refresh layout's first child is its header, whose text shows the pull state.
        return AppHost.texts(((ViewGroup) refreshLayout).getChildAt(0));
    }

    private static void openAndClose(MainActivity main, Runnable tap, Class<? extends Fragment> type, String shows) {
        // Taps, waits for a text the page shows, then goes back, so the next tap starts again from
        // Home.
        tap.run();
        waitText(fragment(main, type).getView(), shows);
        back(main, type);
    }

    // ---- 10 the Home feed ------------------------------------------------------------------------

    @Test
    public void homeFeedShowsEveryListAndPullToRefreshReloadsIt() {
        MainActivity main = AppHost.openMain();
        View home = home(main);
        String shown = AppHost.texts(home);
        for (String s : new String[]{"新歌榜", "新歌抢先听", "每日为你挑选", "推荐专辑", "霓虹之夜", "热门歌单", "夜店必备",
                "推荐DJ", "DJ小北", "慢摇"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        ViewPager banners = (ViewPager) ((ViewGroup) home.findViewById(R.id.view_flow_header)).getChildAt(0);
        // The banner pager is the first child of the header container; the server offers two
        // banners.
        assertEquals(2, banners.getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.load_view).getVisibility());

        View refresh = home.findViewById(R.id.bga_library);
        try (TestEvents events = TestEvents.listen()) {
            // A 400 px pull shows the loading header and posts a HomePage event marked as a
            // refresh, which listen collects.
            drag(refresh, 400);
            assertEquals("加载中...", header(refresh));
            assertTrue(events.await(HomePage.class).isRefresh());
        }
        // After the refresh the header shows its idle text again.
        assertEquals("下拉刷新", header(refresh));
        assertTrue(AppHost.texts(home).contains("夜店必备"));
    }

    /** No answer at the start: the failure view, whose retry loads the page; later a failed refresh only toasts. */
    @Test
    public void homeErrorViewRetriesAndAFailedRefreshKeepsTheFeed() {
        // The server is stopped before the main screen opens so that the first load fails, and
        // restarted in finally even if the wait fails.
        AppTestRunner.server().stop();
        MainActivity main;
        View home;
        try {
            main = AppHost.openMain();
            home = fragment(main, HomeFragment.class).getView();
            waitText(home, "加载失败");
        } finally {
            AppTestRunner.restartServer();
        }
        // The retry reaches the restarted server and loads the page.
        click(home, "重新加载");
        home(main);
        assertEquals(View.GONE, home.findViewById(R.id.load_view).getVisibility());

        View refresh = home.findViewById(R.id.bga_library);
        AppTestRunner.server().stop();
        try {
            drag(refresh, 400);
            // A failed refresh only toasts; the lines below check that the loaded feed and the
            // hidden load view remain.
            TestEvents.waitUntil("toast", () -> "加载失败!".equals(toast()));
        } finally {
            AppTestRunner.restartServer();
        }
        assertEquals(View.GONE, home.findViewById(R.id.load_view).getVisibility());
        assertTrue(AppHost.texts(home).contains("霓虹之夜"));
        // the header is back, so the user can pull again
        assertEquals("下拉刷新", header(refresh));
        try (TestEvents events = TestEvents.listen()) {
            // A further pull still posts a HomePage event, so refreshing works after the failure.
            drag(refresh, 400);
            events.await(HomePage.class);
        }
    }

    // ---- 11 a banner -------------------------------------------------------------------------------

    @Test
    public void bannerAsksForLoginThenOpensRetailOrThePayPage() {
        MainActivity main = AppHost.openMain();
        ViewPager banners = (ViewPager) ((ViewGroup) home(main).findViewById(R.id.view_flow_header)).getChildAt(0);
        tap(banners.getChildAt(0));
        assertLoginAsked();

        String uid = AppHost.loginBySmsCode(AppHost.newPhone());
        tap(banners.getChildAt(0));
        nextActivity(RetailActivity.class);
        // Selecting the second page lays out its banner view before it is tapped.
        banners.setCurrentItem(1);
        tap(banners.getChildAt(1));
        Intent pay = nextActivity(WebActivity2.class);
        // The pay URL is the VIP base URL with the uid appended.
        assertEquals(ApiUrls.payVipUrl + uid, pay.getStringExtra("url"));

        // The page is built from the intent to check its title and the URL loaded into its
        // WebView.
        Activity page = Robolectric.buildActivity(WebActivity2.class, pay).setup().get();
        assertEquals("开通VIP", ((TextView) page.findViewById(R.id.tv_title_view_name)).getText().toString());
        assertEquals(ApiUrls.payVipUrl + uid, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    // ---- 12 a ranking from Home ----------------------------------------------------------------------

    @Test
    public void rankingCardAndTodaysRecommendationOpenTheirRanking() {
        MainActivity main = AppHost.openMain();
        View home = home(main);
        click(home, "人气榜");
        View rank = fragment(main, RankingFragment.class).getView();
        waitText(rank, "次播放");
        assertTrue(AppHost.texts(rank).startsWith("热歌TOP500"));
        // the most played first
        String[] rows = AppHost.texts(rank.findViewById(R.id.rv_singer_hot)).split("次播放");
        for (int i = 1; i < rows.length - 1; i++) {
            assertTrue(rows[i - 1] + " before " + rows[i], plays(rows[i - 1]) >= plays(rows[i]));
        }
        back(main, RankingFragment.class);

        tap(home.findViewById(R.id.cl_today_recommend));
        rank = fragment(main, RankingFragment.class).getView();
        waitText(rank, "次播放");
        assertTrue(AppHost.texts(rank).startsWith("今日专属推荐"));
        // ten songs and the footer
        assertEquals(11, ((androidx.recyclerview.widget.RecyclerView) rank.findViewById(R.id.rv_singer_hot))
                .getAdapter().getItemCount());
    }

    private static int plays(String row) {
        // Takes the number after the last bar, e.g. "…|1200 " gives 1200.
        return Integer.parseInt(row.substring(row.lastIndexOf('|') + 1).trim());
    }

    // ---- 13 hot song lists / albums / DJs and their "more" pages -----------------------------------------

    @Test
    public void hotListsAlbumsAndDjsOpenTheirPagesAndMorePages() {
        MainActivity main = AppHost.openMain();
        View home = home(main);
        openAndClose(main, () -> click(home, "夜店必备"), AlbumFragment.class, "今夜不眠 100% 燃");
        openAndClose(main, () -> click(home, "霓虹之夜"), AlbumFragment.class, "城市夜晚的电子之声");
        // The singer is searched for only within the new-songs list.
        openAndClose(main, () -> click(home.findViewById(R.id.rv_library_news), "林夏"), SingerFragment.class, "唱给夏天的歌");
        openAndClose(main, () -> tap(home.findViewById(R.id.home_hot_song_list_more)), HotSongListFragment.class, "歌单广场");
        openAndClose(main, () -> tap(home.findViewById(R.id.home_album_recommend_more)), DailyAlbumFragment.class, "霓虹之夜");
        openAndClose(main, () -> tap(home.findViewById(R.id.home_recommend_dj)), SingerListFragment.class, "低频爱好者");
    }

    // ---- 14 a hot label --------------------------------------------------------------------------------

    @Test
    public void hotLabelSearchesForIt() {
        MainActivity main = AppHost.openMain();
        // The label is tapped within the labels view; the search page fills its box with the label
        // and lists the matches.
        click(home(main).findViewById(R.id.labels_view), "慢摇");
        View search = fragment(main, SearchFragment.class).getView();
        waitText(search, "午夜慢摇");
        assertEquals("慢摇", ((TextView) search.findViewById(R.id.et_search)).getText().toString());
    }

    // ---- 15 the payment shortcuts ------------------------------------------------------------------------

    @Test
    public void paymentShortcutsAskForLoginThenOpenThePayPages() {
        MainActivity main = AppHost.openMain();
        View home = home(main);
        tap(home.findViewById(R.id.ctv_month_download));
        assertLoginAsked();
        // Both shortcuts ask for login while the user is logged out.
        tap(home.findViewById(R.id.ctv_gold_recharge));
        assertLoginAsked();

        String uid = AppHost.loginBySmsCode(AppHost.newPhone());
        tap(home.findViewById(R.id.ctv_month_download));
        Intent vip = nextActivity(WebActivity2.class);
        assertEquals(ApiUrls.payVipUrl + uid, vip.getStringExtra("url"));
        assertEquals("开通VIP", vip.getStringExtra("title"));
        tap(home.findViewById(R.id.ctv_gold_recharge));
        // Gold recharge opens WebActivity, not WebActivity2, with the pay index URL.
        Intent coins = nextActivity(WebActivity.class);
        assertEquals(ApiUrls.payIndexUrl + uid, coins.getStringExtra("url"));
        assertEquals("充值中心", coins.getStringExtra("title"));
        // Null means no toast was shown since the reset in the last assertLoginAsked.
        assertNull(toast());
    }
}
