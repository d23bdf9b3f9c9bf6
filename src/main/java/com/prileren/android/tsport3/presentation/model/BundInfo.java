package com.prileren.android.tsport3.presentation.model;

import com.prileren.android.bluetooth.common.utility.LwParserUtils;

/**
 * Bind request, phone to watch on the SETTINGS characteristic:
 * "BONDREQ" pinLength(1) pin uuidLength(1) uuid(ASCII) XOR(pinLength..uuid). The watch answers
 * "BONDCNF" status(1, 0 = bound).
 */
public class BundInfo {
    public static final String HEADER = "BONDREQ";

    private final byte[] pinCode;
    private final String uuid;

    public BundInfo(String uuid) {
        this(new byte[0], uuid);
    }

    public BundInfo(byte[] pinCode, String uuid) {
        this.pinCode = pinCode;
        this.uuid = uuid;
    }

    public byte[] toSend() {
        byte[] id = uuid.getBytes();
        byte[] frame = LwParserUtils.byteMerge(HEADER.getBytes(), new byte[]{(byte) pinCode.length});
        frame = LwParserUtils.byteMerge(frame, pinCode);
        frame = LwParserUtils.byteMerge(frame, new byte[]{(byte) id.length});
        frame = LwParserUtils.byteMerge(frame, id);
        return LwParserUtils.byteMerge(frame, new byte[]{LwParserUtils.getXor(frame, HEADER.length(), frame.length - 1)});
    }
}
