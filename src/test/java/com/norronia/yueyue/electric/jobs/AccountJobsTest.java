/*
 * Drives the app's login and account screens under Robolectric against the backend server the test
 * runner starts, then checks screens, toasts, SpUtils preferences and the server's own records. A
 * test either builds a screen directly with launchNew, or waits for the intent the app started and
 * builds that screen with launch. returnResult then carries a finished screen's result back to its
 * caller, because Robolectric does not deliver it. TestEvents is used throughout to catch the
 * app's EventBus events and to poll for UI state, since network replies arrive asynchronously.
 * Every controller from launch or launchNew is kept in opened so closeScreens can destroy it after
 * the test. The call and server helpers post forms directly to /api/ endpoints to seed or inspect
 * accounts outside the UI.
 */
package com.norronia.yueyue.electric.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.AppHost;
import com.norronia.yueyue.electric.AppTestRunner;
import com.norronia.yueyue.electric.TestEvents;
import com.norronia.yueyue.electric.activity.MainActivity;
import com.norronia.yueyue.electric.activity.login.BindInviteCodeActivity;
import com.norronia.yueyue.electric.activity.login.BindPhoneActivity;
import com.norronia.yueyue.electric.activity.login.ForgetActivity;
import com.norronia.yueyue.electric.activity.login.LoginActivity;
import com.norronia.yueyue.electric.activity.splash.SplashADActivity;
import com.norronia.yueyue.electric.entity.event_bus.EventAppRunStatus;
import com.norronia.yueyue.electric.entity.event_bus.library.EventLibrary;
import com.norronia.yueyue.electric.entity.event_bus.login.EventGetPhoneCode;
import com.norronia.yueyue.electric.f.playback.MusicQualityManager;
import com.norronia.yueyue.electric.entity.event_bus.home.HomePage;
import com.norronia.yueyue.electric.ads.SessionTracker;
import com.norronia.yueyue.electric.fragment.fragment.HomeFragment;
import com.norronia.yueyue.electric.fragment.fragment.LibraryFragment;
import com.norronia.yueyue.electric.fragment.fragment.MeFragment;
import com.norronia.yueyue.electric.fragment.fragment.me.UserInfoFragment;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.cache.MusicStore;

import backend.TestAccounts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Jobs 73-79 (login and account), 8 (warm start) and 9 (logged out elsewhere / blocked). */
@RunWith(AppTestRunner.class)
public class AccountJobsTest {

