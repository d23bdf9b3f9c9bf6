package com.prileren.android.bluetooth.common.utility;

import static org.junit.Assert.*;

import android.app.Application;
import java.io.File;
import java.nio.file.Files;
import java.util.UUID;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LwParserUtilsTest {

    @Test
    public void numbersRoundTripBigEndianAndSmallIsLittleEndian() {
        for (int v : new int[]{0, 1350, 65535}) assertEquals(v, LwParserUtils.bytesToint(LwParserUtils.intTobytes(v)));
        assertArrayEquals(new byte[]{(byte) 0xFE, (byte) 0xD4}, LwParserUtils.intTobytes(-300));
        for (long v : new long[]{1700000000L, -5}) assertEquals((int) v, LwParserUtils.bytesToint(LwParserUtils.int32Tobytes(v)));
        assertArrayEquals(new byte[]{0x65, 0x53, (byte) 0xF1, 0x00}, LwParserUtils.int32Tobytes(1700000000L));
        assertArrayEquals(new byte[]{0x34, 0x12}, LwParserUtils.int16TobytesSmall(0x1234));
        assertEquals(0x0102FF, LwParserUtils.bytesTo24int(new byte[]{1, 2, (byte) 0xFF}));
        assertEquals(0x12 ^ 0x34, LwParserUtils.getXor(new byte[]{0x77, 0x12, 0x34, 0x77}, 1, 2));
    }

    @Test
    public void fileMd5AndTheInstallUuid() throws Exception {
        File file = File.createTempFile("md5", ".bin");
        Files.write(file.toPath(), "abc".getBytes());
        assertEquals("900150983cd24fb0d6963f7d28e17f72", LwParserUtils.getFileMD5Str(file));
        file.delete();

        Application app = RuntimeEnvironment.getApplication();
        String uuid = LwParserUtils.randomUUID(app);
        assertEquals(uuid, UUID.fromString(uuid).toString());
        assertEquals(uuid, LwParserUtils.randomUUID(app));
    }
}
