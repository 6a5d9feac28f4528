package com.norronia.yueyue.electric.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norronia.yueyue.electric.service.MusicPlayService;

/**
 * Hears the sleep timer's alarm ("android.intent.action.AlarmReceiver" with alarmAction "end",
 * set by MusicApi.scheduleSleepTimer; registered by MainActivity) and stops playback by pausing
 * the current track.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"end".equals(intent.getStringExtra("alarmAction"))) return;
        MusicPlayService service = MusicPlayService.instance;
        if (service != null && service.isPlaying()) {
            service.togglePlay();
        }
    }
}
