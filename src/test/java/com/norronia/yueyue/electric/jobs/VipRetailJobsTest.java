/*
 * Drives the app's VIP, coin, sign-in, order, invitation and wallet screens under Robolectric
 * while a backend replacement, reached over HTTP at ApiUrls.BASE, holds the accounts. Each test
 * logs a fresh phone in through AppHost, walks the screens by tapping views, and checks both the
 * on-screen text and what the backend reports afterwards. Screens are followed through the intents
 * the app starts: launch() drains the queue of started activities until it finds the wanted one,
 * so an intent that must be checked is taken with next() before any launch() call passes over it.
 * Backend state is set up or read with server(), which posts form fields as another client would
 * and fails the test unless the reply code is "200". Almost every UI step goes through tap(),
 * which idles the main looper so posted work has run before the next check.
 */
package com.norronia.yueyue.electric.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.AppHost;
import com.norronia.yueyue.electric.AppTestRunner;
import com.norronia.yueyue.electric.TestEvents;
import com.norronia.yueyue.electric.activity.MainActivity;
import com.norronia.yueyue.electric.activity.OrderCenterActivity;
import com.norronia.yueyue.electric.activity.UpdateVipActivity;
import com.norronia.yueyue.electric.activity.WebActivity;
import com.norronia.yueyue.electric.activity.WebActivity2;
import com.norronia.yueyue.electric.activity.center.AttendanceActivity;
import com.norronia.yueyue.electric.activity.retail.AddBankActivity;
import com.norronia.yueyue.electric.activity.retail.BindAlipayActivity;
import com.norronia.yueyue.electric.activity.retail.CashBankActivity;
import com.norronia.yueyue.electric.activity.retail.CashOutActivity;
import com.norronia.yueyue.electric.activity.retail.CashThirdPartyActivity;
import com.norronia.yueyue.electric.activity.retail.RetailActivity;
import com.norronia.yueyue.electric.activity.retail.RetailAddCardActivity;
import com.norronia.yueyue.electric.activity.retail.RetailIntroduceActivity;
import com.norronia.yueyue.electric.activity.retail.RetailRecordActivity;
import com.norronia.yueyue.electric.activity.retail.RetailShareActivity;
import com.norronia.yueyue.electric.activity.retail.RevenueDetailsActivity;
import com.norronia.yueyue.electric.activity.retail.WalletActivity;
import com.norronia.yueyue.electric.activity.retail.WithdrawalActivity;
import com.norronia.yueyue.electric.config.ApiUrls;
import com.norronia.yueyue.electric.config.CacheFiles;
import com.norronia.yueyue.electric.entity.event_bus.EventOpenPlay;
import com.norronia.yueyue.electric.entity.event_bus.me.EventUserInfo;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventGetBankList;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventGetCashNumberList;
import com.norronia.yueyue.electric.entity.normal_entity.retail.MyCashNumber;
import com.norronia.yueyue.electric.fragment.fragment.MeFragment;
import com.norronia.yueyue.electric.util.SpUtils;

import backend.TestAccounts;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** Jobs 80-93: VIP, coins, sign-in, orders, retail (invites) and wallet. */
@RunWith(AppTestRunner.class)
public class VipRetailJobsTest {

    // ---------------------------------------------------------------------------------- job 80

    @Test
    public void buyVipThroughThePayPage() {
        // loginBySmsCode returns the uid that the later URL and backend checks are built on.
        String uid = AppHost.loginBySmsCode(AppHost.newPhone());
        ActivityController<MainActivity> main = openMain();
        View me = me(main.get());
        // The VIP button only starts the pay screen; launch below picks it up from the
        // started-activity queue.
        tap(me.findViewById(R.id.tv_vip_open));
        // Pausing and stopping the main screen mirrors it going to the background, so
        // restart().resume() later replays the return path on which the Me page reloads.
        main.pause().stop();

        ActivityController<WebActivity2> pay = launch(WebActivity2.class);
        assertEquals("开通VIP", text(pay.get(), R.id.tv_title_view_name));
        String url = ApiUrls.payVipUrl + uid;
        // The page must have been asked to load the VIP pay URL for this uid exactly: the base
        // with the raw uid appended.
        assertEquals(url, shadowOf((WebView) pay.get().findViewById(R.id.webView)).getLastLoadedUrl());
        // Fetches the same URL straight from the backend replacement to check the page the WebView
        // would show.
        assertTrue(get(url).contains("不收取任何费用"));

        tap(pay.get().findViewById(R.id.iv_back_local));
        assertTrue(pay.get().isFinishing());
        // The listener is opened before resuming so the user-info event posted by the reload
        // cannot be missed.
        try (TestEvents events = TestEvents.listen()) {
            main.restart().resume(); // back on the Me page, which reloads the account
            // With no payment made, the reloaded account still reports vip_status "0".
            assertEquals("0", events.await(EventUserInfo.class).getUserInfo().getVip_status());
        }
        assertEquals(View.GONE, me.findViewById(R.id.giv_vip).getVisibility());
        // The backend agrees that nothing was bought.
        assertEquals("0", server("userInfoUrl", "uid", uid).getString("vip_status"));
    }

