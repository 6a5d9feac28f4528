/*
 * Asks the user, in a dialog on the current Activity, to turn off the wifi-only setting;
 * confirming clears the wifi_open flag, moves to the next track in the list and posts
 * EventWifiOpen.
 */
package com.norronia.yueyue.electric.f.playback;

import android.app.Activity;

import com.norronia.yueyue.electric.application.ActivityStack;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventWifiOpen;
import com.norronia.yueyue.electric.service.MusicPlayService;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.loading.CommonDialog;

import org.greenrobot.eventbus.EventBus;

public class WifiOnlyPrompt {

    public void promptDisableWifiOnly() {
        Activity activity = ActivityStack.getInstance().currentActivity();
        // With no current Activity, only a toast asks the user to turn the setting off, and
        // nothing is changed.
        if (activity == null) {
            CustomToast.instance.showMessage("请关闭仅WIFI联网");
            return;
        }
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setTitle("提示");
        dialog.setIntro("是否关闭仅WIFI联网？\n您将使用移动网络播放歌曲");
        dialog.setSureListener(new CommonDialog.ActionListener() {
            @Override
            public void onAction() {
                SpUtils.putBooleanDefault("wifi_open", false);
                MusicPlayService.instance.playNextInList();
                EventBus.getDefault().post(new EventWifiOpen());
            }
        });
        dialog.show();
    }
}
