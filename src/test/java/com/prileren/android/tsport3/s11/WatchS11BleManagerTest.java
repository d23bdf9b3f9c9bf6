package com.prileren.android.tsport3.s11;

import static com.prileren.android.bluetooth.common.profile.GattPeripheral.service;
import static org.junit.Assert.*;

import com.prileren.android.bluetooth.common.profile.GattPeripheral;
import com.prileren.android.bluetooth.common.utility.LwParserUtils;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WatchS11BleManagerTest {
    static class Recorder extends GattPeripheral.Recorder implements WatchS11BleManagerCallbacks { }

    @Test
    public void setupQueueThenReassemblyAndOneWriteAtATime() {
        GattPeripheral watch = new GattPeripheral("00:11:22:33:44:55",
                service(0x18c0, 0x2cc0, 0x2cc1, 0x2cc2, 0x2cc3), service(0x1802, 0x2a06), service(0x180f, 0x2a19));
        WatchS11BleManager manager = new WatchS11BleManager(RuntimeEnvironment.getApplication());
        Recorder recorder = new Recorder();
        manager.setGattCallbacks(recorder);
        manager.connect(watch.device);
        assertEquals(Arrays.asList("connecting", "connected", "services true", "ready"), recorder.events);
        assertEquals(Arrays.asList("2cc3>0100", "2cc1>0100", "2cc0>0100", "2cc2>0100", "2a19>0100"), watch.log);

        byte[] json = "{\"version\":\"1.0.3\",\"model\":\"S11\"}".getBytes();
        byte[] frame = LwParserUtils.byteMerge(LwParserUtils.byteMerge("DEVICEINFO".getBytes(), new byte[]{(byte) json.length}), json);
        frame = LwParserUtils.byteMerge(frame, new byte[]{LwParserUtils.getXor(frame, 10, frame.length - 1)});
        watch.sendInPackets(0x18c0, 0x2cc1, frame);
        assertEquals(1, recorder.data.size());
        assertArrayEquals(frame, recorder.data.get(0));

        byte[] setting = new byte[45];
        Arrays.fill(setting, (byte) 7);
        manager.findMe(true); // a one-byte write: the manager's callback does not call nextRequest() for it
        manager.sendSetting(setting);
        assertEquals(Arrays.asList("2a06:02", "2cc0:" + "07".repeat(20), "2cc0:" + "07".repeat(20), "2cc0:" + "07".repeat(5)),
                watch.log.subList(5, 9));
    }
}