    /** Screens opened by a test, destroyed after it (which also stops their SMS countdowns). */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Runs after every test. Only controllers whose activity is not yet destroyed are driven
     * through pause, stop and destroy, so a screen a test already tore down is left alone.
     */
    @After
    public void closeScreens() {
        // The list is filled only by launch and launchNew; screens from AppHost.openMain or the
        // static openMain are not in it.
        for (ActivityController<?> c : opened) {
            // Destroying the screen also stops its countdown, so a running countdown cannot carry
            // into the next test.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }

    // ---------------------------------------------------------------------------------- job 73

    @Test
    public void logInWithPhoneAndSmsCode() {
        // No one is logged in here, so the Me tab must show the logged-out name, and a tap on fans
        // must be refused.
        MainActivity main = AppHost.openMain();
        main.findViewById(R.id.bt_me).performClick();
        View me = fragment(main, MeFragment.class).getView();
        assertEquals("暂未登录", text(me, R.id.tv_user_name));
        // Besides the toast, the refused tap is expected to start LoginActivity; the launch below
        // finds that intent in the started-activity queue.
        me.findViewById(R.id.tv_my_fans).performClick();
        assertEquals("请先登录", toast());

        LoginActivity login = launch(LoginActivity.class).get();
        String phone = AppHost.newPhone();
        TextView getCode = login.findViewById(R.id.tv_get_code);
        // Listening starts before the tap, so the EventGetPhoneCode posted by the send-code reply
        // cannot be missed.
        try (TestEvents events = TestEvents.listen()) {
            type(login, R.id.et_user_name, phone);
            getCode.performClick();
            String code = events.await(EventGetPhoneCode.class).getCode(); // the code the server printed
            // The label starts at 60 seconds; waiting until it reads 59 proves the timer really
            // ticks, not just that the first label was set.
            TestEvents.waitUntil("countdown", () -> "重新发送(60s)".contentEquals(getCode.getText()));
            assertFalse(getCode.isEnabled());
            TestEvents.waitUntil("a second later", () -> "重新发送(59s)".contentEquals(getCode.getText()));

            type(login, R.id.et_user_password, code);
            login.findViewById(R.id.bt_login).performClick();
            // With the agreement box unchecked the login is refused locally by a toast, and no
            // login request is made.
            assertEquals("请先同意下方的用户协议", toast());
            ((CheckBox) login.findViewById(R.id.cb_user_agent)).setChecked(true);
            login.findViewById(R.id.bt_login).performClick();
        }
        // a new account decides on an inviter first: skipped
        ActivityController<BindInviteCodeActivity> invite = launch(BindInviteCodeActivity.class);
        invite.get().findViewById(R.id.tv_title_view_right).performClick();
        // The login screen started the invite screen for a result; the test waits for the login
        // screen to finish only after that result has been handed back.
        returnResult(login, invite);
        TestEvents.waitUntil("login", login::isFinishing);
        assertEquals("登录成功", toast());

        // The default nickname is "用户" followed by the phone from index 7 on; for an 11-digit
        // number such as 13812345678 that is "用户5678".
        String name = "用户" + phone.substring(7);
        TestEvents.waitUntil("Me shows the user", () -> name.equals(text(me, R.id.tv_user_name)));
        assertEquals(View.VISIBLE, me.findViewById(R.id.btn_edit_user).getVisibility());
        // login_way holds "code" after an SMS login; the other tests expect "password" and "1" for
        // the other two ways.
        assertEquals("code", SpUtils.getStringDefault("login_way", ""));
        // The server's record is read with the uid the app stored, so this checks that the account
        // the app holds is the one tied to the phone.
        assertEquals(phone, server("userInfoUrl", "uid", SpUtils.getStringDefault("uid", "")).getString("phone"));
    }

    // ---------------------------------------------------------------------------------- job 74

    @Test
    public void logInWithAccountAndPassword() {
        // launchNew builds the login screen directly instead of waiting for an intent the app
        // started.
        LoginActivity login = launchNew(LoginActivity.class);
        // Switching to account mode changes the user field's hint and hides the get-code button,
        // both checked next.
        login.findViewById(R.id.tv_type_login).performClick();
        EditText user = login.findViewById(R.id.et_user_name);
        EditText password = login.findViewById(R.id.et_user_password);
        assertEquals("请输入账号", user.getHint().toString());
        assertEquals(View.GONE, login.findViewById(R.id.tv_get_code).getVisibility());

        keys(password, "12#3@456"); // only letters and digits are taken
        assertEquals("123456", password.getText().toString());
        // The eye icon toggles between masked and plain text, and a second tap masks the password
        // again.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        login.findViewById(R.id.iv_show_password).performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        login.findViewById(R.id.iv_show_password).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        user.setText("13800000003"); // a singer of the seed data, password 123456
        ((CheckBox) login.findViewById(R.id.cb_user_agent)).setChecked(true);
        login.findViewById(R.id.bt_login).performClick();
        TestEvents.waitUntil("login", login::isFinishing);
        assertEquals("登录成功", toast());
        // The seed account logs in as uid 1003; password login stores "password" as login_way.
        assertEquals("1003", SpUtils.getStringDefault("uid", ""));
        assertEquals("password", SpUtils.getStringDefault("login_way", ""));
    }

    // ------------------------------------------------------------------------- jobs 75 and 77

    @Test
    public void logInWithQqThenBindPhone() {
        LoginActivity login = launchNew(LoginActivity.class);
        ((CheckBox) login.findViewById(R.id.cb_user_agent)).setChecked(true);
        // The agreement box is checked first, otherwise the QQ tap would be refused like the other
        // logins.
        login.findViewById(R.id.ll_login_qq).performClick();

        // the new QQ account has no phone yet: the bind-phone screen asks for one
        ActivityController<BindPhoneActivity> bind = launch(BindPhoneActivity.class);
        // The hint is shown when binding is part of a login; changePhoneFromProfile expects it
        // hidden on the same screen.
        assertEquals(View.VISIBLE, bind.get().findViewById(R.id.tv_hint).getVisibility());
        String phone = AppHost.newPhone();
        bindPhone(bind.get(), phone);
        returnResult(login, bind);

        TestEvents.waitUntil("login", login::isFinishing);
        assertEquals("登录成功", toast());
        // A QQ login stores the nickname "QQ用户" and login_way "1", as the assertions require.
        assertEquals("QQ用户", SpUtils.getStringDefault("nickname", ""));
        assertEquals("1", SpUtils.getStringDefault("login_way", ""));
        assertEquals(phone, server("userInfoUrl", "uid", SpUtils.getStringDefault("uid", "")).getString("phone"));
    }

    /**
     * Changes the bound phone from the profile page and checks both the page and the server
     * record.
     */
    @Test
    public void changePhoneFromProfile() {
        String phone = AppHost.newPhone();
        // The login happens without the UI; the returned uid is used to ask the server for the
        // phone at the end.
        String uid = AppHost.loginBySmsCode(phone);
        MainActivity main = AppHost.openMain();
        main.findViewById(R.id.bt_me).performClick();
        View me = fragment(main, MeFragment.class).getView();
        // The edit button only appears once the user info is shown, so the tap waits until it is
        // visible.
        TestEvents.waitUntil("edit button", () -> me.findViewById(R.id.btn_edit_user).isShown());
        me.findViewById(R.id.btn_edit_user).performClick();
        // fragment waits until the profile fragment exists and has a view, so text can be read
        // from it.
        View profile = fragment(main, UserInfoFragment.class).getView();
        TestEvents.waitUntil("profile", () -> phone.equals(text(profile, R.id.tv_bind_phone)));
        assertEquals("更换手机号", text(profile, R.id.tv_bind_phone_hint));

        profile.findViewById(R.id.rl_bind_phone).performClick();
        ActivityController<BindPhoneActivity> bind = launch(BindPhoneActivity.class);
        // Opened from the profile rather than from a login, the bind screen hides its hint.
        assertEquals(View.GONE, bind.get().findViewById(R.id.tv_hint).getVisibility());
        String newPhone = AppHost.newPhone();
        bindPhone(bind.get(), newPhone);

        // The profile updates in place after the bind screen closes, without being reopened.
        TestEvents.waitUntil("profile shows the new phone", () -> newPhone.equals(text(profile, R.id.tv_bind_phone)));
        assertEquals(newPhone, server("userInfoUrl", "uid", uid).getString("phone"));
    }

    /** Types the phone, sends for the code the server printed, types it and binds: "绑定成功", screen closed. */
    private static void bindPhone(BindPhoneActivity bind, String phone) {
        // The listener is open before the send-code tap, so the code event posted by the reply is
        // caught.
        try (TestEvents events = TestEvents.listen()) {
            type(bind, R.id.et_user_name, phone);
            bind.findViewById(R.id.tv_get_code).performClick();
            String code = events.await(EventGetPhoneCode.class).getCode();
            // During the countdown the label is in a second view, tv_get_code2, read from the
            // decor view; seeing 60s shows the send was accepted before the code is typed.
            TestEvents.waitUntil("countdown", () -> "重新发送(60s)".equals(text(bind.getWindow().getDecorView(), R.id.tv_get_code2)));
            type(bind, R.id.et_user_code, code);
            bind.findViewById(R.id.bt_next).performClick();
            // The screen finishing is taken as the bind having succeeded; the toast is then
            // checked outside the listener.
            TestEvents.waitUntil("bound", bind::isFinishing);
        }
        assertEquals("绑定成功", toast());
    }

    // ---------------------------------------------------------------------------------- job 76

    @Test
    public void bindInviteCodeAfterLogin() {
        // The inviter is created through direct server calls, so only its uid is needed and no
        // screen is involved.
        String inviter = newAccount(AppHost.newPhone());
        // The invite count is read first so the final check is relative, e.g. 4 before must become
        // 5 after.
        int invitesBefore = server("userInfoUrl", "uid", inviter).getIntValue("invite_num");
        LoginActivity login = launchNew(LoginActivity.class);
        String phone = AppHost.newPhone();
        try (TestEvents events = TestEvents.listen()) {
            type(login, R.id.et_user_name, phone);
            login.findViewById(R.id.tv_get_code).performClick();
            // The code comes from the send-code event and is typed into the password field, which
            // holds the SMS code in code mode.
            type(login, R.id.et_user_password, events.await(EventGetPhoneCode.class).getCode());
        }
        ((CheckBox) login.findViewById(R.id.cb_user_agent)).setChecked(true);
        login.findViewById(R.id.bt_login).performClick();

        ActivityController<BindInviteCodeActivity> invite = launch(BindInviteCodeActivity.class);
        Activity screen = invite.get();
        // An empty code is refused locally by a toast before any request.
        screen.findViewById(R.id.bt_login).performClick();
        assertEquals("请输入邀请码", toast());
        // An unknown code is refused by the server, and the screen must stay open for another try.
        type(screen, R.id.et_invite_code, "NOSUCHCODE");
        screen.findViewById(R.id.bt_login).performClick();
        TestEvents.waitUntil("refused", () -> "邀请码不存在".equals(toast()));
        assertFalse(screen.isFinishing());

        // The invite code is "DY" followed by the inviter's uid, e.g. uid 1042 gives "DY1042".
        type(screen, R.id.et_invite_code, "DY" + inviter);
        screen.findViewById(R.id.bt_login).performClick();
        TestEvents.waitUntil("bound", screen::isFinishing);
        // The invite screen closes on success; its result is then handed to the login screen,
        // which the test waits on to finish.
        returnResult(login, invite);
        TestEvents.waitUntil("login", login::isFinishing);
        assertEquals("登录成功", toast());
        // The inviter's count must have grown by exactly one through this bind.
        assertEquals(invitesBefore + 1, server("userInfoUrl", "uid", inviter).getIntValue("invite_num"));
    }

    // ---------------------------------------------------------------------------------- job 78

    @Test
    public void resetForgottenPassword() {
        String phone = AppHost.newPhone();
        // The account must exist on the server before its password can be reset.
        newAccount(phone);
        LoginActivity login = launchNew(LoginActivity.class);
        login.findViewById(R.id.tv_forgot_password).performClick();
        // The forgot-password tap is expected to start ForgetActivity, which launch picks from the
        // started intents.
        ForgetActivity forget = launch(ForgetActivity.class).get();
        View screen = forget.getWindow().getDecorView();
        try (TestEvents events = TestEvents.listen()) {
            type(forget, R.id.et_user_name, phone);
            forget.findViewById(R.id.tv_get_code).performClick();
            String code = events.await(EventGetPhoneCode.class).getCode();
            // While the countdown runs, the send button is hidden and its place is taken by
            // tv_get_code2.
            TestEvents.waitUntil("countdown", () -> "重新发送(60s)".equals(text(screen, R.id.tv_get_code2)));
            assertFalse(forget.findViewById(R.id.tv_get_code).isShown());
            type(forget, R.id.et_user_code, code);
        }
        type(forget, R.id.et_user_password, "newpass1");
        forget.findViewById(R.id.bt_next).performClick();
        TestEvents.waitUntil("reset", forget::isFinishing);
        assertEquals("找回成功", toast());
        // The new password is proved by a direct login call with it; a reply code of "200" means
        // the server accepted it.
        assertEquals("200", call("loginUrl", "phone", phone, "password", "newpass1", "deviceid", "x").getString("code"));
    }

    // ---------------------------------------------------------------------------------- job 79

    @Test
    public void logOut() {
        // The new account is made VIP so the logout can be seen resetting the high quality and the
        // VIP label.
        TestAccounts.makeVip(AppHost.loginBySmsCode(AppHost.newPhone()));
        MainActivity main = AppHost.openMain();
        main.findViewById(R.id.bt_me).performClick();
        View me = fragment(main, MeFragment.class).getView();
        TextView drawerButton = main.findViewById(R.id.bt_cancel);
        // The drawer button reads "注销登录" only once the app has loaded the logged-in user, so the
        // test waits for it.
        TestEvents.waitUntil("logged in", () -> "注销登录".contentEquals(drawerButton.getText()));

        // Quality is raised to 2 so the drop back to 1 after logout is visible.
        MusicQualityManager.getInstance().setQuality(2); // the VIP's high quality
        me.findViewById(R.id.iv_menu).performClick(); // the drawer
        drawerButton.performClick();
        // The drawer button opens a confirmation dialog, which is the latest dialog the shadow
        // recorded.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定退出吗", text(confirm.getWindow().getDecorView(), R.id.tv_intro));
        confirm.findViewById(R.id.tv_sure).performClick();
        // The logout is given time on the main looper before its results are checked.
        AppHost.idleFor(100);

        assertEquals("退出登录", toast());
        // Each key is passed as the assertion message, so a failure names the preference that was
        // not cleared.
        for (String key : new String[]{"uid", "nickname", "PATH", "login_way", "sex"}) {
            assertEquals(key, "", SpUtils.getStringDefault(key, ""));
        }
        assertNull(MusicStore.getInstance().getUserInfo());
        assertEquals(1, MusicQualityManager.getInstance().getQuality());
        assertEquals("立即登录", drawerButton.getText().toString());
        assertEquals("暂未登录", text(me, R.id.tv_user_name));
        assertEquals("开通VIP", text(me, R.id.tv_vip_open));
        assertEquals(View.GONE, me.findViewById(R.id.btn_edit_user).getVisibility());

        // The same drawer button now leads to the login screen; launch proves that screen was
        // started, and its controller is not used further.
        drawerButton.performClick(); // logged out, the same button leads to the login screen
        launch(LoginActivity.class);

        // a main screen opened later shows no one either
        MainActivity later = AppHost.openMain();
        later.findViewById(R.id.bt_me).performClick();
        View laterMe = fragment(later, MeFragment.class).getView();
        // Both texts are joined into one string, so a single assertion reports both when either is
        // wrong.
        assertEquals("暂未登录|立即登录", text(laterMe, R.id.tv_user_name) + "|" + text(later.findViewById(R.id.bt_cancel)));
        assertEquals(View.GONE, laterMe.findViewById(R.id.btn_edit_user).getVisibility());
    }

    // ----------------------------------------------------------------------------------- job 8

    @Test
    public void returnFromBackground() throws ReflectiveOperationException {
        // One listener spans the whole test, so each await only sees events posted after the
        // listener opened.
        try (TestEvents events = TestEvents.listen()) {
            ActivityController<MainActivity> c = openMain();
            events.await(HomePage.class); // the first loads
            events.await(EventLibrary.class);
            HomeFragment home = fragment(c.get(), HomeFragment.class);
            LibraryFragment library = fragment(c.get(), LibraryFragment.class);
            // Pausing and stopping the only screen makes the app post run status 1, and restarting
            // and resuming it posts 2.
            c.pause().stop();
            assertEquals(1, events.await(EventAppRunStatus.class).getStatus());
            c.restart().resume();
            assertEquals(2, events.await(EventAppRunStatus.class).getStatus());
            AppHost.idleFor(700); // a short absence reloads nothing
            // events.toString lists what was received; the match fails if a HomePage or
            // EventLibrary arrived after a quick return.
            assertFalse(events.toString(), events.toString().matches(".*(HomePage|EventLibrary)\\b.*"));

            c.pause().stop();
            // The background status event is consumed here, so the awaits after resume look only
            // at the reloads.
            events.await(EventAppRunStatus.class);
            // an hour away (and the last splash screen long ago)
            timeAgo(home, "lastPauseTime", 3_600_000);
            // timeAgo moves the recorded times back by reflection instead of waiting an hour; all
            // three are moved before resume, when the app reads them.
            timeAgo(library, "lastActiveTime", 3_600_000);
            timeAgo(SessionTracker.getInstance(), "lastAdTime", 3_600_000);
            c.restart().resume();
            // After the long absence both home and library reload.
            events.await(HomePage.class);
            events.await(EventLibrary.class);
        }
        // The return also starts the splash screen; the extra's default is true, so the assertion
        // only passes if the intent carries an explicit false.
        Intent splash = launch(SplashADActivity.class).getIntent();
        assertFalse(splash.getBooleanExtra("need_start_main", true));
    }

    // ----------------------------------------------------------------------------------- job 9

    @Test
    public void loggedOutWhenTheAccountLogsInElsewhere() {
        String phone = AppHost.newPhone();
        AppHost.loginBySmsCode(phone);
        MainActivity main = AppHost.openMain();
        main.findViewById(R.id.bt_me).performClick();
        View me = fragment(main, MeFragment.class).getView();

        // the same account logs in on another device
        String code = call("sendCodeUrl", "phone", phone, "type", "0").getJSONObject("result").getString("code");
        // Logging in with another deviceid is what makes the app's session stale.
        assertEquals("200", call("loginUrl", "phone", phone, "code", code, "deviceid", "another-device").getString("code"));

        me.findViewById(R.id.iv_menu).performClick(); // opening the drawer reloads the account
        // The app clears the stored uid once its reload reports the other login.
        TestEvents.waitUntil("logged out", () -> SpUtils.getStringDefault("uid", "").isEmpty());
        assertEquals("您的账号已在其他设备登录！",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_intro));
        assertEquals("暂未登录", text(me, R.id.tv_user_name));
    }

    @Test
    public void blockedAccountIsLoggedOutOnReturn() {
        String phone = AppHost.newPhone();
        // The uid is needed to block the account on the server.
        String uid = AppHost.loginBySmsCode(phone);
        ActivityController<MainActivity> c = openMain();
        // The account is blocked after the main screen is open, so the app only learns of it on
        // its next account reload.
        TestAccounts.block(uid);

        c.get().findViewById(R.id.bt_me).performClick();
        fragment(c.get(), MeFragment.class).getView().findViewById(R.id.iv_menu).performClick();
        // The test waits until the app has stored 2000 under "type"; the logout itself is expected
        // only after the next return from the background.
        TestEvents.waitUntil("blocked noted", () -> SpUtils.getIntDefault("type", 0) == 2000);
        // A full background and foreground cycle is what makes the app log the blocked user out.
        c.pause().stop().restart().resume();
        AppHost.idleFor(100);
        assertEquals("", SpUtils.getStringDefault("uid", ""));
        assertEquals("退出登录", toast());
        assertEquals("立即登录", text(c.get().findViewById(R.id.bt_cancel)));
        // The toast count is taken after the first logout; a second cycle must add no toast, so
        // the logout happens only once.
        int toasts = ShadowToast.shownToastCount();
        c.pause().stop().restart().resume(); // logged out once
        AppHost.idleFor(100);
        assertEquals(toasts, ShadowToast.shownToastCount());
        // nor can it log in again
        String code = call("sendCodeUrl", "phone", phone, "type", "0").getJSONObject("result").getString("code");
        // The server refuses a fresh SMS login for the blocked account and explains why in msg.
        assertEquals("账号已被封禁", call("loginUrl", "phone", phone, "code", code, "deviceid", "x").getString("msg"));
    }

    // --------------------------------------------------------------------------- refusals

    @Test
    public void loginRefusals() {
        LoginActivity login = launchNew(LoginActivity.class);
        ((CheckBox) login.findViewById(R.id.cb_user_agent)).setChecked(true);
        // A number of seven digits is refused locally before any code is requested.
        type(login, R.id.et_user_name, "1390000");
        login.findViewById(R.id.tv_get_code).performClick();
        assertEquals("请输入正确的手机号码", toast());

        String phone = AppHost.newPhone();
        type(login, R.id.et_user_name, phone);
        // With a valid phone but no code typed, the login is refused locally.
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("验证码不能为空", toast());

        try (TestEvents events = TestEvents.listen()) {
            login.findViewById(R.id.tv_get_code).performClick();
            String code = events.await(EventGetPhoneCode.class).getCode();
            // The typed code is certain to differ from the real one: "000000", or "111111" if the
            // real code happens to be "000000".
            type(login, R.id.et_user_password, code.equals("000000") ? "111111" : "000000");
        }
        login.findViewById(R.id.bt_login).performClick();
        TestEvents.waitUntil("wrong code", () -> "验证码错误或已过期".equals(toast()));

        // Password mode with a real seed account and a wrong password must be refused by the
        // server.
        login.findViewById(R.id.tv_type_login).performClick();
        type(login, R.id.et_user_name, "13800000001");
        type(login, R.id.et_user_password, "654321");
        login.findViewById(R.id.bt_login).performClick();
        TestEvents.waitUntil("wrong password", () -> "账号或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        // None of the refusals may have left a uid stored.
        assertEquals("", SpUtils.getStringDefault("uid", ""));
    }

    // ---------------------------------------------------------------------------------- helpers

    /** AppHost.openMain, keeping the controller so the test can send the app to the background. */
    static ActivityController<MainActivity> openMain() {
        // Both preferences are written before create, so MainActivity reads them on its first
        // start.
        SpUtils.putBooleanDefault("already_agree_privacy", true);
        SpUtils.putBooleanDefault("first", false);
        // create is split from the rest of the lifecycle so AppHost.runStartedServices runs
        // between create and start.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
        AppHost.runStartedServices();
        main.start().postCreate(null).resume().visible();
        // The first loads get 500 ms of main-looper time before the controller is returned.
        AppHost.idleFor(500);
        return main;
    }

    /**
     * setup drives the screen through create, start, resume and visible; the controller is kept
     * for closeScreens.
     */
    private <T extends Activity> T launchNew(Class<T> type) {
        ActivityController<T> c = Robolectric.buildActivity(type).setup();
        opened.add(c);
        return c.get();
    }

    /** The next screen of this type the app started (others are passed over), created and shown. */
    private <T extends Activity> ActivityController<T> launch(Class<T> type) {
        // The shadow application keeps a queue of the intents the app started; each
        // getNextStartedActivity call removes one.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // A one-element array lets the lambda store the match, since a local captured by a lambda
        // cannot be reassigned.
        Intent[] found = new Intent[1];
        TestEvents.waitUntil(type.getSimpleName() + " started", () -> {
            // Intents of other screens are taken from the queue and dropped, so a later launch for
            // their type cannot find them; the loop stops at the first match and leaves later
            // intents queued.
            for (Intent i; found[0] == null && (i = app.getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        // The screen is built from the found intent, so the extras the app put on it reach the new
        // screen.
        ActivityController<T> c = Robolectric.buildActivity(type, found[0]).setup();
        opened.add(c);
        return c;
    }

    /** Hands a closed screen's result to the screen that started it for a result, as the system does. */
    private static void returnResult(Activity caller, ActivityController<?> closed) {
        // The closed screen must be finishing first; its result code and data are read from its
        // shadow.
        TestEvents.waitUntil("screen closed", closed.get()::isFinishing);
        // The closed screen's own intent is passed as the request, so the caller's shadow can
        // match it to the start it made for a result.
        shadowOf(caller).receiveResult(closed.getIntent(), shadowOf(closed.get()).getResultCode(),
                shadowOf(closed.get()).getResultIntent());
    }

    /**
     * Only the top-level fragments of the support manager are searched; it waits until one of the
     * type has a view, and the last such one wins.
     */
    static <T extends Fragment> T fragment(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        Object[] found = new Object[1];
        TestEvents.waitUntil(type.getSimpleName(), () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /**
     * setText bypasses key listeners and filters, unlike keys, so any text is put in as given.
     */
    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Types on the hardware keyboard, key by key, so the field's key listener decides what is taken. */
    private static void keys(EditText field, String text) {
        // The virtual keyboard map turns each character into key-down and key-up events, so the
        // field's listener filters them as typed keys; for "12#3@456", '#' and '@' are dropped,
        // leaving "123456".
        KeyCharacterMap map = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);
        for (KeyEvent e : map.getEvents(text.toCharArray())) {
            field.dispatchKeyEvent(e);
        }
    }

    /**
     * Throws ClassCastException if the view with this id is not a TextView.
     */
    static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The text of the app's toast (CustomToast reuses one Toast whose view holds the message). */
    static String toast() {
        // Returns null when no toast has been shown yet; only the latest toast is read, so an
        // earlier message is lost once another shows.
        if (ShadowToast.getLatestToast() == null) return null;
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvCustomToast)).getText().toString();
    }

    /** Moves a recorded System.currentTimeMillis() time of the app back, as if that long had passed. */
    private static void timeAgo(Object owner, String field, long ms) throws ReflectiveOperationException {
        // getDeclaredField sees only fields declared on the owner's own class, not inherited ones;
        // a wrong name throws NoSuchFieldException.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(field);
        f.setAccessible(true);
        // The field is set to now minus ms, e.g. 3_600_000 ms puts it one hour in the past.
        f.setLong(owner, System.currentTimeMillis() - ms);
    }

    /** An account made on another device through the server's own calls (SMS login, inviter skipped). */
    static String newAccount(String phone) {
        // A code is requested and used for an SMS login as "another-device"; the uid comes from
        // result.uid of the login reply.
        String code = call("sendCodeUrl", "phone", phone, "type", "0").getJSONObject("result").getString("code");
        String uid = call("loginUrl", "phone", phone, "code", code, "deviceid", "another-device")
                .getJSONObject("result").getString("uid");
        // An empty invite_code is posted, and the reply is neither checked nor used.
        call("bindInviteUrl", "uid", uid, "invite_code", "");
        return uid;
    }

    /** The result of a call to the backend replacement, which must succeed. */
    static JSONObject server(String name, String... form) {
        JSONObject reply = call(name, form);
        // The whole reply is the assertion message, so a refusal shows the server's code and msg.
        assertEquals(reply.toString(), "200", reply.getString("code"));
        return reply.getJSONObject("result");
    }

    /** One form POST to the backend replacement, as another client would send it; the whole reply. */
    static JSONObject call(String name, String... form) {
        try {
            StringBuilder body = new StringBuilder();
            // form alternates names and values; an odd length throws
            // ArrayIndexOutOfBoundsException at form[i + 1]. Only values are URL-encoded in UTF-8,
            // e.g. ("uid", "1003", "type", "0") gives "uid=1003&type=0".
            for (int i = 0; i < form.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(form[i]).append('=')
                        .append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8.name()));
            }
            // The port is read on each call, so the call follows the server the runner has up at
            // that moment.
            HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + AppTestRunner.server().port()
                    + "/api/" + name).openConnection();
            // Setting doOutput makes HttpURLConnection send the body, which turns the request into
            // a POST.
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // An HTTP error status makes getInputStream throw IOException, which is rethrown as
            // AssertionError, as are connection failures.
            try (InputStream in = http.getInputStream()) {
                return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
