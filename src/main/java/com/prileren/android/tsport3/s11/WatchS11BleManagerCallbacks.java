package com.prileren.android.tsport3.s11;

import android.bluetooth.BluetoothGattCharacteristic;

import com.prileren.android.bluetooth.common.profile.LwBleManagerCallbacks;

public interface WatchS11BleManagerCallbacks extends LwBleManagerCallbacks {

    /** A whole frame from the watch, reassembled where the manager knows its length. */
    void onDataReceived(BluetoothGattCharacteristic characteristic, byte[] data);

    void onCommandSent(byte[] command);
}
