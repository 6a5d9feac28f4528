package com.norronia.yueyue.electric.widget.share;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.widget.loading.LoadingDialog;
import com.norronia.yueyue.electric.widget.popup.SharePopupWindow;

/**
 * Opens the share sheet (SharePopupWindow) and hands the chosen target's content to the share
 * service. While the share runs a loading dialog shows and sharing is true; the screen the user
 * comes back to clears both.
 */
public class ShareDialog {

    public static boolean sharing;

    /**
     * Share sheet without a separate image URL.
     */
    public static void show(Activity activity, View anchor, String url, String type, String title, String summary,
                            String webpageUrl, String musicUrl, String text, String query) {
        show(activity, anchor, "", url, type, title, summary, webpageUrl, musicUrl, text, query);
    }

    /**
     * Shows the share sheet at the bottom of the screen. type "0" shares a web page, "1" a song
     * (imgUrl, when given, is the page WeChat gets), "2" an image.
     */
    public static void show(Activity activity, View anchor, String imgUrl, String url, String type, String title,
                            String summary, String webpageUrl, String musicUrl, String text, String query) {
        SharePopupWindow popupWindow = new SharePopupWindow(activity, anchor, imgUrl, url, type, title, summary,
                webpageUrl, musicUrl, text, query);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * A web page: title, thumbnail picture URL, description, link. id and idType name what is
     * shared (a singer or album id with "2"); the share service does not need them.
     */
    public static void shareFull(Activity activity, SHARE_MEDIA media, String title, String thumbUrl,
                                 String description, String url, String id, String idType) {
        share(activity, new ShareAction(activity).setPlatform(media).withMedia(web(activity, url, title, thumbUrl, description)));
    }

    /**
     * A song's page: title, cover URL, description, link. A song share earns the share reward.
     */
    public static void shareWithImage(Activity activity, SHARE_MEDIA media, String title, String thumbUrl,
                                      String description, String url, String musicId) {
        share(activity, new ShareAction(activity).setPlatform(media).withMedia(web(activity, url, title, thumbUrl, description)));
        if (!TextUtils.isEmpty(musicId)) {
            MusicApi.getInstance().shareMusic(musicId, "");
        }
    }

    /**
     * A picture (URL or local file path) with a line of text; a description is not shared with a
     * picture.
     */
    public static void shareSimple(Activity activity, SHARE_MEDIA media, String text, String imagePath, String description) {
        share(activity, new ShareAction(activity).setPlatform(media).withText(text).withMedia(new UMImage(activity, imagePath)));
    }

    private static UMWeb web(Activity activity, String url, String title, String thumbUrl, String description) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        if (!TextUtils.isEmpty(thumbUrl)) {
            web.setThumb(new UMImage(activity, thumbUrl));
        }
        return web;
    }

    private static void share(Activity activity, ShareAction action) {
        sharing = true;
        LoadingDialog.show2(activity, "正在分享..", 1);
        action.share();
    }
}
