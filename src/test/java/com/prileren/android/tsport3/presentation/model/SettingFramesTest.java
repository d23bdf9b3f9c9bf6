/*
 * A GETSETTING reply whose checksum byte no longer matches its body yields no settings and leaves
 * the type at -1.
 */
package com.prileren.android.tsport3.presentation.model;

import static org.junit.Assert.*;

import com.prileren.android.bluetooth.common.utility.LwParserUtils;
import org.junit.Test;

public class SettingFramesTest {
    @Test
    public void aReplyWithABadXorIsNotRead() {
        byte[] reply = {'G', 'E', 'T', 'S', 'E', 'T', 'T', 'I', 'N', 'G', 4, 0, 5, 0, 0x05, 0x46, 0x01, (byte) 0xA4, 0};
        reply[18] = LwParserUtils.getXor(reply, 10, 17);
        // After the getXor value is stored, one body byte is flipped so that value is stale.
        reply[14] ^= 1;
        GetSettingInfo info = new GetSettingInfo();
        assertEquals(0, info.reciveSettings(reply).length);
        assertEquals(-1, info.getType());
    }
}
