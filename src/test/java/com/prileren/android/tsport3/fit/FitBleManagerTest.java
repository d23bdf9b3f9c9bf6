package com.prileren.android.tsport3.fit;

import static com.prileren.android.bluetooth.common.profile.GattPeripheral.service;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.prileren.android.bluetooth.common.profile.GattPeripheral;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FitBleManagerTest {
    static class Recorder extends GattPeripheral.Recorder implements FitBleManagerCallbacks {
        public void onSyncTimeReceived(String content) { }
        public void onDeviceInfoReceived(String content) { }
        public void onResponseReceived(byte type, byte[] number) { }
        public void onCreateFitFile(String name) { events.add("create " + name); }
        public void onWriteFitFile(byte[] data) { }
        public void onVerfiyChecksum() { }
        public void onFinished() { }
    }

    @Test
    public void indicatedFramesAreReadAndParsedAndCommandsGoOutInSlices() {
        GattPeripheral watch = new GattPeripheral("00:11:22:33:44:88", service(0x18b0, 0x2bb0, 0x2bb1));
        FitBleManager manager = new FitBleManager(RuntimeEnvironment.getApplication());
        Recorder recorder = new Recorder();
        manager.setGattCallbacks(recorder);
        manager.connect(watch.device);
        watch.send(0x18b0, 0x2bb0, new byte[]{'F', 'I', 'L', 'E', ',', 0, 0, 1, 0, 5, 'a', '.', 'f', 'i', 't'});
        assertEquals(Arrays.asList("ready", "create a.fit"), recorder.events.subList(3, 5));
        manager.sendCommand(new byte[45]);
        assertEquals(Arrays.asList("2bb0>0200", "2bb1:" + "00".repeat(20), "2bb1:" + "00".repeat(20), "2bb1:" + "00".repeat(5)), watch.log);
    }
}
