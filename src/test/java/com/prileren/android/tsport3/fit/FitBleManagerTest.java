/*
 * Drives FitBleManager against a Watch on a Robolectric Bluetooth adapter. One test pulls a FIT
 * file from the watch, and the other pushes two OTA images to it. Receiver plays the app side: it
 * records events and file bytes, and answers responses with FITACK commands through the same
 * manager. After connect and after each command, the main looper is idled so the queued Bluetooth
 * work and callbacks run before the next step.
 */
package com.prileren.android.tsport3.fit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Watch;

@RunWith(RobolectricTestRunner.class)
public class FitBleManagerTest {
    /** The caller's side of a FIT transfer: keeps the file and acknowledges each frame. */
    static class Receiver implements FitBleManagerCallbacks {
        /**
         * Set after construction so the receiver can send acknowledgements back through the
         * manager it is registered on.
         */
        FitBleManager manager;
        final List<String> events = new ArrayList<>();
        final ByteArrayOutputStream file = new ByteArrayOutputStream();

        public void onSyncTimeReceived(String content) { events.add(content); }
        public void onDeviceInfoReceived(String content) { events.add(content); }
        /**
         * Acknowledges every response type except 3, reading the number as a big-endian 16-bit
         * value: bytes 0x01 and 0x02 give FITACK,type,258.
         */
        public void onResponseReceived(byte type, byte[] number) {
            if (type != 3) {
                manager.sendCommand(("FITACK," + type + "," + ((number[0] & 0xff) << 8 | number[1] & 0xff)).getBytes());
            }
        }
        public void onCreateFitFile(String name) { events.add("create " + name); }
        /**
         * Appends each chunk in turn, so the result matches only if the chunks arrive in order and
         * none is repeated or lost.
         */
        public void onWriteFitFile(byte[] data) { file.write(data, 0, data.length); }
        public void onVerfiyChecksum() { events.add("verify"); }
        public void onFinished() { events.add("finished"); }
        public void onDeviceConnecting(BluetoothDevice device) { }
        public void onDeviceConnected(BluetoothDevice device) { }
        public void onDeviceDisconnectedRestart(BluetoothDevice device) { }
        public void onDeviceDisconnected(BluetoothDevice device) { }
        public void onLinklossOccur(BluetoothDevice device) { }
        public void onServicesDiscovered(BluetoothDevice device, boolean optionalServicesFound) { }
        public void onDeviceReady(BluetoothDevice device) { events.add("ready"); }
        public void onBatteryValueReceived(BluetoothDevice device, int value) { }
        public void onError(BluetoothDevice device, String message, int errorCode) { events.add(message); }
    }

    @Test
    public void aFitFileFromTheWatchArrivesWhole() {
        // Turns the shadow adapter on so the manager sees Bluetooth as enabled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        byte[] fit = new byte[700];
        // The seed makes the 700 bytes the same on every run.
        new Random(7).nextBytes(fit);
        // The watch serves these bytes as run.fit under Watch.SPORT when FITGET asks for that
        // name.
        Watch watch = new Watch(Watch.Family.S11, "S11", "C0:11:22:33:44:F1", "1.0.3").file(Watch.SPORT, "run.fit", fit);
        Receiver receiver = new Receiver();
        receiver.manager = new FitBleManager(RuntimeEnvironment.getApplication());
        receiver.manager.setGattCallbacks(receiver);
        receiver.manager.connect(watch.device);
        // Idling runs the queued connection steps, which end in onDeviceReady and the "ready"
        // event.
        shadowOf(Looper.getMainLooper()).idle();

        receiver.manager.sendCommand("TIMESYNC,1700000000".getBytes());
        shadowOf(Looper.getMainLooper()).idle();
        receiver.manager.sendCommand("DEVICEINFO".getBytes());
        shadowOf(Looper.getMainLooper()).idle();
        receiver.manager.sendCommand("FITGET,run.fit".getBytes());
        shadowOf(Looper.getMainLooper()).idle();

        // TIMESYNC comes back exactly as sent, and DEVICEINFO comes back as name, 0 and firmware
        // version. The transfer then creates, verifies and finishes the file, in that order.
        assertEquals(Arrays.asList("ready", "TIMESYNC,1700000000", "S11,0,1.0.3", "create run.fit",
                "verify", "finished"), receiver.events);
        // The bytes written through onWriteFitFile must equal the watch's file exactly.
        assertArrayEquals(fit, receiver.file.toByteArray());
    }

    @Test
    public void otaImagesGoOutOneAfterAnother() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Watch watch = new Watch(Watch.Family.S11, "S11", "C0:11:22:33:44:F2", "1.0.3");
        Receiver receiver = new Receiver();
        receiver.manager = new FitBleManager(RuntimeEnvironment.getApplication());
        receiver.manager.setGattCallbacks(receiver);
        receiver.manager.connect(watch.device);
        shadowOf(Looper.getMainLooper()).idle();

        // 33 bytes: the first 20 form one image and the remaining 13 form the other.
        byte[] image = "OTA image one, 20 B.OTA image two".getBytes();
        receiver.manager.sendOTA(Arrays.copyOf(image, 20));
        // Idling between the sends lets the first image go out before the second is queued.
        shadowOf(Looper.getMainLooper()).idle();
        receiver.manager.sendOTA(Arrays.copyOfRange(image, 20, image.length));
        shadowOf(Looper.getMainLooper()).idle();

        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // The frames the watch recorded under Watch.GET, joined together, must equal both images
        // back to back, with nothing lost, repeated or interleaved.
        for (byte[] frame : watch.received(Watch.GET)) {
            sent.write(frame, 0, frame.length);
        }
        assertArrayEquals(image, sent.toByteArray());
    }
}
