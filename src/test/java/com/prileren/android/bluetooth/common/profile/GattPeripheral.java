package com.prileren.android.bluetooth.common.profile;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import com.prileren.android.bluetooth.common.utility.LwParserUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import org.robolectric.shadows.ShadowBluetoothGatt;

/** A peripheral played through Robolectric's Bluetooth shadows. */
public class GattPeripheral {
    public final BluetoothDevice device;
    public BluetoothGatt gatt;
    private BluetoothGattCallback app;
    /** The app's writes in order: "2cc0:HEX" to a characteristic, "2cc0>HEX" to its CCCD. */
    public final List<String> log = new ArrayList<>();

    public GattPeripheral(String address, BluetoothGattService... services) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setGattConnectionInterceptor(g -> {
            gatt = g;
            ShadowBluetoothGatt sg = shadowOf(g);
            for (BluetoothGattService s : services) sg.addDiscoverableService(s);
            app = sg.getGattCallback();
            sg.setGattCallback(new BluetoothGattCallback() {
                public void onConnectionStateChange(BluetoothGatt g, int status, int state) { app.onConnectionStateChange(g, status, state); }
                public void onServicesDiscovered(BluetoothGatt g, int status) { app.onServicesDiscovered(g, status); }
                public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] v, int status) { app.onCharacteristicRead(g, c, v, status); }
                public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                    log.add(entry(c.getUuid(), ":", c.getValue()));
                    app.onCharacteristicWrite(g, c, status);
                }
                public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                    log.add(entry(d.getCharacteristic().getUuid(), ">", d.getValue()));
                    app.onDescriptorWrite(g, d, status);
                }
            });
            sg.notifyConnection(address);
        });
    }

    private static String entry(UUID uuid, String kind, byte[] value) {
        return uuid.toString().substring(4, 8) + kind + LwParserUtils.parse(value).replace(" ", "");
    }

    private static UUID uuid16(int id) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", id));
    }

    /** Characteristics that can be read, written, notified and indicated. */
    public static BluetoothGattService service(int id, int... characteristics) {
        BluetoothGattService s = new BluetoothGattService(uuid16(id), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (int c : characteristics) {
            BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(uuid16(c), 0x3E, 0x11);
            ch.addDescriptor(new BluetoothGattDescriptor(uuid16(0x2902), 0x11));
            s.addCharacteristic(ch);
        }
        return s;
    }

    public void send(int service, int id, byte[] value) {
        BluetoothGattCharacteristic c = gatt.getService(uuid16(service)).getCharacteristic(uuid16(id));
        c.setValue(value);
        app.onCharacteristicChanged(gatt, c, value);
    }

    public void sendInPackets(int service, int id, byte[] frame) {
        for (int i = 0; i < frame.length; i += 20) send(service, id, Arrays.copyOfRange(frame, i, Math.min(frame.length, i + 20)));
    }

    /** Records a manager's connection events and the frames it passes on. */
    public static class Recorder implements LwBleManagerCallbacks {
        public final List<String> events = new ArrayList<>();
        public final List<byte[]> data = new ArrayList<>();

        public void onDataReceived(BluetoothGattCharacteristic c, byte[] d) { data.add(d); }
        public void onCommandSent(byte[] command) { }
        public void onDeviceConnecting(BluetoothDevice d) { events.add("connecting"); }
        public void onDeviceConnected(BluetoothDevice d) { events.add("connected"); }
        public void onDeviceDisconnected(BluetoothDevice d) { }
        public void onLinklossOccur(BluetoothDevice d) { }
        public void onDeviceDisconnectedRestart(BluetoothDevice d) { }
        public void onServicesDiscovered(BluetoothDevice d, boolean optional) { events.add("services " + optional); }
        public void onDeviceReady(BluetoothDevice d) { events.add("ready"); }
        public void onBatteryValueReceived(BluetoothDevice d, int value) { }
        public void onError(BluetoothDevice d, String message, int code) { events.add("error " + message); }
    }
}
