package com.prileren.android.bluetooth.ota;

import static com.prileren.android.tsport3.AppRig.waitFor;
import static org.junit.Assert.*;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.prileren.android.bluetooth.common.utility.LwParserUtils;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OtaUpgradeThreadTest {
    private final List<Message> sent = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) { sent.add(Message.obtain(msg)); }
    };

    private Message next() {
        int count = sent.size();
        waitFor(() -> sent.size() > count);
        return sent.get(count);
    }

    @Test
    public void streamsFromTheBreakPointResendsOnRequestAndEndsWithTheMd5() throws Exception {
        byte[] image = new byte[450];
        new java.util.Random(1).nextBytes(image);
        File file = File.createTempFile("image", ".bin");
        Files.write(file.toPath(), image);
        OtaUpgradeThread thread = new OtaUpgradeThread(file.getPath(), 200, handler);
        thread.start();

        Message first = next();
        assertEquals(Arrays.asList(1, 200), Arrays.asList(first.what, first.arg1));
        assertArrayEquals(Arrays.copyOfRange(image, 200, 400), (byte[]) first.obj);
        thread.isReSendData = true;
        assertEquals(200, next().arg1);
        thread.isNextOtaPackage = true;
        assertArrayEquals(Arrays.copyOfRange(image, 400, 450), (byte[]) next().obj);
        thread.isNextOtaPackage = true;
        Message md5 = next();
        assertEquals(2, md5.what);
        assertArrayEquals(LwParserUtils.getFileMD5(file), (byte[]) md5.obj);
        thread.join(1000);

        byte[] frame = new UpgradeInfo(first.arg1, (byte[]) first.obj).toSendData();
        assertEquals(213, frame.length);
        assertArrayEquals(new byte[]{'R', 'F', 'F', 'W', 'U', ',', 1, 0, (byte) 203, 0, 0, (byte) 200}, Arrays.copyOf(frame, 12));
        assertEquals(LwParserUtils.getXor(frame, 6, 211), frame[212]);
        file.delete();
    }
}
