package com.prileren.android.tsport3.s29;

import static com.prileren.android.bluetooth.common.profile.GattPeripheral.service;
import static org.junit.Assert.*;

import com.prileren.android.bluetooth.common.profile.GattPeripheral;
import com.prileren.android.bluetooth.common.utility.LwParserUtils;
import com.prileren.android.tsport3.presentation.model.GetSettingInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WatchS29BleManagerTest {
    static class Recorder extends GattPeripheral.Recorder implements WatchS29BleManagerCallbacks { }

    private static byte[] frame(String header, byte[] fields, byte[] body) {
        byte[] frame = LwParserUtils.byteMerge(LwParserUtils.byteMerge(header.getBytes(), fields), body);
        return LwParserUtils.byteMerge(frame, new byte[]{LwParserUtils.getXor(frame, header.length(), frame.length - 1)});
    }

    @Test
    public void getFileAndGetSettingRepliesSplitOverNotificationsArriveWhole() {
        GattPeripheral watch = new GattPeripheral("00:11:22:33:44:77", service(0x18c0, 0x2cc0, 0x2cc1, 0x2cc2, 0x2cc3));
        WatchS29BleManager manager = new WatchS29BleManager(RuntimeEnvironment.getApplication());
        Recorder recorder = new Recorder();
        manager.setGattCallbacks(recorder);
        manager.connect(watch.device);

        byte[] chunk = frame("GETFILE", new byte[]{2, 5, 'a', '.', 'f', 'i', 't', 0, 0, 3, 0, 30}, new byte[30]);
        watch.sendInPackets(0x18c0, 0x2cc1, chunk);
        byte[] alarms = {2, 0, 1, 0, 0x01, (byte) 0xE0, 1, 0x7F, 1, 0, 1, 0x02, 0x1C, 0, 0x41};
        watch.sendInPackets(0x18c0, 0x2cc0, frame("GETSETTING", new byte[]{12, 0, (byte) alarms.length}, alarms));
        assertEquals(2, recorder.data.size());
        assertArrayEquals(chunk, recorder.data.get(0));
        GetSettingInfo reply = new GetSettingInfo();
        assertArrayEquals(alarms, reply.reciveSettings(recorder.data.get(1)));
        assertEquals(12, reply.getType());
    }
}
