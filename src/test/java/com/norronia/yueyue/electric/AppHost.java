package com.norronia.yueyue.electric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norronia.yueyue.electric.activity.MainActivity;
import com.norronia.yueyue.electric.api.AccountApi;
import com.norronia.yueyue.electric.entity.event_bus.login.EventBindInviteCode;
import com.norronia.yueyue.electric.entity.event_bus.login.EventGetPhoneCode;
import com.norronia.yueyue.electric.entity.event_bus.login.EventLogin;
import com.norronia.yueyue.electric.entity.event_bus.login.EventLoginBlock;
import com.norronia.yueyue.electric.util.DeviceIdUtils;
import com.norronia.yueyue.electric.util.SpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/**
 * Plays the device's part for the tests: starts the services the app asks for (Robolectric only records
 * startService), opens the main screen as a returning user, and logs a new user in.
 */
public final class AppHost {

    private AppHost() {
    }

    /** Creates and starts every service the app has asked to start since the last call. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
            try {
                Class<? extends Service> type =
                        (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The main screen of a user who agreed to the privacy policy and saw the permission rationale before, with the
     * services MainActivity starts running and the first network replies shown.
     */
    public static MainActivity openMain() {
        SpUtils.putBooleanDefault("already_agree_privacy", true);
        SpUtils.putBooleanDefault("first", false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
        runStartedServices(); // as the device does, right after the onCreate that started them
        main.start().postCreate(null).resume().visible();
        idleFor(500);
        return main.get();
    }

    /** Idles the main looper for about the given real time, so network replies arrive and are shown. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        TestEvents.waitUntil("time", () -> System.currentTimeMillis() >= end);
    }

    /** A finger pulling the page down from its top, far enough to refresh, then letting go. */
    public static void pullDown(View layout) {
        gesture(layout, 100, 150, 900);
    }

    /** A finger pushing the list up at its end, then letting go. */
    public static void pullUp(View layout) {
        gesture(layout, 600, 500, 100);
    }

    private static void gesture(View layout, float... ys) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, x, ys[i], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + ys.length * 20, MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
        idleFor(50);
    }

    /**
     * A paged list: its first page of {@code first} rows ends in 上拉加载更多; pulled up at that end (the refresh
     * layout), it grows to {@code all} rows, and {@code shown} then shows {@code end} at the bottom.
     */
    public static void loadNextPage(RecyclerView list, View refresh, View shown, int first, int all, String end) {
        TestEvents.waitUntil("first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == first);
        list.scrollToPosition(first - 1);
        idleFor(100);
        assertTrue(texts(shown).contains("上拉加载更多"));
        pullUp(refresh);
        TestEvents.waitUntil("second page", () -> list.getAdapter().getItemCount() == all);
        list.scrollToPosition(all - 1);
        idleFor(100);
        assertTrue(texts(shown).contains(end));
    }

    /** The texts of the shown TextViews under the view, in layout order, joined by " | ". */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collectTexts(view, out);
        return out.toString();
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A phone number no other test has used. */
    public static String newPhone() {
        return String.format("139%08d", (System.nanoTime() / 1000) % 100_000_000L);
    }

    /**
     * The login screen's SMS-code login of a new phone: the code from EventGetPhoneCode, login, the invite step
     * skipped (as BindInviteCodeActivity does) and login again. Returns the new uid.
     */
    public static String loginBySmsCode(String phone) {
        try (TestEvents events = TestEvents.listen()) {
            AccountApi api = AccountApi.getInstance();
            String deviceId = DeviceIdUtils.getDeviceId(RuntimeEnvironment.getApplication());
            api.sendPhoneCode(phone, 0);
            EventGetPhoneCode sent = events.await(EventGetPhoneCode.class);
            assertTrue(sent.getCode().matches("\\d{6}"));

            api.login(phone, null, deviceId, sent.getCode(), 0, true);
            EventLoginBlock block = events.await(EventLoginBlock.class);
            assertTrue(block.isInviteCode());
            api.bindInviteCode(block.getUid(), "");
            events.await(EventBindInviteCode.class);

            api.login(phone, null, deviceId, sent.getCode(), 0, false);
            assertEquals(0, events.await(EventLogin.class).getStatus());
            assertEquals(block.getUid(), SpUtils.getStringDefault("uid", ""));
            return block.getUid();
        }
    }
}
