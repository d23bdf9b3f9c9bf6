package com.prileren.android.bluetooth.common.profile;

import static com.prileren.android.bluetooth.common.profile.GattPeripheral.service;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.*;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import com.prileren.android.tsport3.s29.WatchS29BleManager;
import com.prileren.android.tsport3.s29.WatchS29BleManagerCallbacks;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LwBleProfileServiceTest {
    private static final String TOOLBOX = "com.lovewin.android.toolbox.";

    public static class WatchService extends LwBleProfileService implements WatchS29BleManagerCallbacks {
        @Override protected LocalBinder getBinder() { return new LocalBinder(); }
        @Override protected LwBleManager<WatchS29BleManagerCallbacks> initializeManager() { return new WatchS29BleManager(this); }
        @Override public void onDataReceived(BluetoothGattCharacteristic characteristic, byte[] data) { }
        @Override public void onCommandSent(byte[] command) { }
    }

    @Test
    public void startIntentConnectsAndTheHelpersHearEveryStep() {
        GattPeripheral watch = new GattPeripheral("00:11:22:33:44:66", service(0x18c0, 0x2cc0, 0x2cc1, 0x2cc2, 0x2cc3));
        List<String> heard = new ArrayList<>();
        IntentFilter filter = new IntentFilter(TOOLBOX + "BROADCAST_CONNECTION_STATE");
        filter.addAction(TOOLBOX + "BROADCAST_SERVICES_DISCOVERED");
        filter.addAction(TOOLBOX + "DEVICE_READY");
        Intent start = new Intent().putExtra(TOOLBOX + "EXTRA_DEVICE_ADDRESS", "00:11:22:33:44:66").putExtra(TOOLBOX + "EXTRA_DEVICE_NAME", "S29");
        var controller = Robolectric.buildService(WatchService.class, start).create();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                assertEquals(watch.device, intent.getParcelableExtra(TOOLBOX + "EXTRA_DEVICE"));
                heard.add(intent.getAction().substring(TOOLBOX.length()) + " " + intent.getIntExtra(TOOLBOX + "EXTRA_CONNECTION_STATE", 9)
                        + " " + intent.getStringExtra(TOOLBOX + "EXTRA_DEVICE_NAME"));
            }
        };
        LocalBroadcastManager.getInstance(controller.get()).registerReceiver(receiver, filter);
        controller.startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> connecting = Arrays.asList("BROADCAST_CONNECTION_STATE 2 null", "BROADCAST_CONNECTION_STATE 1 S29",
                "BROADCAST_SERVICES_DISCOVERED 9 null", "DEVICE_READY 9 null");
        assertEquals(connecting, heard);
        var binder = (LwBleProfileService.LocalBinder) controller.get().onBind(start);
        assertTrue(binder.isConnected());
        assertEquals(watch.device, binder.getBluetoothDevice());

        shadowOf(watch.gatt).notifyDisconnection(watch.device.getAddress());
        controller.get().connect(watch.device);
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("BROADCAST_CONNECTION_STATE -1 null", heard.get(4));
        assertEquals(connecting, heard.subList(5, 9));
        assertEquals("BROADCAST_CONNECTION_STATE 0 null", heard.get(9));
    }
}
