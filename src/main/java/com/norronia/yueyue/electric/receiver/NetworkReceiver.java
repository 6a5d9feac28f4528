/*
 * Turns each connectivity broadcast into one yes/no for the listener given at construction. The
 * answer comes from the active network at the moment of the broadcast, not from the intent's
 * extras.
 */
package com.norronia.yueyue.electric.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norronia.yueyue.electric.callback.NetworkListener;

/**
 * Registered for CONNECTIVITY_ACTION; tells its listener whether a network is connected now.
 */
public class NetworkReceiver extends BroadcastReceiver {

    private final NetworkListener listener;

    public NetworkReceiver(NetworkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) return;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network both count as disconnected, so the
        // listener is told false rather than skipped. A null listener just drops the answer.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        if (listener != null) {
            listener.onNetworkStateChanged(connected);
        }
    }
}
