package com.prileren.android.bluetooth.ota;

/**
 * Result of a firmware download.
 */
public interface DownLoadCallBack {
    void onSuccess(FirmwareInfo firmwareInfo);

    void onDownloading(int progress);

    void onError(int errorCode);
}
