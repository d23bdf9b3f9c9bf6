package com.prileren.android.tsport3.presentation.model;

import android.location.Location;

import com.prileren.android.bluetooth.common.utility.LwParserUtils;

/**
 * A phone GPS fix, phone to watch on the PUSH characteristic:
 * "GPSDATA" length(1) = 18, time(4, epoch s), latitude(4) and longitude(4) in 1e-6 degrees (signed),
 * altitude(2, m, signed), speed(2, cm/s), accuracy(2, m), XOR(length..accuracy).
 */
public class GpsSendInfo {
    public static final String HEADER = "GPSDATA";

    private final Location location;

    public GpsSendInfo(Location location) {
        this.location = location;
    }

    public byte[] toSendData() {
        byte[] payload = LwParserUtils.int32Tobytes(location.getTime() / 1000);
        payload = LwParserUtils.byteMerge(payload, LwParserUtils.int32Tobytes(Math.round(location.getLatitude() * 1e6)));
        payload = LwParserUtils.byteMerge(payload, LwParserUtils.int32Tobytes(Math.round(location.getLongitude() * 1e6)));
        payload = LwParserUtils.byteMerge(payload, LwParserUtils.intTobytes((int) Math.round(location.getAltitude())));
        payload = LwParserUtils.byteMerge(payload, LwParserUtils.intTobytes(Math.round(location.getSpeed() * 100)));
        payload = LwParserUtils.byteMerge(payload, LwParserUtils.intTobytes(Math.round(location.getAccuracy())));
        byte[] frame = LwParserUtils.byteMerge(HEADER.getBytes(), new byte[]{(byte) payload.length});
        frame = LwParserUtils.byteMerge(frame, payload);
        return LwParserUtils.byteMerge(frame, new byte[]{LwParserUtils.getXor(frame, HEADER.length(), frame.length - 1)});
    }
}
