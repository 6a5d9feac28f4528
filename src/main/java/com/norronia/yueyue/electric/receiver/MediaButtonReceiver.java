package com.norronia.yueyue.electric.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.norronia.yueyue.electric.service.MusicPlayService;

/**
 * Headset and Bluetooth keys. As the media-button receiver (MusicPlayService registers this
 * class with the AudioManager; the manifest has to declare it for ACTION_MEDIA_BUTTON) it maps
 * play/pause, next and previous keys onto the service. Registered in MusicPlayService it also
 * pauses when a wired headset is pulled out or a Bluetooth device disconnects.
 */
public class MediaButtonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MusicPlayService service = MusicPlayService.instance;
        if (service == null) return;
        String action = intent.getAction();
        if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (event == null || event.getAction() != KeyEvent.ACTION_UP) return;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    service.togglePlay();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    if (!service.isPlaying()) service.togglePlay();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    if (service.isPlaying()) service.togglePlay();
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    service.playNextInList();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    service.playPrevious();
                    break;
            }
        } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            // The sticky broadcast delivered at registration only reports the current state.
            if (isInitialStickyBroadcast()) return;
            if (intent.getIntExtra("state", 0) == 0 && service.isPlaying()) {
                service.togglePlay();
            }
        } else if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_DISCONNECTED);
            if (state == BluetoothAdapter.STATE_DISCONNECTED && service.isPlaying()) {
                service.togglePlay();
            }
        }
    }
}
