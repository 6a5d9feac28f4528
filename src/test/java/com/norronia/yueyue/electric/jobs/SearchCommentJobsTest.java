/*
 * Robolectric tests drive MainActivity through song search, search history and a song's comment
 * page, seeding server data first through MusicApi and waiting for the matching TestEvents event
 * before opening any screen. Every step clicks real views and then polls with waitFor. waitFor
 * advances the main looper's clock and sleeps, so both delayed UI work and other threads move
 * forward. find and await locate visible fragments at any nesting depth. Tests share MusicStore's
 * search history and the server run by AppTestRunner. commentFailures stops that server and
 * restarts it in a finally block so later tests still reach it.
 */
package com.norronia.yueyue.electric.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.AppHost;
import com.norronia.yueyue.electric.AppTestRunner;
import com.norronia.yueyue.electric.TestEvents;
import com.norronia.yueyue.electric.activity.MainActivity;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventMusicBoxAdd;
import com.norronia.yueyue.electric.entity.event_bus.comment.EventAddComment;
import com.norronia.yueyue.electric.fragment.fragment.HomeFragment;
import com.norronia.yueyue.electric.fragment.fragment.SearchFragment;
import com.norronia.yueyue.electric.fragment.fragment.comment.CommentFragment;
import com.norronia.yueyue.electric.fragment.fragment.comment.inter.AllCommentFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.album.AlbumFragment;
import com.norronia.yueyue.electric.fragment.fragment.play.PlayFragment;
import com.norronia.yueyue.electric.fragment.fragment.search.SearchAlbumFragment;
import com.norronia.yueyue.electric.fragment.fragment.search.SearchHotFragment;
import com.norronia.yueyue.electric.fragment.fragment.search.SearchSingleMusicFragment;
import com.norronia.yueyue.electric.service.MusicPlayService;
import com.norronia.yueyue.electric.util.cache.MusicStore;
import com.norronia.yueyue.electric.widget.myBGA.BGARefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Jobs 28, 29 (search, search history) and 43-46 (a song's comments, post, like, follow the singer). */
@RunWith(AppTestRunner.class)
public class SearchCommentJobsTest {

    /** Idles the main looper, moving its clock on, until the condition holds (10 s). */
    private static void waitFor(String what, BooleanSupplier condition) {
        // The deadline uses wall-clock time, not the looper's clock, so idleFor's jumps of the
        // shadow clock never bring the timeout nearer; only real time spent sleeping does.
        long end = System.currentTimeMillis() + TestEvents.TIMEOUT_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Moving the looper clock 50 ms per poll lets posted delayed work, such as animations
            // and postDelayed callbacks, run while waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // Gives threads other than the main one real time to finish before the condition
                // is checked again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Depth-first over the given fragments: a match must be an instance of the type, have a view
     * and be visible. A matching fragment that is hidden is skipped, but its children are still
     * searched.
     */
    private static <T extends Fragment> T find(List<Fragment> list, Class<T> type) {
        for (Fragment f : list) {
            if (type.isInstance(f) && f.getView() != null && f.isVisible()) {
                return type.cast(f);
            }
            // Only fragments that are added are descended into, because only those have a child
            // manager to read.
            T inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The shown fragment of the type, under any fragment manager of the activity, waited for. */
    private static <T extends Fragment> T await(FragmentActivity activity, Class<T> type) {
        // The condition reports only presence, so the fragment is looked up once more after the
        // wait and returned.
        waitFor(type.getSimpleName(), () -> find(activity.getSupportFragmentManager().getFragments(), type) != null);
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    /**
     * findViewByPosition returns only rows that are laid out, so a far row must be scrolled into
     * view first, as the tests do before tapping it.
     */
    private static View row(RecyclerView list, int position) {
        waitFor("row " + position, () -> list.getLayoutManager() != null
                && list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static void waitForText(View view, String text) {
        // The texts in the failure message are read once, when waitFor is called, so a timeout
        // shows the view's text from before the wait.
        waitFor("\"" + text + "\" in " + AppHost.texts(view), () -> AppHost.texts(view).contains(text));
    }

    /** The text of the app's last toast (CustomToast: one toast, its own view). */
    private static String toast() {
        // Null when no toast has been shown; otherwise the text of the tvCustomToast label inside
        // the toast's custom view.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvCustomToast)).getText().toString();
    }

    private static void waitForToast(String text) {
        // Putting text first in the comparison makes a missing toast (null) simply fail the
        // condition.
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    /** The list scrolled to its end and a finger drawn up over it, as to load the next page. */
    private static void pullUp(RecyclerView list) {
        // Scrolls to the last adapter item, the footer, so the refresh layout treats the list as
        // being at its end.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Idling lays out the scrolled list before the touch events are sent.
        shadowOf(Looper.getMainLooper()).idle();
        View refreshLayout = list;
        // Climbs the parents from the list to the nearest BGARefreshLayout, because that layout,
        // not the list, reads the drag.
        while (!(refreshLayout instanceof BGARefreshLayout)) {
            refreshLayout = (View) refreshLayout.getParent();
        }
        // All three events share one down time. The finger goes from y=400 to 250 to 100, an
        // upward drag of 300 px over 100 ms.
        long t = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 250, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** Home's search bar tapped, showing the history. */
    private static SearchFragment openSearch(MainActivity main) {
        // Waiting for SearchHotFragment as well as SearchFragment means the history pane is on
        // screen before callers use it.
        await(main, HomeFragment.class).getView().findViewById(R.id.rl_search).performClick();
        SearchFragment search = await(main, SearchFragment.class);
        await(main, SearchHotFragment.class);
        return search;
    }

    /** Types the keyword and taps 搜索. */
    private static void search(SearchFragment search, String keyword) {
        ((EditText) search.getView().findViewById(R.id.et_search)).setText(keyword);
        // tv_cancel is the same view for both labels: it reads 搜索 once the field has text, and 取消
        // while the field is empty (see searchRules).
        TextView button = search.getView().findViewById(R.id.tv_cancel);
        assertEquals("搜索", button.getText().toString());
        button.performClick();
        // Idling runs the click's posted work so the search results fragment can appear.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int rows(RecyclerView list) {
        // Returns 0 when no adapter is set yet; otherwise the item count minus one, so a list with
        // only its footer also counts 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - 1; // less the footer
    }

    /**
     * Creates eleven song lists under one fresh keyword, then checks song results, playback on
     * tap, paging of the song-list tab and the saved history.
     */
    @Test
    public void searchSongsAndSongLists_job28() {
        AppHost.loginBySmsCode(AppHost.newPhone());
        // nanoTime makes the keyword unique, so only the eleven lists made here match it.
        String word = "搜" + System.nanoTime();
        try (TestEvents events = TestEvents.listen()) {
            // Eleven is one more than the page size of ten, so the second page adds exactly one
            // row.
            for (int i = 0; i < 11; i++) {
                MusicApi.getInstance().createMusicBox(word + "-" + i, null, "", null);
                // Each creation is awaited before the next is sent, so all eleven exist before the
                // app opens.
                events.await(EventMusicBoxAdd.class);
            }
        }
        MainActivity main = AppHost.openMain();
        SearchFragment search = openSearch(main);

        // 单曲: the songs named with the keyword; a tap plays the tapped song
        search(search, "的");
        // The songs tab is the one shown after a search, so it is awaited without switching tabs.
        SearchSingleMusicFragment songs = await(main, SearchSingleMusicFragment.class);
        RecyclerView songList = songs.getView().findViewById(R.id.rv_search_hot);
        // 已经到底了 is the footer text once loading has finished, so the later text checks see the
        // full result.
        waitForText(songs.getView(), "已经到底了");
        assertTrue(AppHost.texts(songs.getView()).contains("海边的风"));
        assertTrue(AppHost.texts(songs.getView()).contains("风的形状"));
        // The name is read before the tap so it can be compared with MusicPlayService's current
        // song once playback starts.
        String first = ((TextView) row(songList, 0).findViewById(R.id.tv_music_name)).getText().toString();
        row(songList, 0).performClick();
        waitFor("playing " + first, () -> MusicPlayService.instance.getCurrentMusic() != null
                && first.equals(MusicPlayService.instance.getCurrentMusic().getName()));

        // 歌单: ten a page, the next page on a pull up, a tap opens the list
        search(search, word);
        // rb_album switches to the song-list tab, which runs the same keyword against song lists.
        search.getView().findViewById(R.id.rb_album).performClick();
        SearchAlbumFragment lists = await(main, SearchAlbumFragment.class);
        RecyclerView listRows = lists.getView().findViewById(R.id.rv_search_hot);
        waitFor("first page", () -> rows(listRows) == 10);
        pullUp(listRows);
        waitFor("second page", () -> rows(listRows) == 11);
        // Position 11 is the footer: the eleven lists take rows 0 to 10.
        listRows.scrollToPosition(11);
        waitForText(lists.getView(), "已经到底了");
        // Scrolls back so row 0 is laid out again before row() looks for it.
        listRows.scrollToPosition(0);
        row(listRows, 0).performClick();
        AlbumFragment album = await(main, AlbumFragment.class);
        waitForText(album.getView(), word);

        // both keywords kept, newest first
        assertEquals(Arrays.asList(word, "的"), MusicStore.getInstance().getSearchHistory());
    }

    @Test
    public void manageSearchHistory_job29() {
        AppHost.loginBySmsCode(AppHost.newPhone());
        // History is saved before the search opens so the history pane reads these three entries.
        MusicStore.getInstance().saveSearchHistory(new ArrayList<>(Arrays.asList("夏夜", "极光", "Echo")));
        MainActivity main = AppHost.openMain();
        SearchFragment search = openSearch(main);
        SearchHotFragment hot = await(main, SearchHotFragment.class);
        // 400 ms of looper time lets the pane's showing transition finish before its visibility is
        // asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue("history shown on opening", hot.isVisible());
        RecyclerView history = hot.getView().findViewById(R.id.rv_search_hot);
        assertEquals("夏夜", ((TextView) row(history, 0).findViewById(R.id.tv_search_history)).getText().toString());
        // The history adapter has no footer, so its count equals the three saved entries.
        assertEquals(3, history.getAdapter().getItemCount());

        // a tap searches the entry again
        row(history, 1).performClick();
        SearchSingleMusicFragment songs = await(main, SearchSingleMusicFragment.class);
        waitForText(songs.getView(), "极光");
        // Tapping an entry also copies it into the search field.
        assertEquals("极光", ((EditText) search.getView().findViewById(R.id.et_search)).getText().toString());

        // back to the history: delete one, then clear all
        search.getView().findViewById(R.id.iv_search_back).performClick();
        waitFor("history shown", () -> hot.isVisible());
        // Removes 夏夜, the first row; the next assertion shows the others keep their order.
        row(history, 0).findViewById(R.id.iv_search_history_clear).performClick();
        assertEquals(Arrays.asList("极光", "Echo"), MusicStore.getInstance().getSearchHistory());
        assertEquals(2, history.getAdapter().getItemCount());
        hot.getView().findViewById(R.id.tv_clear_history).performClick();
        assertEquals(0, history.getAdapter().getItemCount());
        // After clearing everything, the store returns null rather than an empty list.
        assertNull(MusicStore.getInstance().getSearchHistory());
    }

    /**
     * Runs without logging in: checks the history limit, the button label and the empty result.
     */
    @Test
    public void searchRules() {
        MainActivity main = AppHost.openMain();
        List<String> full = new ArrayList<>();
        // Twenty entries, 旧0 newest to 旧19 oldest, fill the history.
        for (int i = 0; i < 20; i++) {
            full.add("旧" + i);
        }
        // Saving after opening MainActivity still counts, because openSearch reads the history
        // only when the search bar is tapped.
        MusicStore.getInstance().saveSearchHistory(full);
        SearchFragment search = openSearch(main);
        TextView button = search.getView().findViewById(R.id.tv_cancel);
        // The field is still empty, so the button reads 取消 rather than 搜索.
        assertEquals("取消", button.getText().toString());

        // the history keeps 20, the oldest dropped
        search(search, "极光");
        List<String> saved = MusicStore.getInstance().getSearchHistory();
        assertEquals(20, saved.size());
        assertEquals("极光", saved.get(0));
        assertEquals("旧18", saved.get(19));

        // a keyword nothing matches shows the empty list
        SearchSingleMusicFragment songs = await(main, SearchSingleMusicFragment.class);
        // Waiting for the first search to finish keeps its late results from landing after the
        // second search.
        waitForText(songs.getView(), "已经到底了");
        // The nanoTime suffix guarantees no song matches, so 还没有数据哦, the empty-list text, must
        // appear.
        search(search, "无此歌曲" + System.nanoTime());
        SearchSingleMusicFragment none = await(main, SearchSingleMusicFragment.class);
        waitForText(none.getView(), "还没有数据哦");
    }

    /** The comment page of the first song found for the keyword, opened from the row's "more" popup. */
    private static CommentFragment openCommentsFromPopup(MainActivity main, String keyword) {
        SearchFragment search = openSearch(main);
        search(search, keyword);
        SearchSingleMusicFragment songs = await(main, SearchSingleMusicFragment.class);
        RecyclerView songList = songs.getView().findViewById(R.id.rv_search_hot);
        // The popup opens from the row's iv_more icon, so the comment page is reached without
        // playing the song.
        row(songList, 0).findViewById(R.id.iv_more).performClick();
        // The Robolectric shadow of the application keeps the last PopupWindow shown, which is the
        // one this tap opened.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The content view exists before it is attached, so clicking is held off until the popup
        // is really showing.
        waitFor("popup shown", popup::isAttachedToWindow);
        popup.findViewById(R.id.bt_comment).performClick();

        return await(main, CommentFragment.class);
    }

    private static RecyclerView commentList(MainActivity main) {
        // Comments live in the nested AllCommentFragment, so await searches child fragment
        // managers to find it.
        return await(main, AllCommentFragment.class)
                .getView().findViewById(R.id.rv_hot_comment);
    }

    @Test
    public void readSongComments_job43() {
        AppHost.loginBySmsCode(AppHost.newPhone());
        try (TestEvents events = TestEvents.listen()) {
            // Eleven comments: one full page of ten plus one for the second page.
            for (int i = 0; i < 11; i++) {
                MusicApi.getInstance().addComment("1", "20", "第" + i + "条");
                events.await(EventAddComment.class);
            }
        }
        MainActivity main = AppHost.openMain();
        SearchFragment search = openSearch(main);
        search(search, "清晨咖啡");
        SearchSingleMusicFragment songs = await(main, SearchSingleMusicFragment.class);
        row(songs.getView().findViewById(R.id.rv_search_hot), 0).performClick();
        PlayFragment play = await(main, PlayFragment.class);
        waitForText(play.getView(), "清晨咖啡");
        play.getView().findViewById(R.id.iv_play_comment).performClick();

        CommentFragment comments = await(main, CommentFragment.class);
        waitForText(comments.getView(), "单曲评论");
        assertTrue(AppHost.texts(comments.getView()).contains("清晨咖啡"));
        RecyclerView list = commentList(main);
        // 第10条, the last comment posted, must appear before the row count is checked.
        waitForText(list, "第10条");
        // Minus one for the footer: the first page shows exactly ten comments.
        assertEquals(10, list.getAdapter().getItemCount() - 1);
        pullUp(list);
        // At least, not exactly, eleven, so comments already on the server do not fail the test.
        waitFor("second page", () -> list.getAdapter().getItemCount() - 1 >= 11);
    }

    @Test
    public void postComment_job44() {
        AppHost.loginBySmsCode(AppHost.newPhone());
        MainActivity main = AppHost.openMain();
        CommentFragment comments = openCommentsFromPopup(main, "风的形状");
        View page = comments.getView();
        // The expression icon opens the emoji panel, which also reveals the send button.
        page.findViewById(R.id.iv_expression).performClick();
        View panel = page.findViewById(R.id.emote_input_view);
        waitFor("emoji panel", panel::isShown);
        assertTrue(page.findViewById(R.id.tv_send).isShown());
        EditText input = page.findViewById(R.id.et_input);
        String text = "好听" + System.nanoTime();
        input.setText(text);
        // The caret goes to the end so the emoji is inserted after the typed text, not before it.
        input.setSelection(input.length());
        GridView grid = panel.findViewById(R.id.emotionbar_gv_display);
        // Item 0 of the emoji grid is expected to append the [微笑] token to the input.
        grid.performItemClick(null, 0, 0);
        assertEquals(text + "[微笑]", input.getText().toString());

        page.findViewById(R.id.tv_send).performClick();
        waitForToast("评论成功");
        // After a successful post the input is cleared.
        assertEquals("", input.getText().toString());
        RecyclerView list = commentList(main);
        waitForText(list, text + "[微笑]");
    }

    @Test
    public void postCommentRules() {
        // No login here, so posting must be refused.
        MainActivity main = AppHost.openMain();
        CommentFragment comments = openCommentsFromPopup(main, "风的形状");
        View page = comments.getView();
        EditText input = page.findViewById(R.id.et_input);
        page.findViewById(R.id.iv_expression).performClick();

        // Whitespace-only text is rejected with 内容不能为空 before the login check runs, since the next
        // case, with real text, gets the login message.
        input.setText("   ");
        page.findViewById(R.id.tv_send).performClick();
        assertEquals("内容不能为空", toast());
        input.setText("未登录的评论");
        page.findViewById(R.id.tv_send).performClick();
        // Toasts are read at once, with no wait, because both refusals happen during the click.
        assertEquals("请登录后重试", toast());
        // A refused post keeps the typed text.
        assertEquals("未登录的评论", input.getText().toString());
    }

    @Test
    public void commentFailures() {
        AppHost.loginBySmsCode(AppHost.newPhone());
        MainActivity main = AppHost.openMain();
        View page = openCommentsFromPopup(main, "派对开始").getView();
        // The like button and its count are read while the server is still up, so the page has
        // loaded its comments.
        CompoundButton zan = row(commentList(main), 0).findViewById(R.id.iv_zan_comment);
        String count = zan.getText().toString();
        // With the server down, both posting and liking fail; the finally block restarts it for
        // the tests that follow.
        AppTestRunner.server().stop();
        try {
            EditText input = page.findViewById(R.id.et_input);
            input.setText("发不出去");
            page.findViewById(R.id.iv_expression).performClick();
            page.findViewById(R.id.tv_send).performClick();
            waitForToast("评论失败");
            // A failed post leaves the text in the input so it can be sent again.
            assertEquals("发不出去", input.getText().toString());

            zan.performClick();
            // Waits for a toast that differs from the post's failure toast, meaning the like
            // request has answered.
            waitFor("like refused", () -> !"评论失败".equals(toast()));
            assertFalse(zan.isChecked());
            // A failed like changes neither the checked state nor the count.
            assertEquals(count, zan.getText().toString());
        } finally {
            AppTestRunner.restartServer();
        }
    }

    @Test
    public void likeComment_job45() {
        AppHost.loginBySmsCode(AppHost.newPhone());
        MainActivity main = AppHost.openMain();
        CommentFragment comments = openCommentsFromPopup(main, "派对开始");
        CompoundButton zan = row(commentList(main), 0).findViewById(R.id.iv_zan_comment);
        String before = zan.getText().toString();
        assertFalse(zan.isChecked());
        zan.performClick();
        waitFor("liked", zan::isChecked);
        // Worked case: a count of "3" before the tap must read "4" after it.
        String liked = String.valueOf(Integer.parseInt(before) + 1);
        assertEquals(liked, zan.getText().toString());

        // the server keeps the like: the page opened again shows it, and a second tap takes it back
        comments.getView().findViewById(R.id.iv_back_local).performClick();
        // The view is null once the comment page has been closed.
        waitFor("comments closed", () -> comments.getView() == null);
        // Reopening the page reloads its comments from the server, so the like state seen next
        // comes from the server.
        openCommentsFromPopup(main, "派对开始");
        CompoundButton again = row(commentList(main), 0).findViewById(R.id.iv_zan_comment);
        assertTrue(again.isChecked());
        assertEquals(liked, again.getText().toString());
        again.performClick();
        waitFor("unliked", () -> !again.isChecked());
        // Un-liking brings the count back to its value before the first like.
        assertEquals(before, again.getText().toString());
    }

    @Test
    public void followSinger_job46() {
        AppHost.loginBySmsCode(AppHost.newPhone());
        MainActivity main = AppHost.openMain();
        CommentFragment comments = openCommentsFromPopup(main, "极光");
        TextView follow = comments.getView().findViewById(R.id.tv_fans_follow);
        // Waits until the follow label has loaded; a new account starts at 关注.
        waitFor("follow state", () -> "关注".equals(follow.getText().toString()));

        follow.performClick();
        waitForToast("关注成功");
        // The label turns to 已关注 after following, and back to 关注 after unfollowing.
        assertEquals("已关注", follow.getText().toString());
        follow.performClick();
        waitForToast("取关成功");
        assertEquals("关注", follow.getText().toString());
    }

    @Test
    public void likeAndFollowNeedLogin() {
        // No login: both follow and like must be refused.
        MainActivity main = AppHost.openMain();
        CommentFragment comments = openCommentsFromPopup(main, "派对开始");
        comments.getView().findViewById(R.id.tv_fans_follow).performClick();
        assertEquals("请登录后重试", toast());

        CompoundButton zan = row(commentList(main), 0).findViewById(R.id.iv_zan_comment);
        zan.performClick();
        // The like refusal uses its own message, 请先登录, unlike follow's 请登录后重试.
        assertEquals("请先登录", toast());
        assertFalse(zan.isChecked());
        // The refused like also starts LoginActivity, checked through the Intent the shadow
        // application recorded.
        assertEquals("com.norronia.yueyue.electric.activity.login.LoginActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
