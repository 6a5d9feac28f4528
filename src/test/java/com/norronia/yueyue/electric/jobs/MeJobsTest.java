/*
 * Robolectric tests for the Me page, profile editing, recently played songs and notices. Each test
 * logs in with a fresh phone number and drives views with performClick. It waits on TestEvents and
 * checks server-side state through AccountJobsTest's server helper, which calls a named endpoint
 * with key-value pairs and returns its JSON. Local helpers find the latest popup, search a view
 * tree by type, and click a TextView by its exact label.
 */
package com.norronia.yueyue.electric.jobs;

import static com.norronia.yueyue.electric.jobs.AccountJobsTest.fragment;
import static com.norronia.yueyue.electric.jobs.AccountJobsTest.openMain;
import static com.norronia.yueyue.electric.jobs.AccountJobsTest.server;
import static com.norronia.yueyue.electric.jobs.AccountJobsTest.text;
import static com.norronia.yueyue.electric.jobs.AccountJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.AppHost;
import com.norronia.yueyue.electric.AppTestRunner;
import com.norronia.yueyue.electric.TestEvents;
import com.norronia.yueyue.electric.activity.MainActivity;
import com.norronia.yueyue.electric.activity.WebActivity2;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.f.playback.MusicQualityManager;
import com.norronia.yueyue.electric.fragment.fragment.LibraryFragment;
import com.norronia.yueyue.electric.fragment.fragment.MeFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.drag.NoticeMessageFragment;
import com.norronia.yueyue.electric.fragment.fragment.me.UserInfoFragment;
import com.norronia.yueyue.electric.fragment.fragment.me.relative.RelativeFragment;
import com.norronia.yueyue.electric.service.MusicPlayService;
import com.norronia.yueyue.electric.util.cache.MusicStore;

import backend.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** Jobs 58 (Me page), 60 (edit my profile), 63 (recently played) and 64 (notices). */
@RunWith(AppTestRunner.class)
public class MeJobsTest {

    // ---------------------------------------------------------------------------------- job 58

