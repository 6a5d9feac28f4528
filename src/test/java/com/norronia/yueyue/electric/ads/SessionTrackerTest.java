/*
 * Checks when SessionTracker sends the user to the splash screen. A fresh tracker asks for none,
 * and startSession opens SplashADActivity set to go on to the main screen. After that, needShowAd
 * stays false until the last splash lies more than thirty minutes back. The private lastAdTime is
 * moved back by reflection instead of waiting, since the real clock keeps running.
 */
package com.norronia.yueyue.electric.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.norronia.yueyue.electric.AppTestRunner;
import com.norronia.yueyue.electric.activity.splash.SplashADActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

@RunWith(AppTestRunner.class)
public class SessionTrackerTest {

    /** Moves the last splash screen back in time, as if the app had been away that long (the real clock runs). */
    private static void lastAdMinutesAgo(SessionTracker tracker, long minutes) throws Exception {
        // For example, 31 minutes sets lastAdTime to the current time minus 1,860,000 ms.
        Field last = SessionTracker.class.getDeclaredField("lastAdTime");
        last.setAccessible(true);
        last.setLong(tracker, System.currentTimeMillis() - minutes * 60_000L);
    }

    @Test
    public void splashShowsAtStartThenAgainOnlyAfterThirtyMinutes() throws Exception {
        // Clearing the static instance makes getInstance build a new tracker, whatever an earlier
        // test left behind, so the first needShowAd sees no splash shown yet.
        Field instance = SessionTracker.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SessionTracker tracker = SessionTracker.getInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(tracker.needShowAd());

        tracker.startSession(activity, true);
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashADActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(splash.getBooleanExtra("need_start_main", false));
        assertFalse(tracker.needShowAd());

        // 29 and 31 minutes bracket the thirty-minute threshold from both sides; showAd then
        // restarts the wait.
        lastAdMinutesAgo(tracker, 29);
        assertFalse(tracker.needShowAd());
        lastAdMinutesAgo(tracker, 31);
        assertTrue(tracker.needShowAd());

        tracker.showAd(activity, false);
        assertFalse(shadowOf(activity).getNextStartedActivity().getBooleanExtra("need_start_main", true));
        assertFalse(tracker.needShowAd());
    }
}
