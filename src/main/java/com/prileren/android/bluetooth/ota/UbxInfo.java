package com.prileren.android.bluetooth.ota;

/**
 * u-blox AssistNow file transfer frame, phone to watch on the OTA characteristic. Laid out as
 * {@link UpgradeInfo} under the header "ASSISTNOWON" (online data) or "ASSISTNOWOF" (offline data);
 * the start frame carries the file's MD5 as 32 hex digits.
 */
public class UbxInfo {
    private final byte type;
    private final byte[] payload;

    public UbxInfo(String md5Hex) {
        this((byte) 0, md5Hex.getBytes());
    }

    public UbxInfo(int offset, byte[] data) {
        this((byte) 1, UpgradeInfo.dataPayload(offset, data));
    }

    public UbxInfo(byte[] md5) {
        this((byte) 2, md5);
    }

    private UbxInfo(byte type, byte[] payload) {
        this.type = type;
        this.payload = payload;
    }

    public byte[] toSendData(boolean isOnLine) {
        return UpgradeInfo.frame(isOnLine ? "ASSISTNOWON" : "ASSISTNOWOF", type, payload);
    }
}