    /** The pay pages hand payment links to the pay apps, or to the in-app page when the app is missing. */
    @Test
    public void payPagesHandPaymentLinksOn() {
        String uid = AppHost.loginBySmsCode(AppHost.newPhone());
        // Built directly with the extras the recharge entry passes; the pay flag makes the page
        // route payment links.
        WebActivity recharge = Robolectric.buildActivity(WebActivity.class, new Intent()
                .putExtra("url", ApiUrls.payIndexUrl + uid).putExtra("title", "充值中心").putExtra("pay", true)).setup().get();
        WebView web = recharge.findViewById(R.id.webView);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Drops activities started during setup so the next() calls below see only those started
        // by the link handling.
        app.clearNextStartedActivities();

        // A true return means the client handled the link itself instead of letting the WebView
        // load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://wx.tenpay.com/pay?id=1"));
        Intent fallback = app.getNextStartedActivity(); // no WeChat here
        assertEquals(WebActivity2.class.getName(), fallback.getComponent().getClassName());
        // Both extras are joined in one string: the fallback page gets the same link and a
        // payStatus of 1.
        assertEquals("https://wx.tenpay.com/pay?id=1|1", fallback.getStringExtra("url") + "|" + fallback.getIntExtra("payStatus", -1));

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        // A custom-scheme link is started as an intent whose data is the link itself.
        assertEquals("weixin://wap/pay?prepayid=1", app.getNextStartedActivity().getDataString());

        // The fallback intent from above opens the second pay page, whose client is then tested
        // the same way.
        WebActivity2 vip = Robolectric.buildActivity(WebActivity2.class, fallback).setup().get();
        WebView web2 = vip.findViewById(R.id.webView);
        assertTrue(shadowOf(web2).getWebViewClient().shouldOverrideUrlLoading(web2, "alipays://platformapi/startapp?x=1"));
        assertEquals(Intent.ACTION_VIEW, app.getNextStartedActivity().getAction());
        // The VIP pay URL itself returns false, so the WebView loads it normally.
        assertFalse(shadowOf(web2).getWebViewClient().shouldOverrideUrlLoading(web2, ApiUrls.payVipUrl + uid));
        // Handing links on never credits coins.
        assertEquals(0, TestAccounts.coins(uid));
    }

    // ---------------------------------------------------------------------------------- job 81

    @Test
    public void vipWithCoins() {
        String uid = AppHost.loginBySmsCode(AppHost.newPhone());
        // README: UpdateVipActivity has no opener in the app's code; it is reached by an explicit intent
        UpdateVipActivity page = Robolectric.buildActivity(UpdateVipActivity.class).setup().get();
        // Prices come from the backend; the coin year label filling in marks the load as done.
        TestEvents.waitUntil("prices", () -> text(page, R.id.tv_jinbi_year).length() > 0);
        // Joined so one assertion shows all four prices: 15 and 128 in money, 300 and 2400 in
        // coins, for month and year.
        assertEquals("15|128|300|2400", text(page, R.id.tv_renminbi_month) + "|" + text(page, R.id.tv_renminbi_year)
                + "|" + text(page, R.id.tv_jinbi_month) + "|" + text(page, R.id.tv_jinbi_year));
        assertEquals("当前级别: 普通用户", text(page, R.id.tv_vip_level));

        // With 0 coins the confirmed purchase reaches the backend and is refused.
        confirmCoins(page, R.id.bt_jinbi_month, "确定花费:300金币开通VIP?");
        TestEvents.waitUntil("refused", () -> "金币不足".equals(toast()));
        // The refusal leaves the account without VIP.
        assertEquals("0", server("userInfoUrl", "uid", uid).getString("vip_status"));

        // 350 coins covers the 300 monthly price and leaves 50 afterwards.
        TestAccounts.giveCoins(uid, 350);
        confirmCoins(page, R.id.bt_jinbi_month, "确定花费:300金币开通VIP?");
        TestEvents.waitUntil("opened", () -> "开通成功".equals(toast()));
        // The level label refreshes only after the success reply, so the wait covers the round
        // trip.
        TestEvents.waitUntil("level", () -> text(page, R.id.tv_vip_level).equals("当前级别: VIP会员"));
        // 350 - 300 = 50 coins remain.
        assertEquals(50, TestAccounts.coins(uid));
        assertEquals("1", server("userInfoUrl", "uid", uid).getString("vip_status"));

        // The money-priced year button leads to the same VIP pay page the Me page opens.
        tap(page.findViewById(R.id.bt_renminbi_year));
        assertEquals(ApiUrls.payVipUrl + uid, launch(WebActivity2.class).getIntent().getStringExtra("url"));
    }

    /**
     * Taps a coin-price button, checks the confirmation dialog's question and confirms; the dialog
     * read is the latest one Robolectric saw, so each tap must open a new one.
     */
    private static void confirmCoins(Activity page, int button, String question) {
        tap(page.findViewById(button));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's text is read from its window's decor view, where its layout lives.
        assertEquals(question, text(dialog.getWindow().getDecorView(), R.id.tv_intro));
        tap(dialog.findViewById(R.id.tv_sure));
    }

    // ---------------------------------------------------------------------------------- job 82

    @Test
    public void recharge() {
        // Me, then wallet, then recharge, each screen taken from the started-activity queue in
        // turn.
        String uid = AppHost.loginBySmsCode(AppHost.newPhone());
        View me = me(openMain().get());
        tap(me.findViewById(R.id.btn_me_wallet));
        tap(launch(WalletActivity.class).get().findViewById(R.id.btn_recharge));
        WebActivity pay = launch(WebActivity.class).get();
        assertEquals("充值中心", text(pay, R.id.tv_title_view_name));
        String url = ApiUrls.payIndexUrl + uid;
        assertEquals(url, shadowOf((WebView) pay.findViewById(R.id.webView)).getLastLoadedUrl());
        // Same check as for the VIP page: the backend's page content, not what the WebView
        // rendered.
        assertTrue(get(url).contains("不收取任何费用"));
        // Opening the recharge page adds no coins.
        assertEquals(0, TestAccounts.coins(uid));
    }

    // ---------------------------------------------------------------------------------- job 83

