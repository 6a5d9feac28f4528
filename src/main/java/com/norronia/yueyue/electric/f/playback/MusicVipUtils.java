/*
 * Helpers for songs that need VIP to play: deciding whether the current user is restricted,
 * showing the upgrade dialog, toggling a VIP label, and checking the 60-second preview limit. A
 * song is restricted only when its play_type is "2", the user is not VIP, and it is not held
 * locally.
 */
package com.norronia.yueyue.electric.f.playback;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norronia.yueyue.electric.activity.WebActivity2;
import com.norronia.yueyue.electric.config.ApiUrls;
import com.norronia.yueyue.electric.config.CacheFiles;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.entity.normal_entity.me.UserInfo;
import com.norronia.yueyue.electric.util.LoginNavigator;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.cache.MusicStore;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.loading.CommonDialog;

public class MusicVipUtils {

    /**
     * 当前用户播放此歌曲是否受VIP限制
     */
    public static boolean isVipSong(BaseMusic music) {
        // The checks run from cheapest to most specific, and each early false lets the song play
        // freely.
        if (music == null) {
            return false;
        }
        if ("1".equals(music.getPlay_type())) {
            return false;
        }

        UserInfo userInfo = MusicStore.getInstance().getUserInfo();
        // A missing user is checked through a new UserInfo rather than failing, and is treated as
        // non-VIP unless that object reports "1".
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        boolean isVipUser = "1".equals(userInfo.getVip_status());
        if (isVipUser) {
            return false;//VIP免费听
        }
        // A song counts as held locally only when the store marks its id as completed and the
        // cached file exists. Either condition alone still allows the restriction.
        boolean hideMusic = MusicStore.getInstance().isCompleted(music.getId());
        boolean isMusicDownloaded = CacheFiles.isMusicDownloaded(music);
        if (isMusicDownloaded && hideMusic) {
            //本地已下载，不提示VIP
            return false;
        }

        // Play types other than "1" and "2" also come out unrestricted.
        return "2".equals(music.getPlay_type());
    }

    /**
     * 用户点击Vip歌曲，提示开通VIP对话框
     */
    public static void showVipDialog(final Activity activity, View anchor) {
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setIntro("这首是VIP专享歌曲，您可试听60秒。开通VIP畅听全曲，支持好音乐");
        dialog.setSureListener(new CommonDialog.ActionListener() {
            @Override
            public void onAction() {
                // Login is checked when the button is tapped, not when the dialog is built, so a
                // login done in between is seen.
                String uid = SpUtils.getStringDefault("uid", "");
                if ("".equals(uid)) {
                    CustomToast.instance.showShort(activity, "请先登录");
                    LoginNavigator.startLoginActivity();
                } else {
                    //跳转H5
                    Intent intent = new Intent(activity, WebActivity2.class);
                    // The pay page URL is the configured base with the user id appended. The pay
                    // extra is set to true for the web screen.
                    String url = ApiUrls.payVipUrl + uid;
                    intent.putExtra("url", url);
                    intent.putExtra("title", "开通VIP");
                    intent.putExtra("pay", true);
                    activity.startActivity(intent);
                }
            }
        });
        dialog.show();
    }

    public static void updateVipLabel(TextView musicVip, BaseMusic music) {
        if (music == null) {
            musicVip.setVisibility(View.GONE);
        } else {
            // Only play_type is considered, so the label also shows for VIP users who can play the
            // song freely.
            if ("2".equals(music.getPlay_type())) {
                musicVip.setVisibility(View.VISIBLE);
            } else {
                musicVip.setVisibility(View.GONE);
            }
        }
    }

    public static boolean isDurationOverMinute(int pos) {
        // pos is in milliseconds, and 60000 ms is the 60-second preview in the dialog text. For
        // example, 59999 gives false and 60000 gives true.
        return pos >= 60000;
    }
}
