package com.prileren.android.bluetooth.ota;

import com.prileren.android.bluetooth.common.utility.LwParserUtils;

/**
 * Firmware upgrade frame, phone to watch on the OTA characteristic:
 * "RFFWU," type(1) length(2) payload XOR(type..payload). Type 0 starts (payload: the version in
 * ASCII), type 1 carries data (payload: 24-bit file offset, then the bytes), type 2 the file's
 * MD5 (16 bytes). The watch answers each with an "RFFWS," frame.
 */
public class UpgradeInfo {
    public static final String HEADER = "RFFWU,";

    private final byte type;
    private final byte[] payload;

    public UpgradeInfo(String version) {
        this((byte) 0, version.getBytes());
    }

    public UpgradeInfo(int offset, byte[] data) {
        this((byte) 1, dataPayload(offset, data));
    }

    public UpgradeInfo(byte[] md5) {
        this((byte) 2, md5);
    }

    private UpgradeInfo(byte type, byte[] payload) {
        this.type = type;
        this.payload = payload;
    }

    /** A 24-bit big-endian offset followed by the data. */
    static byte[] dataPayload(int offset, byte[] data) {
        byte[] address = {(byte) (offset >> 16), (byte) (offset >> 8), (byte) offset};
        return LwParserUtils.byteMerge(address, data);
    }

    /** header, type, 2-byte length, payload, XOR of everything after the header. */
    static byte[] frame(String header, byte type, byte[] payload) {
        byte[] frame = LwParserUtils.byteMerge(header.getBytes(), new byte[]{type});
        frame = LwParserUtils.byteMerge(frame, LwParserUtils.intTobytes(payload.length));
        frame = LwParserUtils.byteMerge(frame, payload);
        return LwParserUtils.byteMerge(frame, new byte[]{LwParserUtils.getXor(frame, header.length(), frame.length - 1)});
    }

    public byte[] toSendData() {
        return frame(HEADER, type, payload);
    }
}