    @Test
    public void dailySignIn() {
        String uid = AppHost.loginBySmsCode(AppHost.newPhone());
        View me = me(openMain().get());
        tap(me.findViewById(R.id.tv_earn_gold));
        AttendanceActivity sign = launch(AttendanceActivity.class).get();
        View day1 = sign.findViewById(R.id.item1), day7 = sign.findViewById(R.id.item7);
        // The day labels fill in after the sign-in data arrives; day 7's label marks the grid as
        // loaded.
        TestEvents.waitUntil("grid", () -> text(day7, R.id.tv_attendance_day).equals("第7天"));
        // Day 1 pays 5 coins and day 7 pays 30.
        assertEquals("第1天 5金币|第7天 30金币", text(day1, R.id.tv_attendance_day) + " " + text(day1, R.id.tv_attendance_gold)
                + "|" + text(day7, R.id.tv_attendance_day) + " " + text(day7, R.id.tv_attendance_gold));
        // A new account has 0 coins and the first task button still offers to sign.
        assertEquals("0|去签到", text(sign, R.id.tv_total_gold) + "|" + text(sign, R.id.tv_task_button1));
        assertEquals(View.INVISIBLE, day1.findViewById(R.id.iv_attendance_already).getVisibility());

        tap(day1); // the day to sign pulses; tapping it signs
        // The success toast, the day-1 tick and the new total each arrive separately, so each gets
        // its own wait.
        TestEvents.waitUntil("signed", () -> "签到成功".equals(toast()));
        TestEvents.waitUntil("day 1 ticked", () -> day1.findViewById(R.id.iv_attendance_already).getVisibility() == View.VISIBLE);
        // The total goes from 0 to 5, the day-1 reward.
        TestEvents.waitUntil("total", () -> text(sign, R.id.tv_total_gold).equals("5"));
        assertEquals("已签到", text(sign, R.id.tv_task_button1));
        // Once signed, the button shows the done text and is disabled.
        assertFalse(sign.findViewById(R.id.tv_task_button1).isEnabled());
        // The backend credited exactly one day's 5 coins.
        assertEquals(5, TestAccounts.coins(uid));

        tap(sign.findViewById(R.id.tv_task_button2));
        // The second task only starts the invitation poster screen; the intent is checked without
        // opening it.
        assertEquals(RetailShareActivity.class.getName(), next().getComponent().getClassName());
        try (TestEvents events = TestEvents.listen()) {
            tap(sign.findViewById(R.id.tv_task_button3));
            // The third task posts EventOpenPlay and then finishes the sign-in screen.
            events.await(EventOpenPlay.class);
        }
        assertTrue(sign.isFinishing());
    }

    /** Signed today on another phone: the screen still offers it, the server refuses, no coins twice. */
    @Test
    public void signInOnceADay() {
        String uid = AppHost.loginBySmsCode(AppHost.newPhone());
        // Signs in on the backend first, as another phone would, before the screen exists.
        server("signUrl", "uid", uid);
        AttendanceActivity sign = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        // The screen shows day 1 ticked from the backend data, yet the sign button can still be
        // tapped.
        TestEvents.waitUntil("day 1 ticked", () ->
                sign.findViewById(R.id.item1).findViewById(R.id.iv_attendance_already).getVisibility() == View.VISIBLE);
        View button = sign.findViewById(R.id.tv_task_button1);
        tap(button);
        // The button is disabled while the request is out, checked right after the tap.
        assertFalse(button.isEnabled());
        TestEvents.waitUntil("refused", () -> "今天已签到".equals(toast()));
        // After the refusal the button is enabled again.
        assertTrue(button.isEnabled());
        // Still 5 coins: the second sign-in paid nothing.
        assertEquals(5, TestAccounts.coins(uid));
    }

    // ---------------------------------------------------------------------------------- job 84

