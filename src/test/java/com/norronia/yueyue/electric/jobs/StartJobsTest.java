/*
 * Robolectric tests that drive the app's launch path the way a device would. The launcher activity
 * is resolved from the manifest, built and set up, and each test then acts on the dialogs,
 * permission screen, started intents and looper clock that the launch produces. The helpers share
 * the application from RuntimeEnvironment and the main looper. Every step that posts work is
 * followed by idle() or a timed idle, so queued callbacks run before the assertions. Values stored
 * through SpUtils choose the branch the welcome screen takes: returningUser writes them and
 * re-runs the application's onCreate before the launch.
 */
package com.norronia.yueyue.electric.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.AppHost;
import com.norronia.yueyue.electric.AppTestRunner;
import com.norronia.yueyue.electric.TestEvents;
import com.norronia.yueyue.electric.activity.MainActivity;
import com.norronia.yueyue.electric.activity.WebActivity2;
import com.norronia.yueyue.electric.activity.splash.SplashADActivity;
import com.norronia.yueyue.electric.config.CacheFiles;
import com.norronia.yueyue.electric.entity.event_bus.me.EventUserInfo;
import com.norronia.yueyue.electric.fragment.fragment.HomeFragment;
import com.norronia.yueyue.electric.fragment.fragment.LibraryFragment;
import com.norronia.yueyue.electric.fragment.fragment.MeFragment;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.picture.PopularPictureFragment;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.cache.MusicStore;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

/** Start-up, jobs 1-6: privacy agreement, permissions, splash to the main screen, start-up sync, network toast, main screen. */
@RunWith(AppTestRunner.class)
public class StartJobsTest {

