package com.prileren.android.tsport3.presentation.bluetoothmanager;

/**
 * Told by the watch services when the phone's Bluetooth comes back on or restarts.
 */
public interface BlueStateListener {
    void stateOn();

    void stateRestart();
}
