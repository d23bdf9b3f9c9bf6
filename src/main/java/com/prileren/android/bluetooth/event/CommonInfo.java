package com.prileren.android.bluetooth.event;

/**
 * The watch's identity, posted with {@link WearableEvent.SyncState#SYNC_COMMON_INFO}.
 */
public class CommonInfo {
    public String firmwareVersion;
    public String chipType;
    public String deviceName;
    public String address;
}
