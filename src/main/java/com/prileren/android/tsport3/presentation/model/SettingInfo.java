package com.prileren.android.tsport3.presentation.model;

import com.prileren.android.bluetooth.common.utility.LwParserUtils;

/**
 * Setting frame, phone to watch on the SETTINGS characteristic:
 * "WATCHSETTING" type(1) length(2) payload XOR(type..payload). The watch acknowledges with
 * "WATCHSETTING" type(1) status(1, 0 = ok) XOR(type, status).
 */
public class SettingInfo {
    public static final String HEADER = "WATCHSETTING";

    private final byte type;
    private final byte[] value;

    public SettingInfo(byte type, byte[] value) {
        this.type = type;
        this.value = value;
    }

    public byte[] toSendData() {
        return frame(HEADER, type, value);
    }

    /** header, type, 2-byte length, payload, XOR of everything after the header. */
    static byte[] frame(String header, byte type, byte[] payload) {
        byte[] frame = LwParserUtils.byteMerge(header.getBytes(), new byte[]{type});
        frame = LwParserUtils.byteMerge(frame, LwParserUtils.intTobytes(payload.length));
        frame = LwParserUtils.byteMerge(frame, payload);
        return LwParserUtils.byteMerge(frame, new byte[]{LwParserUtils.getXor(frame, header.length(), frame.length - 1)});
    }
}
