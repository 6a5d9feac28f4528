// Stand-in for the unidentified "permison" runtime-permission helper library (not served by any
// package registry). Works through Android's own runtime permissions: when every permission asked
// for is already granted the callback hears onGranted at once; otherwise they are requested through
// the activity's ActivityResultRegistry, and onGranted (all granted) or onDenied follows when the
// user answers. An activity that is not an androidx ComponentActivity cannot deliver the answer,
// so it hears onDenied.
package permison;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import permison.callback.PermissionCallback;

public class PermissionUtil {

    private static final AtomicInteger nextKey = new AtomicInteger();
    private static boolean handled;

    public static void requestPermissions(Activity activity, PermissionCallback callback, String... permissions) {
        request(activity, callback, permissions);
    }

    public static void requestPermission(Activity activity, PermissionCallback callback, String... permissions) {
        request(activity, callback, permissions);
    }

    public static void request(Activity activity, final PermissionCallback callback, String... permissions) {
        boolean allGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        if (allGranted) {
            callback.onGranted();
            return;
        }
        if (!(activity instanceof ComponentActivity)) {
            callback.onDenied();
            return;
        }
        // Registered without a lifecycle owner, so it may be done at any time; unregistered once the
        // answer has come.
        final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<String[]> permissionLauncher = ((ComponentActivity) activity).getActivityResultRegistry()
                .register("permison.PermissionUtil#" + nextKey.getAndIncrement(),
                        new ActivityResultContracts.RequestMultiplePermissions(),
                        new ActivityResultCallback<Map<String, Boolean>>() {
                            @Override
                            public void onActivityResult(Map<String, Boolean> result) {
                                launcher[0].unregister();
                                boolean granted = !result.isEmpty();
                                for (Boolean value : result.values()) {
                                    granted &= Boolean.TRUE.equals(value);
                                }
                                if (granted) {
                                    callback.onGranted();
                                } else {
                                    callback.onDenied();
                                }
                            }
                        });
        launcher[0] = permissionLauncher;
        permissionLauncher.launch(permissions);
    }

    /**
     * Only records the flag; nothing in this stand-in reads it.
     */
    public static void setHandled(boolean handled) {
        PermissionUtil.handled = handled;
    }
}
