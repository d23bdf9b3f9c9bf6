package com.prileren.android.bluetooth.common.profile;

import android.bluetooth.BluetoothDevice;

/**
 * Connection events an {@link LwBleManager} reports. The managers' own callbacks interfaces extend
 * it, and {@link LwBleProfileService} implements it.
 */
public interface LwBleManagerCallbacks {

    /** connectGatt was called and the link is being set up. */
    void onDeviceConnecting(BluetoothDevice device);

    void onDeviceConnected(BluetoothDevice device);

    /** The link was closed by {@link LwBleManager#disconnect()}. */
    void onDeviceDisconnected(BluetoothDevice device);

    /** The link dropped without being asked to. onDeviceDisconnectedRestart follows. */
    void onLinklossOccur(BluetoothDevice device);

    /** The link dropped or could not be made, and was not closed by the user: time to reconnect. */
    void onDeviceDisconnectedRestart(BluetoothDevice device);

    /** The required services were found; optionalServicesFound tells about the optional ones. */
    void onServicesDiscovered(BluetoothDevice device, boolean optionalServicesFound);

    /** Every request of the setup queue (initGatt) has run. */
    void onDeviceReady(BluetoothDevice device);

    void onBatteryValueReceived(BluetoothDevice device, int value);

    void onError(BluetoothDevice device, String message, int errorCode);
}
