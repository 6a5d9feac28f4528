package com.norronia.yueyue.electric.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norronia.yueyue.electric.activity.LockScreenActivity;
import com.norronia.yueyue.electric.service.MusicPlayService;

/**
 * Registered by MusicPlayService for the screen broadcasts. When the screen goes off while music
 * plays, the lock-screen player opens, to be seen when the screen comes back on.
 */
public class LockScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) return;
        MusicPlayService service = MusicPlayService.instance;
        if (service != null && service.isPlaying()) {
            Intent lockIntent = new Intent(context, LockScreenActivity.class);
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(lockIntent);
        }
    }
}