    /**
     * The application under test; its package name, package manager and shadow are used to resolve
     * the launcher, check the settings intent and watch started services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The launcher's start: the manifest's MAIN/LAUNCHER activity, built with that intent (not created yet). */
    private ActivityController<? extends Activity> launcherStart() throws Exception {
        // Setting the package limits resolution to this app's own launcher entry.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // With no MAIN/LAUNCHER entry this returns null, and the next line throws at once.
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        // Makes the intent explicit, so the activity receives the intent it was resolved from.
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // asSubclass fails early if the resolved class is not an Activity. The controller is
        // returned before create, so callers can adjust its shadow (see setIsTaskRoot below)
        // before setup.
        return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch);
    }

    /** A user who agreed and saw the rationale before: the stored answers, read as the process starts. */
    private void returningUser() {
        // Both answers are written before onCreate runs again, so the start-up code sees them.
        SpUtils.putBooleanDefault("already_agree_privacy", true);
        SpUtils.putBooleanDefault("first", false);
        app.onCreate();
    }

    /** First run up to the rationale: the privacy agreement agreed to. */
    private static AlertDialog agreeToPrivacy() {
        // Needs a launch that has shown the privacy dialog; otherwise getLatestDialog is null and
        // this throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // Runs the click handling, which closes the agreement and shows the next dialog.
        idle();
        // The cast fails if the dialog shown next is not an AlertDialog, that is, if no rationale
        // follows the agreement.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The device's answer to the activity's pending permission request (the system's permission screen it started):
     * the same result for every permission, handed back as that screen does.
     */
    public static ShadowActivity.PermissionsRequest answerPermissions(Activity activity, int result) {
        // Reading the started intent also takes it off the queue, so later nextStarted calls see
        // what the activity starts after the permission screen.
        Intent screen = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", screen.getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Only a grant changes the application's permission state, so later permission checks
            // agree with the answer; a denial leaves the state untouched.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        }
        // One entry per requested name, in the same order; 11 names give 11 copies of result.
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, result);
        // Delivered as an activity result carrying the names and results extras, so the activity's
        // own result path turns it into its permission callback.
        shadowOf(activity).receiveResult(screen, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle();
        return asked;
    }

    /**
     * Runs every task already due on the main looper without moving its clock, so delayed tasks
     * stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen's fragment of the type, once its view is there. */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // A one-element array lets the lambda store the match.
        Object[] found = new Object[1];
        TestEvents.waitUntil(type.getSimpleName(), () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // The loop runs to the end, so with several matches the last one in fragment order
                // is kept; fragments whose view does not exist yet are skipped.
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Runs the screen for the given time, drawing its frames as the device does (the panels slide in draw). */
    private static void frames(Activity activity, long millis) {
        // The bitmap takes the decor view's size, so the activity must already be laid out; a zero
        // width or height makes createBitmap throw.
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // 16 ms steps are about one frame: 500 ms gives 32 steps (t = 0, 16, …, 496), each moving
        // the clock and then drawing.
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    private static String texts(Dialog dialog) {
        return AppHost.texts(dialog.getWindow().getDecorView());
    }

    private static String nextStarted(Activity activity) {
        // Consumes the next started intent and returns its class name, or null when nothing was
        // started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    // ---- job 1: privacy agreement ------------------------------------------------------------------------------

    @Test
    public void privacyAgreementOnFirstRunGoesOnAndIsRemembered() throws Exception {
        // setup runs create, start and resume, and the welcome screen shows the agreement during
        // them.
        Activity welcome = launcherStart().setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(texts(privacy).contains("《星河乐坊用户协议》"));
        privacy.onBackPressed(); // the user has to choose
        assertTrue(privacy.isShowing());

        // Agreeing closes the agreement and shows the permission rationale in its place.
        AlertDialog rationale = agreeToPrivacy();
        assertFalse(privacy.isShowing());
        assertTrue(texts(rationale).startsWith("需授权相关权限"));
        // Declining the rationale still lets start-up go on.
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Ends the first launch so the second one starts from a fresh welcome screen.
        welcome.finish();

        // The next launch goes straight on to the splash screen.
        Activity again = launcherStart().setup().get();
        // The latest dialog is still the rationale, which proves the second launch showed neither
        // the agreement nor the rationale.
        assertSame(rationale, ShadowDialog.getLatestDialog());
        assertEquals(SplashADActivity.class.getName(), nextStarted(again));
    }

    @Test
    public void privacyAgreementLinksOpenTheTextsAndRefusingClosesTheApp() throws Exception {
        Activity welcome = launcherStart().setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        TextView intro = privacy.findViewById(R.id.tv_intro);
        // The spans come back in text order; index 1 is the second link, the one that opens the
        // 隐私政策 page.
        ClickableSpan[] links = ((Spanned) intro.getText()).getSpans(0, intro.length(), ClickableSpan.class);
        links[1].onClick(intro);
        Intent text = shadowOf(welcome).getNextStartedActivity();
        assertEquals(WebActivity2.class.getName(), text.getComponent().getClassName());
        assertEquals("隐私政策", text.getStringExtra("title"));

        // Refusing must finish the screen, start nothing and leave the agreement flag unset; it is
        // read with a false default.
        privacy.findViewById(R.id.tv_cancel).performClick();
        idle();
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertFalse(SpUtils.getBooleanDefault("already_agree_privacy", false));
    }

    // ---- job 2: permissions --------------------------------------------------------------------------------------

    @Test
    public void permissionRationaleThenTheRequestGrantedGoesOn() throws Exception {
        Activity welcome = launcherStart().setup().get();
        AlertDialog rationale = agreeToPrivacy();
        assertTrue(texts(rationale).contains("请授权储存权限"));
        // The positive button leads on to the system permission request.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        ShadowActivity.PermissionsRequest asked = answerPermissions(welcome, PackageManager.PERMISSION_GRANTED);
        // The request names 11 permissions, and the granted answer clears the "first" flag.
        assertEquals(11, asked.requestedPermissions.length);
        assertEquals(SplashADActivity.class.getName(), nextStarted(welcome));
        assertFalse(SpUtils.getBooleanDefault("first", true));
    }

    @Test
    public void permissionsDeniedOfferTheSettingsThenStartUpGoesOnWithout() throws Exception {
        // The controller is kept so the test can drive the lifecycle around the settings screen
        // later.
        ActivityController<? extends Activity> controller = launcherStart().setup();
        Activity welcome = controller.get();
        agreeToPrivacy().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest asked = answerPermissions(welcome, PackageManager.PERMISSION_DENIED);
        Dialog denied = ShadowDialog.getLatestDialog();
        assertTrue(texts(denied).contains("缺少必要权限，部分功能您可能无法正常使用！"));

        // 去开启权限: the app's page of the system settings; back from it the app asks again.
        denied.findViewById(R.id.tv_sure).performClick();
        idle();
        ShadowActivity.IntentForResult settings = shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());
        // The screen is paused and stopped before the settings result arrives, then restarted and
        // resumed, in the order a return from another app's screen follows. The request after
        // resume is a new object, as assertNotSame checks.
        controller.pause().stop();
        shadowOf(welcome).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        controller.restart().resume();
        idle();
        assertNotSame(asked, shadowOf(welcome).getLastRequestedPermission());

        // Denied again, and the dialog closed: start-up goes on without, and the day is noted.
        answerPermissions(welcome, PackageManager.PERMISSION_DENIED);
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(denied, again);
        // Closing the second denial dialog lets start-up go on without the permissions.
        again.findViewById(R.id.tv_cancel).performClick();
        idle();
        // The stored value is today's date in the same yyyy-MM-dd pattern, formatted with the
        // default locale and time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                SpUtils.getStringDefault("permissions_dialog_all_time", null));
        assertEquals(SplashADActivity.class.getName(), nextStarted(welcome));
        // The welcome screen's finish is waited for through TestEvents rather than asserted at
        // once.
        TestEvents.waitUntil("welcome closes", welcome::isFinishing);
    }

    @Test
    public void permissionRationaleNotNowGoesOnWithoutAsking() throws Exception {
        Activity welcome = launcherStart().setup().get();
        agreeToPrivacy().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Declining the rationale means no permission request is recorded at all.
        assertNull(shadowOf(welcome).getLastRequestedPermission());
        assertEquals(SplashADActivity.class.getName(), nextStarted(welcome));
    }

    // ---- job 3: cold start through the splash screen -----------------------------------------------------------

    @Test
    public void coldStartGoesThroughTheSplashScreenWithoutAdToMain() throws Exception {
        returningUser();
        Activity welcome = launcherStart().setup().get();
        // A returning user sees no dialog; the welcome screen only forwards to the splash screen.
        assertNull(ShadowDialog.getLatestDialog());
        Intent splashIntent = shadowOf(welcome).getNextStartedActivity();
        // need_start_main tells the splash screen to open the main screen afterwards.
        assertTrue(splashIntent.getBooleanExtra("need_start_main", false));
        TestEvents.waitUntil("welcome closes", welcome::isFinishing);

        // Built with the exact intent the welcome screen sent, as the system would deliver it.
        SplashADActivity splash = Robolectric.buildActivity(SplashADActivity.class, splashIntent).setup().get();
        // Nothing is started before the clock moves, so the move to the main screen depends on the
        // two seconds below.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launcherStartOverTheRunningAppClosesAtOnce() throws Exception {
        ActivityController<? extends Activity> controller = launcherStart();
        // Set before setup so create already sees a task whose root is another activity, as when
        // the app is running; the launcher activity then finishes with no dialog and no start.
        shadowOf(controller.get()).setIsTaskRoot(false);
        Activity welcome = controller.setup().get();
        assertTrue(welcome.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(nextStarted(welcome));
    }

    // ---- job 4: start-up sync ----------------------------------------------------------------------------------

    @Test
    public void startUpSyncMovesOldDownloadsRestoresTheirRecordsAndClearsTemp() throws Exception {
        String uid = AppHost.loginBySmsCode(AppHost.newPhone());
        // Removes the sticky account event left by the login, so the wait at the end proves that
        // start-up posted a new one.
        EventBus.getDefault().removeStickyEvent(EventUserInfo.class);
        // Old layout: download_music/<uid>/<song id> with no extension; here the song id is 4.
        File old = new File(CacheFiles.filesDir, "download_music/" + uid + "/4"); // a song kept in the old place
        old.getParentFile().mkdirs();
        Files.write(old.toPath(), new byte[]{1, 2, 3});
        File temp = new File(CacheFiles.getTempLogoDir(), "cover.jpg");
        Files.write(temp.toPath(), new byte[]{1});

        returningUser();
        launcherStart().setup();
        // Start-up asks for a service; the test waits for the request and then runs it through
        // AppHost.
        TestEvents.waitUntil("rename service", () -> shadowOf(app).peekNextStartedService() != null);
        AppHost.runStartedServices();
        File dir = new File(CacheFiles.getDownloadMusicDir(uid));
        // Passes once the user's download dir holds exactly 4.mp3: the old file, moved and given
        // its extension.
        TestEvents.waitUntil("renamed", () -> Arrays.asList(dir.list()).equals(Arrays.asList("4.mp3")));
        // The old download_music root is gone, the store lists song 4 as completed, and the temp
        // cover is deleted.
        assertFalse(new File(CacheFiles.filesDir, "download_music").exists());
        assertTrue(MusicStore.getInstance().isCompleted("4"));
        assertFalse(temp.exists());
        TestEvents.waitUntil("account info", () -> EventBus.getDefault().getStickyEvent(EventUserInfo.class) != null);
    }

    // ---- job 5: network loss -----------------------------------------------------------------------------------

    @Test
    public void networkLossShowsAToast() throws Exception {
        returningUser();
        launcherStart().setup();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // No active network, then the connectivity broadcast, is how the app sees the loss.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("网络异常", ((TextView) toast.getView().findViewById(R.id.tvCustomToast)).getText().toString());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());

        // Clears the recorded toast so the assertion after reconnecting can show that no new toast
        // appeared.
        ShadowToast.reset();
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertNull(ShadowToast.getLatestToast());
    }

    // ---- job 6: main screen ------------------------------------------------------------------------------------

    @Test
    public void mainScreenTabsMiniBarAndPlayerPanel() {
        MainActivity main = AppHost.openMain();
        View bottom1 = main.findViewById(R.id.fm_main_bottom1);
        View tabs = main.findViewById(R.id.fm_main_bottom2);
        SlidingUpPanelLayout panel = main.findViewById(R.id.sup_layout);
        HomeFragment home = fragment(main, HomeFragment.class);
        LibraryFragment library = fragment(main, LibraryFragment.class);
        // Home is the starting tab, with its button selected.
        assertTrue(home.isVisible() && main.findViewById(R.id.bt_recommend).isSelected());

        // Each tab click hides the previous fragment rather than removing it, so the same
        // instances come back as visible.
        main.findViewById(R.id.bt_library).performClick();
        idle();
        assertTrue(library.isVisible() && home.isHidden() && main.findViewById(R.id.bt_library).isSelected());
        main.findViewById(R.id.bt_me).performClick();
        idle();
        assertTrue(fragment(main, MeFragment.class).isVisible() && library.isHidden());
        main.findViewById(R.id.bt_recommend).performClick();
        idle();
        assertTrue(home.isVisible());

        // 潮图 slides the pictures over Home, with the mini player bar in place of the tabs.
        main.findViewById(R.id.bt_shop).performClick();
        // Waits for the pictures pane's view, which exists only once 潮图 has opened it.
        fragment(main, PopularPictureFragment.class);
        assertEquals(View.VISIBLE, bottom1.getVisibility());
        assertEquals(View.GONE, tabs.getVisibility());

        // The bar opens the player panel; Back closes it, then the pictures, then leaves the app running.
        bottom1.performClick();
        // The panel animates in draw, so frames() must run before its state is read.
        frames(main, 500);
        assertEquals(PanelState.EXPANDED, panel.getPanelState());
        // The first Back collapses the expanded panel.
        main.onBackPressed();
        frames(main, 500);
        assertEquals(PanelState.COLLAPSED, panel.getPanelState());
        // The second Back closes the pictures, which brings back the tabs and hides the mini bar.
        main.onBackPressed();
        frames(main, 500);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(View.GONE, bottom1.getVisibility());
        // iv_round expands the player panel too.
        main.findViewById(R.id.iv_round).performClick();
        frames(main, 500);
        assertEquals(PanelState.EXPANDED, panel.getPanelState());
        main.onBackPressed();
        main.onBackPressed();
        assertFalse(main.isFinishing());
    }
}
