package com.prileren.android.tsport3.presentation.model;

import static org.junit.Assert.*;

import com.prileren.android.bluetooth.common.utility.LwParserUtils;
import java.util.Arrays;
import org.junit.Test;

public class SettingFramesTest {
    /** The payload of a header-type-length-payload-XOR frame, or null if it is not whole. */
    static byte[] payloadOf(byte[] frame, String header, int type) {
        int n = header.length();
        int length = LwParserUtils.bytesToint(frame[n + 1], frame[n + 2]);
        boolean ok = new String(frame, 0, n).equals(header) && frame[n] == type && frame.length == n + 4 + length
                && LwParserUtils.getXor(frame, n, frame.length - 2) == frame[frame.length - 1];
        return ok ? Arrays.copyOfRange(frame, n + 3, n + 3 + length) : null;
    }

    @Test
    public void requestsAreFramedAndRepliesReadOnlyWhenWhole() {
        byte[] time = {(byte) 0xFE, (byte) 0xD4, 0x65, 0x53, (byte) 0xF1, 0x00};
        assertArrayEquals(time, payloadOf(new SettingInfo((byte) 20, time).toSendData(), "WATCHSETTING", 20));
        assertArrayEquals(new byte[0], payloadOf(new GetSettingInfo((byte) 16).toSendData(), "GETSETTING", 16));

        byte[] reply = {'G', 'E', 'T', 'S', 'E', 'T', 'T', 'I', 'N', 'G', 4, 0, 5, 0, 0x05, 0x46, 0x01, (byte) 0xA4, 0};
        reply[18] = LwParserUtils.getXor(reply, 10, 17);
        GetSettingInfo info = new GetSettingInfo();
        assertArrayEquals(new byte[]{0, 0x05, 0x46, 0x01, (byte) 0xA4}, info.reciveSettings(reply));
        assertEquals(4, info.getType());
        reply[14] ^= 1;
        assertEquals(0, info.reciveSettings(reply).length);
        assertEquals(-1, info.getType());
        assertEquals(0, info.reciveSettings(Arrays.copyOf(reply, 12)).length);
    }
}
