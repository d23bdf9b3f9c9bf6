package com.prileren.android.bluetooth.common.profile;

/**
 * The values of {@link LwBleManager#mConnectionState}, and the app-wide "sync in progress" flag.
 */
public class LwBleState {
    public static boolean mIsSyncing = false;

    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_OTA_UPGRADING = 3;
    public static final int STATE_OTA_UPGRADE_FINISHED = 4;
    public static final int STATE_OTA_FAILED = 5;
}
