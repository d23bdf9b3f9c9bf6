package com.prileren.android.bluetooth.ota;

/**
 * Firmware/AssistNow transfer event: type 1 is progress (0-100), type 2 the final result.
 */
public class UpgradeProgressInfo {
    public static final int TYPE_PROGRESS = 1;
    public static final int TYPE_RESULT = 2;

    public int type;
    public int progress;
    public boolean isSuccess;

    public UpgradeProgressInfo(int type, int progress, boolean isSuccess) {
        this.type = type;
        this.progress = progress;
        this.isSuccess = isSuccess;
    }
}
