package com.prileren.android.tsport3.presentation.model;

import com.prileren.android.bluetooth.common.utility.LwParserUtils;

/**
 * Payload of setting type 2: the daily step goal, 4 bytes.
 */
public class TargetInfo {
    private int step;

    public void setStep(int step) {
        this.step = step;
    }

    public byte[] toByte() {
        return LwParserUtils.int32Tobytes(step);
    }
}
