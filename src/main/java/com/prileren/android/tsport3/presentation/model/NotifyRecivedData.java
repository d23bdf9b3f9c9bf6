package com.prileren.android.tsport3.presentation.model;

import java.util.UUID;

/**
 * A frame being put together from notifications of one characteristic: the bytes so far and the
 * total length expected.
 */
public class NotifyRecivedData {
    public byte[] mRecvData;
    public UUID uuid;
    public int dataLength;

    public NotifyRecivedData(byte[] firstPacket, UUID uuid) {
        this.mRecvData = firstPacket;
        this.uuid = uuid;
    }
}
