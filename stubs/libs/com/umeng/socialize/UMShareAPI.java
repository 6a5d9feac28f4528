// Stand-in for Umeng share (com.umeng.socialize.UMShareAPI), an outside share / third-party sign-in
// service that no package registry serves. Sign-in answers, on the main looper, for one local
// stand-in account per platform (fixed openid, name and icon URL), so the app's own login code
// runs against the backend replacement. No outside app is opened, so onActivityResult has nothing
// to do.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            answer(platform, ACTION_DELETE, new HashMap<String, String>(), listener);
        }
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, account(platform), listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, account(platform), listener);
    }

    private void answer(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
                        final UMAuthListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, action, data);
            }
        });
    }

    /** The one local stand-in account of a platform, e.g. openid "local-qq-1" for QQ. */
    private static Map<String, String> account(SHARE_MEDIA platform) {
        String key = platform.name().toLowerCase(Locale.ROOT).replace('_', '-');
        String id = "local-" + key + "-1";
        String name;
        switch (platform) {
            case QQ:
                name = "QQ用户";
                break;
            case SINA:
                name = "微博用户";
                break;
            default:
                name = "微信用户";
                break;
        }
        Map<String, String> data = new HashMap<>();
        data.put("uid", id);
        data.put("openid", id);
        data.put("name", name);
        data.put("iconurl", "http://127.0.0.1/avatar/" + id + ".png");
        data.put("gender", "男");
        data.put("access_token", "token-" + id);
        return data;
    }
}
