/*
 * Forwards a notification button press to the running MusicPlayService, reached through its static
 * instance. With no service alive the press is dropped.
 */
package com.norronia.yueyue.electric.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norronia.yueyue.electric.f.playback.PlayNotificationManager;
import com.norronia.yueyue.electric.service.MusicPlayService;

/**
 * Buttons of the playback notification. PlayNotificationManager puts the button under the extra
 * "NotificationButtonKey": 1 previous, 2 next, 3 play/pause.
 */
public class NotificationButtonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MusicPlayService service = MusicPlayService.instance;
        if (service == null) return;
        // The extra's key is the simple name of the NotificationButtonKey class, so the sender
        // must use that same name. A missing extra reads as 0, which matches no case and does
        // nothing.
        int button = intent.getIntExtra(PlayNotificationManager.NotificationButtonKey.class.getSimpleName(), 0);
        switch (button) {
            case 1:
                service.playPrevious();
                break;
            case 2:
                service.playNextInList();
                break;
            case 3:
                service.togglePlay();
                break;
        }
    }
}
