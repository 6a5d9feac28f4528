package com.norronia.yueyue.electric.callback;

/**
 * Told by NetworkReceiver whenever connectivity changes.
 */
public interface NetworkListener {

    void onNetworkStateChanged(boolean networkConnected);
}
