package com.norronia.yueyue.electric.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class QqUtils {

    /**
     * Opens a QQ chat with the given number. Without QQ installed startActivity throws
     * ActivityNotFoundException, which the caller handles.
     */
    public static void startQqChat(Activity activity, String qq) {
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
