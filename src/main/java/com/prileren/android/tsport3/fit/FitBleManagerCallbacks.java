package com.prileren.android.tsport3.fit;

import com.prileren.android.bluetooth.common.profile.LwBleManagerCallbacks;

public interface FitBleManagerCallbacks extends LwBleManagerCallbacks {

    void onSyncTimeReceived(String content);

    void onDeviceInfoReceived(String content);

    /** Every complete binary frame: its type byte and its 2-byte number. */
    void onResponseReceived(byte type, byte[] number);

    void onCreateFitFile(String name);

    void onWriteFitFile(byte[] data);

    void onVerfiyChecksum();

    void onFinished();
}
