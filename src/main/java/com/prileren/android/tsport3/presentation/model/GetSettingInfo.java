package com.prileren.android.tsport3.presentation.model;

import com.prileren.android.bluetooth.common.utility.LwParserUtils;

/**
 * Reads a setting of the watch, on the SETTINGS characteristic. The request and the reply are laid
 * out as a {@link SettingInfo} frame under the header "GETSETTING"; the request's payload is empty.
 */
public class GetSettingInfo {
    public static final String HEADER = "GETSETTING";

    private int type = -1;

    public GetSettingInfo() {
    }

    public GetSettingInfo(byte type) {
        this.type = type;
    }

    public byte[] toSendData() {
        return SettingInfo.frame(HEADER, (byte) type, new byte[0]);
    }

    /**
     * Returns the reply's payload and takes its type. A reply that is cut short or fails its XOR
     * gives an empty payload and type -1.
     */
    public byte[] reciveSettings(byte[] frame) {
        int start = HEADER.length() + 3;
        type = -1;
        if (frame.length <= start) {
            return new byte[0];
        }
        int length = LwParserUtils.bytesToint(frame[start - 2], frame[start - 1]);
        if (frame.length != start + length + 1
                || LwParserUtils.getXor(frame, HEADER.length(), frame.length - 2) != frame[frame.length - 1]) {
            return new byte[0];
        }
        type = frame[HEADER.length()];
        byte[] payload = new byte[length];
        System.arraycopy(frame, start, payload, 0, length);
        return payload;
    }

    public int getType() {
        return type;
    }
}
