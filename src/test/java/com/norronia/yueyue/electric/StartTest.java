package com.norronia.yueyue.electric;

import static org.junit.Assert.assertEquals;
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
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.MainActivity;
import com.norronia.yueyue.electric.activity.WelcomeActivity;
import com.norronia.yueyue.electric.activity.splash.SplashADActivity;
import com.norronia.yueyue.electric.fragment.fragment.HomeFragment;
import com.norronia.yueyue.electric.jobs.StartJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The start: a first-time user's cold start from the launcher intent to the main screen, against the backend
 * replacement, on a phone-sized screen. Prints the texts of each window it passes and saves it as a PNG under
 * target/screens/.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Test
    public void coldStartFromLauncherToHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        assertEquals(WelcomeActivity.class.getName(), launcher.activityInfo.name);
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);

        // The launcher activity, with the privacy agreement of a first run: agree.
        Activity welcome = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch)
                .setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        screen("1-privacy", welcome, privacy);
        privacy.findViewById(R.id.tv_sure).performClick();

        // The permission rationale: go on, and the device grants what is asked.
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        screen("2-permissions", welcome, rationale);
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StartJobsTest.answerPermissions(welcome, PackageManager.PERMISSION_GRANTED);
        // The start-up sync's thread asks for the rename service.
        TestEvents.waitUntil("start-up sync", () -> shadowOf(app).peekNextStartedService() != null);
        AppHost.runStartedServices();

        // The splash-ad stand-in serves no ad and goes on to the main screen.
        Intent splashIntent = shadowOf(welcome).getNextStartedActivity();
        SplashADActivity splash = Robolectric.buildActivity(SplashADActivity.class, splashIntent).setup().get();
        screen("3-splash", splash, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent mainIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, mainIntent).create();
        AppHost.runStartedServices(); // MusicPlayService, right after the onCreate that started it
        main.start().postCreate(null).resume().visible();
        View home = main.get().findViewById(R.id.fm_main_container);
        TestEvents.waitUntil("home data", () -> AppHost.texts(home).contains("新歌抢先听"));
        screen("4-home", main.get(), null);
    }

    /**
     * Prints the texts of the window (of the shown tab and the tab bar on the main screen) and of a dialog over it,
     * and saves them as one PNG.
     */
    private static void screen(String name, Activity activity, Dialog dialog) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        String texts = AppHost.texts(root);
        if (activity instanceof MainActivity) {
            MainActivity main = (MainActivity) activity;
            Fragment home = main.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof HomeFragment).findFirst().get();
            texts = AppHost.texts(home.getView()) + " | " + AppHost.texts(main.findViewById(R.id.fm_main_bottom2));
        }
        System.out.println("== " + name + ": " + texts);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            System.out.println("   dialog: " + AppHost.texts(top));
            canvas.drawColor(0x99000000);
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        File out = new File(System.getProperty("user.dir"), "target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
    }
}