    @Test
    public void myOrders() {
        String uid = AppHost.loginBySmsCode(AppHost.newPhone());
        ActivityController<MainActivity> main = openMain();
        View me = me(main.get());
        tap(me.findViewById(R.id.tv_my_order));
        OrderCenterActivity empty = launch(OrderCenterActivity.class).get();
        // An account with no orders shows the empty-list message.
        TestEvents.waitUntil("empty list", () -> AppHost.texts(empty.getWindow().getDecorView()).contains("还没有数据哦"));
        tap(empty.findViewById(R.id.iv_back_local));

        // 11 purchases at 300 coins each need 3300 coins.
        TestAccounts.giveCoins(uid, 11 * 300);
        for (int i = 0; i < 11; i++) {
            // Each call buys a month of VIP with 300 coins on the backend, making one order.
            server("vipCoinUrl", "uid", uid, "points", "300");
        }
        tap(me.findViewById(R.id.tv_my_order));
        OrderCenterActivity orders = launch(OrderCenterActivity.class).get();
        RecyclerView list = orders.findViewById(R.id.rv_order);
        // The adapter reporting 12 items marks the first page of these 11 orders as loaded.
        TestEvents.waitUntil("first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 12);
        // Row 1 holds the text of a monthly coin VIP order.
        assertTrue(AppHost.texts(list.getChildAt(1)).contains("金币开通VIP（月卡）"));
        AppHost.loadNextPage(list, orders.findViewById(R.id.bga_order), list, 12, 13, "共11个订单");
    }

    // ---------------------------------------------------------------------------------- job 85

    @Test
    public void retailCentre() {
        String uid = AppHost.loginBySmsCode(AppHost.newPhone());
        View me = me(openMain().get());
        tap(me.findViewById(R.id.btn_me_invite));
        RetailActivity alone = launch(RetailActivity.class).get();
        // isShown needs the view and all its parents visible, so it proves the no-invitation
        // message is on screen.
        TestEvents.waitUntil("no invites", () -> alone.findViewById(R.id.tv_not_invitation).isShown());
        tap(alone.findViewById(R.id.iv_back_local));

        // The invitee gives this user's code, "DY" plus the uid, so it joins this user's list.
        String friend = name(invitee("DY" + uid));
        tap(me.findViewById(R.id.btn_me_invite));
        RetailActivity retail = launch(RetailActivity.class).get();
        RecyclerView list = retail.findViewById(R.id.rcv_retail_list);
        // One invitee gives one row.
        TestEvents.waitUntil("invites", () -> list.getChildCount() == 1);
        assertTrue(AppHost.texts(list).contains(friend));
        assertFalse(retail.findViewById(R.id.tv_not_invitation).isShown());
        assertEquals("邀请好友注册时填写你的邀请码，即可成为你的分销好友。", text(retail, R.id.tv_notice));

        assertEquals("复制我的邀请码：DY" + uid, text(retail, R.id.invite_code_tv));
        tap(retail.findViewById(R.id.invite_code_tv));
        // Tapping the label copies only the code, without the label's prefix.
        assertEquals("DY" + uid, clipboard());
        assertEquals("已复制到剪切板", toast());

        tap(retail.findViewById(R.id.retail_share_btn));
        // Share and more only start screens; their intents are checked without opening them.
        assertEquals(RetailShareActivity.class.getName(), next().getComponent().getClassName());
        tap(retail.findViewById(R.id.retail_tv_more));
        assertEquals(RetailRecordActivity.class.getName(), next().getComponent().getClassName());
    }

    // ---------------------------------------------------------------------------------- job 86

    @Test
    public void invitationPoster() throws Exception {
        String uid = AppHost.loginBySmsCode(AppHost.newPhone());
        // The poster names the inviter by the account's name as the backend holds it.
        String name = server("userInfoUrl", "uid", uid).getString("name");
        RetailShareActivity poster = Robolectric.buildActivity(RetailShareActivity.class).setup().get();
        ImageView qr = poster.findViewById(R.id.img_qrcode);
        // The QR image is set once the share path has been fetched; until then the ImageView holds
        // no bitmap.
        TestEvents.waitUntil("QR image from the share path", () -> qr.getDrawable() instanceof BitmapDrawable);
        // Decodes the QR image the backend serves at this user's share path, so the link checked
        // is what a scanner would read.
        String link = qrText(server("sharePathUrl", "uid", uid).getString("path"));
        // The link ends at the registration page carrying this user's invite code; the failure
        // message shows the whole link.
        assertTrue(link, link.endsWith("/page/register?invite_code=DY" + uid));
        assertEquals("来自" + name + "的推荐|注册填写邀请码：DY" + uid,
                text(poster, R.id.tv_name) + "|" + text(poster, R.id.tv_retail_code));

        // Copy puts the invite code on the clipboard, as on the retail page.
        tap(poster.findViewById(R.id.txt_retail_share_copy));
        assertEquals("DY" + uid, clipboard());

        File saved = new File(CacheFiles.imageDir + "/share/share.jpg");
        // Deleting first means a non-empty file afterwards can only come from this tap.
        saved.delete();
        tap(poster.findViewById(R.id.txt_retail_share_img));
        assertTrue(saved.length() > 0);
        // The save tap opens a share sheet as a popup window; the latest one is taken.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(sheet.getContentView().findViewById(R.id.ll_wechat));
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent, whose text is checked.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text names the user and gives the saved poster's path on a new line.
        assertEquals("来自" + name + "分享的专属海报\n" + saved.getPath(), shared);
    }

    // ---------------------------------------------------------------------------------- job 87

    @Test
    public void distributionRecords() {
        String uid = AppHost.loginBySmsCode(AppHost.newPhone());
        String newest = null;
        // Eleven invitees, each made after the last, so the last name kept is the newest.
        for (int i = 0; i < 11; i++) {
            newest = name(invitee("DY" + uid));
        }
        // The records screen is reached from the retail page's more link, as a user would reach
        // it.
        tap(Robolectric.buildActivity(RetailActivity.class).setup().get().findViewById(R.id.retail_tv_more));
        RetailRecordActivity records = launch(RetailRecordActivity.class).get();
        RecyclerView list = records.findViewById(R.id.rcv_retail_list);
        // 11 invitees make 11 adapter items on the first page.
        TestEvents.waitUntil("first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11);
        // A count of 11, with 0 coins earned from invites.
        assertEquals("11|0", text(records, R.id.tv_invitation_count) + "|" + text(records, R.id.tv_obtained_coin));
        // Row 0 holds the newest invitee, so the list runs newest first.
        assertTrue(AppHost.texts(list.getChildAt(0)).contains(newest));
        AppHost.loadNextPage(list, records.findViewById(R.id.bga_retail_list), list, 11, 12, "已经到底了");
    }

    // ---------------------------------------------------------------------------------- job 88

    @Test
    public void retailIntroduction() {
        String uid = AppHost.loginBySmsCode(AppHost.newPhone());
        // no one invited yet: below the first tier, so no tier icon
        RetailIntroduceActivity none = Robolectric.buildActivity(RetailIntroduceActivity.class).setup().get();
        // With 0 invites the text asks for 5 more, and no tier icon is set.
        TestEvents.waitUntil("no tier", () -> text(none, R.id.txt_vip_explain).equals("距离升级还需5人"));
        // getDrawable is null when no tier image was set.
        assertNull(((ImageView) none.findViewById(R.id.iv_vip_grade)).getDrawable());
        // One invite is added before a second screen is built, so that screen reads fresh data.
        invitee("DY" + uid);
        // README: RetailIntroduceActivity is opened only by RetailMenuPopupWindow, which nothing shows;
        // it is reached by an explicit intent
        RetailIntroduceActivity intro = Robolectric.buildActivity(RetailIntroduceActivity.class).setup().get();
        TestEvents.waitUntil("notice", () -> text(intro, R.id.txt_notice).equals("邀请人数达到对应档位可获得VIP奖励。"));
        ListView tiers = intro.findViewById(R.id.lv_retail_vip);
        // The backend's tiers fill three rows; three child rows mark the list as drawn.
        TestEvents.waitUntil("tiers", () -> tiers.getChildCount() == 3);
        // One invite brings the count still needed from 5 down to 4.
        assertEquals("距离升级还需4人", text(intro, R.id.txt_vip_explain));
        assertTrue(AppHost.texts(intro.getWindow().getDecorView()).contains("已邀请1人"));
        // The first tier row reads as done; the second shows progress of 1 out of 6.
        assertEquals("赠送7天VIP | 已完成", AppHost.texts(tiers.getChildAt(0)));
        assertEquals("赠送1个月VIP | 1/6", AppHost.texts(tiers.getChildAt(1)));
    }

    // ---------------------------------------------------------------------------------- job 89

    @Test
    public void myWallet() {
        String phone = AppHost.newPhone();
        server("signUrl", "uid", signUp(phone)); // 5 coins, signed in on another phone
        // Logging in afterwards brings the account into the app with the 5 coins already on it.
        AppHost.loginBySmsCode(phone);
        tap(me(openMain().get()).findViewById(R.id.btn_me_wallet));
        WalletActivity wallet = launch(WalletActivity.class).get();
        // The wallet balance shows those 5 coins.
        assertEquals("5", text(wallet, R.id.tv_balance));
        tap(wallet.findViewById(R.id.btn_income));
        // The income button starts the income screen; the intent is checked without opening it.
        assertEquals(RevenueDetailsActivity.class.getName(), next().getComponent().getClassName());
    }

    // ---------------------------------------------------------------------------------- job 90

    @Test
    public void myIncome() {
        String phone = AppHost.newPhone();
        // A song priced at 99 coins, bought once at 0.1 元 a coin, earns 9.90 元.
        String song = earn(signUp(phone), 99); // 9.90 元
        AppHost.loginBySmsCode(phone);
        RevenueDetailsActivity income = openIncome();
        // Balance, today's earnings and total earnings all show 9.90 for the one sale.
        assertEquals("9.90|今日收益：9.90|累计收益：9.90", text(income, R.id.tv_balance) + "|"
                + text(income, R.id.tv_today_earnings) + "|" + text(income, R.id.tv_all_earnings));
        RecyclerView list = income.findViewById(R.id.rv_income);
        TestEvents.waitUntil("income list", () -> list.getChildCount() == 1);
        String row = AppHost.texts(list.getChildAt(0));
        // The row starts with the song name and ends with its price of 99 coins; the failure
        // message shows the row.
        assertTrue(row, row.startsWith(song + " | ") && row.endsWith(" | 99"));
        tap(income.findViewById(R.id.btn_recharge));
        // The withdraw button starts WithdrawalActivity for a result, so the intent is found in
        // the for-result queue.
        assertEquals(WithdrawalActivity.class.getName(),
                shadowOf(income).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** Me → 钱包 → 音乐收入. */
    private RevenueDetailsActivity openIncome() {
        // The Me tab, the wallet and then its income button, each screen taken from the
        // started-activity queue in turn.
        tap(me(openMain().get()).findViewById(R.id.btn_me_wallet));
        tap(launch(WalletActivity.class).get().findViewById(R.id.btn_income));
        return launch(RevenueDetailsActivity.class).get();
    }

    // ---------------------------------------------------------------------------------- job 91

    @Test
    public void withdrawIncome() {
        String phone = AppHost.newPhone();
        String uid = signUp(phone);
        earn(uid, 99);
        AppHost.loginBySmsCode(phone);
        RevenueDetailsActivity income = openIncome();
        tap(income.findViewById(R.id.btn_recharge));
        // Kept as a controller so returnResult can hand its result back to the income screen.
        ActivityController<WithdrawalActivity> form = launch(WithdrawalActivity.class);
        WithdrawalActivity w = form.get();
        // The form shows the 9.90 earned.
        assertEquals("可提现金额：9.90元", text(w, R.id.tv_candrawal));
        // Chooses the Alipay way.
        tap(w.findViewById(R.id.ali_check));
        type(w, R.id.tv_withdrawal, "5.5");
        type(w, R.id.ed_name, "张三");
        type(w, R.id.ed_account, "zhangsan@example.com");
        tap(w.findViewById(R.id.bt_next));
        TestEvents.waitUntil("sent", () -> "提现申请已提交".equals(toast()));
        // The form finishes after the toast; handing its result back is what makes the income
        // screen refresh.
        returnResult(income, form);
        // 9.90 - 5.50 = 4.40 left.
        TestEvents.waitUntil("balance", () -> text(income, R.id.tv_balance).equals("4.40"));
        // The newest order on the backend's first page is the withdrawal.
        JSONObject order = server("orderListUrl", "uid", uid, "p", "1").getJSONArray("list").getJSONObject(0);
        // The amount typed as 5.5 is stored with two decimals.
        assertEquals("收益提现到支付宝|5.50", order.getString("memo") + "|" + order.getString("money"));
    }

    /** Every field is needed, and no more than the withdrawable income. */
    @Test
    public void withdrawIncomeRules() {
        String phone = AppHost.newPhone();
        String uid = signUp(phone);
        earn(uid, 20); // 2.00 元
        AppHost.loginBySmsCode(phone);
        RevenueDetailsActivity income = openIncome();
        tap(income.findViewById(R.id.btn_recharge));
        WithdrawalActivity w = launch(WithdrawalActivity.class).get();
        // The form shows the 2.00 available.
        assertEquals("可提现金额：2.00元", text(w, R.id.tv_candrawal));
        View next = w.findViewById(R.id.bt_next);
        tap(w.findViewById(R.id.wx_check)); // unticks WeChat: no way chosen
        // Checks run in a fixed order and each tap reports only the first that fails: way, empty
        // amount, amount against balance, name, account.
        tap(next);
        assertEquals("请先选择到账方式！", toast());
        tap(w.findViewById(R.id.wx_check));
        tap(next);
        assertEquals("提现金额不可为空！", toast());
        // 2.01 is one fen over the 2.00 balance.
        type(w, R.id.tv_withdrawal, "2.01");
        tap(next);
        assertEquals("提现金额不可大于余额！", toast());
        // 2 equals the balance, so it passes the amount checks.
        type(w, R.id.tv_withdrawal, "2");
        tap(next);
        assertEquals("真实姓名不可为空！", toast());
        type(w, R.id.ed_name, "李四");
        tap(next);
        // With the WeChat way chosen, the missing account is asked for last.
        assertEquals("微信账号不可为空！", toast());
        // No request reached the backend: the income stays at 2.00.
        assertEquals("2.00", server("userInfoUrl", "uid", uid).getString("dance_dividend_money"));
    }

    // ---------------------------------------------------------------------------------- job 92

    @Test
    public void withdrawalAccounts() {
        String uid = AppHost.loginBySmsCode(AppHost.newPhone());
        // README: RetailAddCardActivity is opened only by RetailMenuPopupWindow, which nothing shows;
        // it is reached by an explicit intent

        // a first bank card
        RetailAddCardActivity add = openAddCard();
        // Chooses the bank type; with no card yet, the add button opens the empty card form.
        tap(add.findViewById(R.id.ll_bank));
        tap(add.findViewById(R.id.txt_retail_add));
        ActivityController<AddBankActivity> form = launch(AddBankActivity.class);
        AddBankActivity bank = form.get();
        assertEquals("添加银行账号", text(bank, R.id.tv_title_view_name));
        // An empty form fails on the account number first.
        tap(bank.findViewById(R.id.txt_add));
        assertEquals("请输入账号", toast());
        type(bank, R.id.edt_number, "6222000011112222");
        type(bank, R.id.edt_name, "王五");
        tap(bank.findViewById(R.id.txt_add));
        // With number and name filled, the bank is asked for next.
        assertEquals("请选择开户行", toast());
        // Row 0 of the bank popup fills the field with the first bank offered.
        assertEquals("中国工商银行", pickFromPopup(bank, R.id.edt_bank_name, 0)); // 支付宝 and 微信 are not offered
        tap(bank.findViewById(R.id.txt_add));
        // The form finishes once the backend has saved the card.
        TestEvents.waitUntil("saved", () -> bank.isFinishing());
        // The card is the user's first account on the backend.
        assertEquals("中国工商银行|6222000011112222|王五", account(uid, 0));

        // edit it from the list of cards
        add = openAddCard();
        // With a card now saved, the same taps open the list of cards instead of the form.
        tap(add.findViewById(R.id.ll_bank));
        tap(add.findViewById(R.id.txt_retail_add));
        CashBankActivity cards = launch(CashBankActivity.class).get();
        ListView rows = cards.findViewById(R.id.lv_cash_bank);
        TestEvents.waitUntil("cards", () -> rows.getChildCount() == 1);
        // The row shows the bank, the number and an edit link.
        assertEquals("中国工商银行 | 6222000011112222 | 修改", AppHost.texts(rows.getChildAt(0)));
        tap(rows.getChildAt(0).findViewById(R.id.txt_bank_edit));
        form = launch(AddBankActivity.class);
        AddBankActivity edit = form.get();
        // The edit form is titled for editing and shows the old number.
        assertEquals("修改银行账号|卡号：6222000011112222", text(edit, R.id.tv_title_view_name) + "|" + text(edit, R.id.txt_bank_number));
        // saveCard picks bank row 1, so only the number and holder are checked against the backend
        // afterwards.
        saveCard(cards, form, "6228000033334444");
        // The list shows the new number once it has reloaded.
        assertTrue(AppHost.texts(rows.getChildAt(0)).contains("6228000033334444"));
        // Account 0 on the backend now has the new number.
        assertTrue(account(uid, 0).endsWith("|6228000033334444|王五"));
        // the same card edited again on this screen, a card added here and edited
        tap(rows.getChildAt(0).findViewById(R.id.txt_bank_edit));
        // Editing the same card a second time from this screen still updates account 0.
        saveCard(cards, launch(AddBankActivity.class), "6228000055556666");
        assertTrue(account(uid, 0).endsWith("|6228000055556666|王五"));
        // The list's own add button opens an empty form; saving it adds a second account.
        tap(cards.findViewById(R.id.txt_add));
        saveCard(cards, launch(AddBankActivity.class), "6222000077778888");
        // A second row appears once the list reloads.
        TestEvents.waitUntil("2 cards", () -> rows.getChildCount() == 2);
        tap(rows.getChildAt(1).findViewById(R.id.txt_bank_edit));
        saveCard(cards, launch(AddBankActivity.class), "6222000099990000");
        // Editing row 1 changes account 1 and leaves account 0 alone.
        assertTrue(account(uid, 1).endsWith("|6222000099990000|王五"));

        // an Alipay account, then a new number for it
        add = openAddCard();
        // Chooses Alipay; with none bound, the add button opens the bind form.
        tap(add.findViewById(R.id.ll_aliPay));
        tap(add.findViewById(R.id.txt_retail_add));
        BindAlipayActivity alipay = launch(BindAlipayActivity.class).get();
        type(alipay, R.id.edt_number, "wangwu@example.com");
        type(alipay, R.id.edt_name, "王五");
        tap(alipay.findViewById(R.id.txt_bind));
        // The bind form finishes once the backend has saved the account.
        TestEvents.waitUntil("bound", alipay::isFinishing);
        // The Alipay account follows the two cards, at index 2.
        assertEquals("支付宝|wangwu@example.com|王五", account(uid, 2));

        add = openAddCard();
        tap(add.findViewById(R.id.ll_aliPay));
        tap(add.findViewById(R.id.txt_retail_add));
        // With an Alipay account bound, the same taps open the bound-account screen instead.
        CashThirdPartyActivity bound = launch(CashThirdPartyActivity.class).get();
        assertEquals("已绑定支付宝账户：wangwu@example.com", text(bound, R.id.txt_cash_number));
        tap(bound.findViewById(R.id.txt_bind));
        // Kept as a controller so its result can be handed back to the bound-account screen.
        ActivityController<BindAlipayActivity> change = launch(BindAlipayActivity.class);
        type(change.get(), R.id.edt_number, "ww@example.com");
        type(change.get(), R.id.edt_name, "王五");
        tap(change.get().findViewById(R.id.txt_bind));
        // The bound screen updates its label from the returned result, so it shows the new number
        // without reopening.
        returnResult(bound, change);
        assertEquals("已绑定支付宝账户：ww@example.com", text(bound, R.id.txt_cash_number));
        // The backend changed account 2 in place instead of adding one.
        assertEquals("支付宝|ww@example.com|王五", account(uid, 2));
    }

    /**
     * Builds the add-account screen and waits for its account list and then its bank list to
     * arrive, so the taps after it act on loaded data; the listener is opened before the build so
     * neither event is missed.
     */
    private RetailAddCardActivity openAddCard() {
        try (TestEvents events = TestEvents.listen()) {
            RetailAddCardActivity add = Robolectric.buildActivity(RetailAddCardActivity.class).setup().get();
            events.await(EventGetCashNumberList.class);
            events.await(EventGetBankList.class);
            return add;
        }
    }

    /** Fills the card form opened from the list of cards, saves it, and waits for the list to reload. */
    private static void saveCard(CashBankActivity cards, ActivityController<AddBankActivity> form, String number) {
        // Bank row 1 is picked every time so the form passes its bank check whether or not the
        // field was already filled.
        pickFromPopup(form.get(), R.id.edt_bank_name, 1);
        type(form.get(), R.id.edt_number, number);
        type(form.get(), R.id.edt_name, "王五");
        // Listening starts before the save tap, so the reload's event cannot come before the
        // listener exists.
        try (TestEvents events = TestEvents.listen()) {
            tap(form.get().findViewById(R.id.txt_add));
            // Handing the form's result to the list screen is what lets it reload, which is
            // awaited next.
            returnResult(cards, form);
            events.await(EventGetCashNumberList.class);
        }
    }

    /** The text of the QR code in the PNG at the URL (zxing). */
    private static String qrText(String url) throws Exception {
        // ImageIO.read fetches and decodes the whole image from the URL.
        BufferedImage image = ImageIO.read(new URL(url));
        int w = image.getWidth(), h = image.getHeight();
        // getRGB fills one packed ARGB int per pixel, row by row with a scan width of w, which
        // RGBLuminanceSource turns into brightness values.
        LuminanceSource pixels = new RGBLuminanceSource(w, h, image.getRGB(0, 0, w, h, null, 0, w));
        // HybridBinarizer turns brightness into black and white; decode throws a zxing exception
        // when no QR code is found, failing the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(pixels))).getText();
    }

    /**
     * Reads the i-th withdrawal account in the backend's list order and joins its name, number and
     * holder with "|".
     */
    private static String account(String uid, int i) {
        JSONObject a = server("cashNumberListUrl", "uid", uid).getJSONArray("list").getJSONObject(i);
        return a.getString("name") + "|" + a.getString("bank_number") + "|" + a.getString("bank_user");
    }

    /** Taps the field that opens a list popup and picks a row; the text the field then shows. */
    private static String pickFromPopup(Activity screen, int field, int row) {
        // The tap opens the bank list popup, the latest window Robolectric has seen.
        tap(screen.findViewById(field));
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_bank_list);
        // performItemClick calls the list's item listener with a newly made row view, using the
        // row as both position and id, as a real tap on that row would.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Returns what the field shows after the pick.
        return text(screen, field);
    }

    // ---------------------------------------------------------------------------------- job 93

    @Test
    public void withdrawToBankCard() {
        String phone = AppHost.newPhone();
        String uid = signUp(phone);
        // 5000 cents gives a 50.00 元 balance along with one saved bank card.
        CashOutActivity out = openCashOut(phone, uid, 5000);
        assertEquals("50.00元", text(out, R.id.tv_money));
        assertEquals("中国工商银行", pickFromPopup(out, R.id.edt_bank_name, 0));
        // 50.00 - 20 leaves 30.00.
        type(out, R.id.et_money, "20");
        tap(out.findViewById(R.id.bt_retail_get));
        TestEvents.waitUntil("sent", () -> "提现申请已提交".equals(toast()));
        // Success finishes the screen with RESULT_OK.
        assertTrue(out.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(out).getResultCode());
        // The backend balance is 50.00 - 20.00 = 30.00.
        assertEquals("30.00", server("userInfoUrl", "uid", uid).getString("cash_money"));
    }

    /** At least 1 元, at most the balance (the amount is capped as it is typed), and an account chosen. */
    @Test
    public void withdrawToBankCardRules() {
        String phone = AppHost.newPhone();
        String uid = signUp(phone);
        // 1250 cents gives 12.50 元.
        CashOutActivity out = openCashOut(phone, uid, 1250);
        type(out, R.id.et_money, "13");
        // Typing 13, above 12.50, is replaced by the balance at once and a toast says the amount
        // is short.
        assertEquals("12.50|可提现金额不足", text(out, R.id.et_money) + "|" + toast());
        View submit = out.findViewById(R.id.bt_retail_get);
        // An empty amount is the first check on submit.
        type(out, R.id.et_money, "");
        tap(submit);
        assertEquals("提现金额不能为空", toast());
        // 0.5 is under the 1 元 minimum.
        type(out, R.id.et_money, "0.5");
        tap(submit);
        assertEquals("提现金额不能低于1元", toast());
        // 1 passes the amount checks, so the missing account choice is reported.
        type(out, R.id.et_money, "1");
        tap(submit);
        assertEquals("请选择提现方式", toast());
        // Every refusal keeps the screen open.
        assertFalse(out.isFinishing());
        // No withdrawal reached the backend.
        assertEquals("12.50", server("userInfoUrl", "uid", uid).getString("cash_money"));
    }

    /**
     * README: CashOutActivity has no opener in the app's code; it is reached by an explicit intent with the
     * user's withdrawal accounts as the parcelable list extra "listCash".
     */
    private CashOutActivity openCashOut(String phone, String uid, long cents) {
        // Credits cash on the backend in cents before anything else.
        TestAccounts.giveCash(uid, cents);
        // Adds one bank card on the backend with the fields a client would post.
        server("editCashNumberUrl", "uid", uid, "type", "add", "bank_id", "3", "bank_number", "6222000011112222", "bank_user", "王五");
        AppHost.loginBySmsCode(phone); // the account, balance included, as the login brings it
        JSONArray accounts = server("cashNumberListUrl", "uid", uid).getJSONArray("list");
        // Reparses the backend's list as MyCashNumber objects; an ArrayList is what
        // putParcelableArrayListExtra takes.
        ArrayList<MyCashNumber> list = new ArrayList<>(JSON.parseArray(accounts.toJSONString(), MyCashNumber.class));
        return Robolectric.buildActivity(CashOutActivity.class, new Intent().putParcelableArrayListExtra("listCash", list))
                .setup().get();
    }

    // ---------------------------------------------------------------------------------- helpers

    /** A tap, and the main looper run as it would be before the user's next tap. */
    private static void tap(View view) {
        // performClick runs the click listener at once; work it posts runs only on the idle below.
        view.performClick();
        // Idling runs everything already due on the main looper, such as backend replies posted
        // back to the UI.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityController<MainActivity> openMain() {
        // These two preferences skip the privacy prompt and the first-run path, so the main screen
        // starts straight on its tabs.
        SpUtils.putBooleanDefault("already_agree_privacy", true);
        SpUtils.putBooleanDefault("first", false);
        // Only created here; AppHost.runStartedServices runs between creation and the rest of the
        // start-up.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
        AppHost.runStartedServices();
        main.start().postCreate(null).resume().visible();
        // Gives the main screen 300 ms of idle time for its start-up work.
        AppHost.idleFor(300);
        return main;
    }

    /** The Me tab's page. */
    private static View me(MainActivity main) {
        // Switching to the Me tab may add its fragment later, so it is searched for inside a wait.
        tap(main.findViewById(R.id.bt_me));
        Fragment[] found = new Fragment[1];
        TestEvents.waitUntil("Me page", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // A fragment counts only once its view exists; the last match in the list wins.
                if (f instanceof MeFragment && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        // The returned view stays in use, so later taps on it reach the same Me page.
        return found[0].getView();
    }

    /** The next screen of this type the app started (others are passed over), created and shown. */
    private static <T extends Activity> ActivityController<T> launch(Class<T> type) {
        Intent[] found = new Intent[1];
        TestEvents.waitUntil(type.getSimpleName() + " started", () -> {
            // Each next() removes an intent from the queue, so intents for other screens are lost
            // here; a null means the queue is empty for now and the wait polls again.
            for (Intent i; found[0] == null && (i = next()) != null; ) {
                // Intents with no component, such as action-only ones, are passed over.
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        // setup() runs create, start, post-create, resume and visible, so the screen is ready for
        // taps.
        return Robolectric.buildActivity(type, found[0]).setup();
    }

    /**
     * Removes and returns the oldest started-activity intent not yet taken, or null when none is
     * left.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Hands a closed screen's result to the screen that started it for a result, as the system does. */
    private static void returnResult(Activity caller, ActivityController<?> closed) {
        // The closed screen finishes only after its own work, which may need the looper, so this
        // waits for it.
        TestEvents.waitUntil("screen closed", closed.get()::isFinishing);
        // Robolectric matches the closed screen's intent against the one the caller started for a
        // result, so the screen must have been built from that intent, as launch does.
        shadowOf(caller).receiveResult(closed.getIntent(), shadowOf(closed.get()).getResultCode(),
                shadowOf(closed.get()).getResultIntent());
    }

    /**
     * Sets the text directly, so text watchers on the field still run but no key events are sent.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Same as the screen form, but searched from any view, such as a dialog's decor view or a list
     * row.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the app's toast (CustomToast reuses one Toast whose view holds the message). */
    private static String toast() {
        // Null when no toast has been shown yet; otherwise it is the latest one, so an earlier
        // message is read until a new toast replaces it.
        if (ShadowToast.getLatestToast() == null) return null;
        return text(ShadowToast.getLatestToast().getView(), R.id.tvCustomToast);
    }

    private static String clipboard() {
        // The app's clipboard; reading fails when nothing has been copied.
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the first item of the primary clip is read.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** A new account made on another phone that gives the inviter's code at sign-up; its uid. */
    private static String invitee(String inviteCode) {
        // The account is signed up first, then the code is bound on the backend, as an invitee
        // filling in a code would.
        String uid = signUp(AppHost.newPhone());
        server("bindInviteUrl", "uid", uid, "invite_code", inviteCode);
        return uid;
    }

    /**
     * An account made by an SMS login on another phone, its inviter not yet decided (so the app's own login of
     * the phone later runs as for a new user); its uid.
     */
    private static String signUp(String phone) {
        // The backend returns the SMS code in its reply, so no real message is needed.
        String code = server("sendCodeUrl", "phone", phone, "type", "0").getString("code");
        // The reply is read through call, with the uid taken from its result object.
        return call("loginUrl", "phone", phone, "code", code, "deviceid", "another-device")
                .getJSONObject("result").getString("uid");
    }

    /**
     * The name the backend holds for the account, as the screens show it.
     */
    private static String name(String uid) {
        return server("userInfoUrl", "uid", uid).getString("name");
    }

    /**
     * Income the server itself pays: the user uploads a song at the price, another user buys it with coins
     * (given by the test) and the owner earns 0.1 元 a coin. The song's name.
     */
    private static String earn(String uid, int price) {
        // The upload endpoint sits outside api/, so post is used directly; the path in its result
        // names the stored file.
        String path = JSON.parseObject(post("oss/upload?name=song.mp3", "ID3 audio")).getJSONObject("result").getString("path");
        // The uid in the name keeps each test's song distinct.
        String song = "夜曲" + uid;
        // Lists the song for sale at the given coin price; its id is what the buyer pays for.
        String id = server("uploadMusicUrl", "uid", uid, "dance_path", path, "name", song, "coin", String.valueOf(price)).getString("id");
        // The buyer is a separate account made through invitee.
        String buyer = invitee("");
        // The buyer gets exactly the price, so the purchase spends all of it.
        TestAccounts.giveCoins(buyer, price);
        // The purchase is what credits the owner's income.
        server("downDeductionUrl", "uid", buyer, "dance_id", id);
        return song;
    }

    /** The result of a call to the backend replacement, which must succeed. */
    private static JSONObject server(String name, String... form) {
        // Fails with the whole reply as the message when its code is not "200".
        JSONObject reply = call(name, form);
        assertEquals(reply.toString(), "200", reply.getString("code"));
        return reply.getJSONObject("result");
    }

    /** One form POST to the backend replacement, as another client would send it; the whole reply. */
    private static JSONObject call(String name, String... form) {
        try {
            StringBuilder body = new StringBuilder();
            // form holds name and value pairs in turn, so it must have an even length; values are
            // URL-encoded as UTF-8 while names are sent as they are.
            for (int i = 0; i < form.length; i += 2) {
                // The first pair gets no leading "&".
                body.append(i == 0 ? "" : "&").append(form[i]).append('=')
                        .append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8.name()));
            }
            // Names are joined under api/ on the base URL.
            return JSON.parseObject(post("api/" + name, body.toString()));
        } catch (IOException e) {
            // Only the encoding call declares IOException here; it becomes a test failure.
            throw new AssertionError(e);
        }
    }

    private static String post(String path, String body) {
        try {
            // The path is appended to ApiUrls.BASE as is.
            HttpURLConnection http = (HttpURLConnection) new URL(ApiUrls.BASE + path).openConnection();
            // Enabling output makes HttpURLConnection send the body with POST.
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = http.getInputStream()) {
                // getInputStream throws for an error status, so only a successful reply is read;
                // the body is decoded as UTF-8.
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // Any network or status failure fails the test.
            throw new AssertionError(e);
        }
    }

    private static String get(String url) {
        // A plain GET that reads the whole body.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