    @Test
    public void mePage() {
        String uid = AppHost.loginBySmsCode(AppHost.newPhone());
        ActivityController<MainActivity> c = openMain();
        c.get().findViewById(R.id.bt_me).performClick();
        View me = fragment(c.get(), MeFragment.class).getView();
        // A new account starts with one self-made box, so the counter reads (1) once the boxes
        // have loaded.
        TestEvents.waitUntil("boxes", () -> text(me, R.id.me_song_list_more).equals("自建歌单(1)"));
        assertEquals("关注 0 | 粉丝 0", text(me, R.id.tv_my_attention) + " | " + text(me, R.id.tv_my_fans));
        assertEquals("我的订单（0）", text(me, R.id.tv_my_order));
        // The new account already holds a welcome notice, so the unread dot is shown.
        assertEquals(View.VISIBLE, me.findViewById(R.id.v_message_have).getVisibility()); // the welcome notice
        assertEquals(View.GONE, me.findViewById(R.id.giv_vip).getVisibility());
        assertEquals("立即签到", text(me, R.id.tv_earn_gold));

        // off to the VIP page; VIP is bought there, meanwhile a follow each way
        me.findViewById(R.id.tv_vip_open).performClick();
        // Tapping the VIP button only starts WebActivity2; the purchase itself is simulated below
        // on the backend.
        assertEquals(WebActivity2.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The activity is paused and stopped before the backend changes and then restarted and
        // resumed. The test expects the refreshed VIP state and follow counts after that resume.
        c.pause().stop();
        TestAccounts.makeVip(uid);
        // The first call makes the user follow 1001 and the second makes 1002 follow the user, so
        // each counter rises to 1.
        server("attentionUrl", "uid", uid, "type", "3", "type_id", "1001");
        server("attentionUrl", "uid", "1002", "type", "3", "type_id", uid);
        c.restart().resume();
        TestEvents.waitUntil("VIP shown", () -> me.findViewById(R.id.giv_vip).getVisibility() == View.VISIBLE);
        assertTrue(text(me, R.id.tv_vip_data).startsWith("VIP会员 到期时间: "));
        assertEquals("续费VIP", text(me, R.id.tv_vip_open));
        assertEquals("关注 1 | 粉丝 1", text(me, R.id.tv_my_attention) + " | " + text(me, R.id.tv_my_fans));

        // a box made elsewhere appears on pulling the page down
        server("musicBoxAddUrl", "uid", uid, "title", "夜跑", "intro", "", "cate_id", "");
        // A box added on the server shows up only after a pull-down refresh raises the counter to
        // (2).
        AppHost.pullDown(me.findViewById(R.id.bga_recommend));
        TestEvents.waitUntil("refreshed", () -> text(me, R.id.me_song_list_more).equals("自建歌单(2)"));
    }

    // ---------------------------------------------------------------------------------- job 60

    @Test
    public void editMyProfile() {
        String uid = AppHost.loginBySmsCode(AppHost.newPhone());
        MainActivity main = AppHost.openMain();
        View profile = openProfile(main);

        // avatar from the gallery
        profile.findViewById(R.id.rl_change_header).performClick();
        // Choosing the gallery option must start an ACTION_PICK activity for a result.
        popup().getContentView().findViewById(R.id.bt_photo_selected).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/42");
        // A few bytes are registered as the content behind the picked URI, so the app has
        // something to read from the resolver.
        shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3}));
        // Delivering RESULT_OK with that URI makes the app upload the avatar; the success toast
        // confirms it.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        TestEvents.waitUntil("avatar", () -> "修改头像成功".equals(toast()));

        profile.findViewById(R.id.rl_change_nick_name).performClick();
        edit(popup(), "夜猫子");
        TestEvents.waitUntil("nickname", () -> "修改昵称成功".equals(toast()));

        profile.findViewById(R.id.user_infor_rb_woman).performClick();
        TestEvents.waitUntil("sex", () -> "修改性别成功".equals(toast()));

        profile.findViewById(R.id.rl_change_birthday).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) find(picker.getWindow().getDecorView(), DatePicker.class)).updateDate(1995, Calendar.JUNE, 15);
        // The dialog's DatePicker is found by type, set to 15 June 1995, and confirmed by clicking
        // the 确定 label.
        click(picker.getWindow().getDecorView(), "确定");
        TestEvents.waitUntil("birthday", () -> "修改年龄成功".equals(toast()));

        profile.findViewById(R.id.rl_change_intro).performClick();
        edit(popup(), "只听电音");
        TestEvents.waitUntil("intro", () -> "修改简介成功".equals(toast()));

        JSONObject saved = server("userInfoUrl", "uid", uid);
        // The server keeps the sex chosen with the woman radio button as "2".
        assertEquals("夜猫子|2|只听电音", saved.getString("name") + "|" + saved.getString("sex") + "|" + saved.getString("intro"));
        // The birthday is stored in seconds; multiplying by 1000 gives milliseconds, which are
        // formatted in the default time zone.
        assertEquals("1995-06-15", new SimpleDateFormat("yyyy-MM-dd").format(saved.getLongValue("birthday") * 1000));
        assertTrue(saved.getString("path"), saved.getString("path").contains("/img/up_"));

        // shown again when the page is opened anew
        profile.findViewById(R.id.iv_back_local).performClick();
        View again = openProfile(main);
        // The profile shows an age, not a date: the current year minus 1995.
        String age = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1995);
        assertEquals("夜猫子|" + age + "|只听电音",
                text(again, R.id.tv_nick_name) + "|" + text(again, R.id.tv_birthday) + "|" + text(again, R.id.tv_intro));
        assertTrue(((RadioButton) again.findViewById(R.id.user_infor_rb_woman)).isChecked());
    }

    private static View openProfile(MainActivity main) {
        main.findViewById(R.id.bt_me).performClick();
        View me = fragment(main, MeFragment.class).getView();
        TestEvents.waitUntil("edit button", () -> me.findViewById(R.id.btn_edit_user).isShown());
        me.findViewById(R.id.btn_edit_user).performClick();
        // A 200 ms idle lets the profile page be added before it is looked up; the wait then runs
        // until its loading view is gone.
        AppHost.idleFor(200);
        UserInfoFragment page = fragment(main, UserInfoFragment.class);
        TestEvents.waitUntil("profile loaded", () -> page.getView().findViewById(R.id.load_view).getVisibility() == View.GONE);
        return page.getView();
    }

    /**
     * Types into the popup's et2 field and confirms with tv_sure, as for the nickname and intro
     * popups.
     */
    private static void edit(PopupWindow popup, String value) {
        ((TextView) popup.getContentView().findViewById(R.id.et2)).setText(value);
        popup.getContentView().findViewById(R.id.tv_sure).performClick();
    }

    // ---------------------------------------------------------------------------------- job 63

    @Test
    public void recentlyPlayed() {
        AppHost.loginBySmsCode(AppHost.newPhone());
        MainActivity main = AppHost.openMain();
        main.findViewById(R.id.bt_library).performClick();
        View library = fragment(main, LibraryFragment.class).getView();
        // The library fills the service's play list; each of those songs gets a playable stream
        // registered by URL.
        for (Object m : MusicPlayService.instance.getPlayList()) {
            playable((BaseMusic) m);
        }
        RecyclerView songs = library.findViewById(R.id.recycler_view_library);
        TestEvents.waitUntil("library", () -> songs.getChildCount() > 3);
        // Attached children 2 and 3 are clicked in turn. Each wait needs the recent list to hold
        // exactly as many songs as have been clicked so far: 1, then 2.
        for (int row = 2; row <= 3; row++) {
            int count = row - 1;
            songs.getChildAt(row).performClick();
            TestEvents.waitUntil("played", () -> MusicStore.getInstance().getRelativeMusic() != null
                    && MusicStore.getInstance().getRelativeMusic().size() == count);
        }
        List<BaseMusic> played = MusicStore.getInstance().getRelativeMusic();

        main.findViewById(R.id.bt_me).performClick();
        fragment(main, MeFragment.class).getView().findViewById(R.id.fl_me_lately_play).performClick();
        View recent = fragment(main, RelativeFragment.class).getView();
        RecyclerView list = recent.findViewById(R.id.rv_relative);
        // At least four children must be attached before rows 0 to 2 are read; row 0 holds the
        // edit button.
        TestEvents.waitUntil("list", () -> list.getChildCount() >= 4);
        assertTrue(AppHost.texts(list.getChildAt(1)).contains(played.get(1).getName())); // newest first
        assertTrue(AppHost.texts(recent).contains("共2首"));

        // The row below the newest one plays the song at index 0 of the saved list.
        list.getChildAt(2).performClick(); // plays the older one
        TestEvents.waitUntil("playing", () -> MusicPlayService.instance.isCurrent(played.get(0).getId()));

        list.getChildAt(0).findViewById(R.id.iv_play_list).performClick(); // edit mode
        assertEquals("已选0首", text(recent, R.id.tv_title_view_name));
        // In edit mode, clicking a row selects it instead of playing it, and the title counts the
        // selection.
        list.getChildAt(1).performClick();
        assertEquals("已选(1)首", text(recent, R.id.tv_title_view_name));
        // Deleting the selection ends edit mode and removes the newest song from the store,
        // leaving the older one.
        recent.findViewById(R.id.ll_delete).performClick();
        assertEquals("最近播放", text(recent, R.id.tv_title_view_name));
        assertEquals(1, MusicStore.getInstance().getRelativeMusic().size());
        assertEquals(played.get(0).getId(), MusicStore.getInstance().getRelativeMusic().get(0).getId());
        assertTrue(AppHost.texts(recent).contains("共1首"));
    }

    /**
     * The song's full URL from MusicQualityManager is mapped to a 200000 ms track with no
     * preparation delay.
     */
    private static void playable(BaseMusic m) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MusicQualityManager.getInstance().getFullUrl(m)),
                new ShadowMediaPlayer.MediaInfo(200_000, 0));
    }

    // ---------------------------------------------------------------------------------- job 64

    @Test
    public void notices() {
        String uid = AppHost.loginBySmsCode(AppHost.newPhone());
        for (int i = 1; i <= 11; i++) { // each feedback leaves a thank-you notice: 12 with the welcome
            server("feedbackUrl", "uid", uid, "type", "1", "pics", "", "content", "反馈" + i, "phone", "");
        }
        MainActivity main = AppHost.openMain();
        main.findViewById(R.id.bt_me).performClick();
        View me = fragment(main, MeFragment.class).getView();
        me.findViewById(R.id.fl_message).performClick();
        View page = fragment(main, NoticeMessageFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.rv_notice);
        // Loads the further page through AppHost.loadNextPage until the total label counts all 12
        // notices.
        AppHost.loadNextPage(list, page.findViewById(R.id.bga_notice), page, 11, 13, "共12条通知");

        // The list is scrolled back to the top, and the looper idles for 100 ms, so child 0 is the
        // first notice.
        list.scrollToPosition(0);
        AppHost.idleFor(100);
        View first = list.getChildAt(0);
        assertEquals("感谢您的反馈，我们会尽快处理。", text(first, R.id.tv_content));
        first.performClick();
        assertTrue(page.findViewById(R.id.sv_notice_details).isShown());
        assertEquals("感谢您的反馈，我们会尽快处理。", text(page, R.id.tv_notice_details));
        // Opening a notice marks it read on the server; the first entry of page 1 is polled until
        // its read_status becomes "1".
        TestEvents.waitUntil("read on the server", () -> "1".equals(
                server("noticeListUrl", "uid", uid, "p", "1").getJSONArray("notice_list").getJSONObject(0).getString("read_status")));
        page.findViewById(R.id.iv_back_local).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.sv_notice_details).getVisibility());
    }

    // ---------------------------------------------------------------------------------- helpers

    private static PopupWindow popup() {
        // Returns Robolectric's most recently created popup window for the application.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        return app.getLatestPopupWindow();
    }

    /**
     * Depth-first, pre-order search that returns the first view of the given type, the root
     * included; it returns null when none matches.
     */
    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Finds a TextView whose text equals the label exactly and clicks it. It returns what
     * performClick returned, so a match with no click listener yields false.
     */
    private static boolean click(View root, String label) {
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // The search stops at the first click that returns true; a false result lets it
                // carry on to later siblings.
                if (click(((ViewGroup) root).getChildAt(i), label)) return true;
            }
        }
        return false;
    }
}
