/*
 * Keeps one BLE link inside an Android service. onCreate builds the manager and listens for
 * adapter and bond changes. Each start intent with an address connects, unless that device is
 * already connected, and onDestroy takes everything down. The manager's events arrive here and go
 * out as local broadcasts; connection changes carry one of the STATE_ values. Bond changes are
 * passed on only for the current device, and the adapter turning off closes the manager.
 */
package com.prileren.android.bluetooth.common.profile;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Started and bound service that owns one {@link LwBleManager}. The start intent names the device
 * (EXTRA_DEVICE_ADDRESS, EXTRA_DEVICE_NAME) and the service connects to it. The manager's events are
 * sent on as local broadcasts, each with EXTRA_DEVICE; subclasses override the callbacks and call
 * super.
 */
public abstract class LwBleProfileService extends Service implements LwBleManagerCallbacks {
    /**
     * Actions of the local broadcasts; receivers register for them through LocalBroadcastManager.
     */
    public static final String BROADCAST_CONNECTION_STATE = "com.lovewin.android.toolbox.BROADCAST_CONNECTION_STATE";
    public static final String BROADCAST_SERVICES_DISCOVERED = "com.lovewin.android.toolbox.BROADCAST_SERVICES_DISCOVERED";
    public static final String BROADCAST_DEVICE_READY = "com.lovewin.android.toolbox.DEVICE_READY";
    public static final String BROADCAST_BOND_STATE = "com.lovewin.android.toolbox.BROADCAST_BOND_STATE";
    public static final String BROADCAST_BATTERY_LEVEL = "com.lovewin.android.toolbox.BROADCAST_BATTERY_LEVEL";
    public static final String BROADCAST_ERROR = "com.lovewin.android.toolbox.BROADCAST_ERROR";

    public static final String EXTRA_DEVICE_ADDRESS = "com.lovewin.android.toolbox.EXTRA_DEVICE_ADDRESS";
    public static final String EXTRA_DEVICE_NAME = "com.lovewin.android.toolbox.EXTRA_DEVICE_NAME";
    public static final String EXTRA_DEVICE = "com.lovewin.android.toolbox.EXTRA_DEVICE";
    public static final String EXTRA_CONNECTION_STATE = "com.lovewin.android.toolbox.EXTRA_CONNECTION_STATE";
    public static final String EXTRA_SERVICE_PRIMARY = "com.lovewin.android.toolbox.EXTRA_SERVICE_PRIMARY";
    public static final String EXTRA_SERVICE_SECONDARY = "com.lovewin.android.toolbox.EXTRA_SERVICE_SECONDARY";
    public static final String EXTRA_BOND_STATE = "com.lovewin.android.toolbox.EXTRA_BOND_STATE";
    public static final String EXTRA_BATTERY_LEVEL = "com.lovewin.android.toolbox.EXTRA_BATTERY_LEVEL";
    public static final String EXTRA_ERROR_MESSAGE = "com.lovewin.android.toolbox.EXTRA_ERROR_MESSAGE";
    public static final String EXTRA_ERROR_CODE = "com.lovewin.android.toolbox.EXTRA_ERROR_CODE";

    /**
     * Values of EXTRA_CONNECTION_STATE; STATE_LINK_LOSS is sent when a link that was up drops
     * without disconnect being asked for.
     */
    public static final int STATE_LINK_LOSS = -1;
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_CONNECTING = 2;

    private LwBleManager<? extends LwBleManagerCallbacks> mManager;
    protected BluetoothDevice mBluetoothDevice;
    private String mDeviceName;

    /**
     * Given out by onBind through getBinder; its getters read the service's current fields on each
     * call.
     */
    public class LocalBinder extends Binder {
        public BluetoothDevice getBluetoothDevice() {
            return mBluetoothDevice;
        }

        public String getDeviceName() {
            return mDeviceName;
        }

        public boolean isConnected() {
            return mManager != null && mManager.isConnected();
        }
    }

    protected abstract LocalBinder getBinder();

    /** Makes the manager; the service becomes its callbacks. */
    protected abstract LwBleManager<? extends LwBleManagerCallbacks> initializeManager();

    private final BroadcastReceiver mStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                int previous = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_OFF);
                // STATE_OFF counts only when it does not follow STATE_TURNING_OFF, so one shutdown
                // calls onBluetoothDisabled once. ON, then TURNING_OFF, then OFF calls it at
                // TURNING_OFF only.
                if (state == BluetoothAdapter.STATE_ON) {
                    onBluetoothEnabled();
                } else if (state == BluetoothAdapter.STATE_TURNING_OFF
                        || (state == BluetoothAdapter.STATE_OFF && previous != BluetoothAdapter.STATE_TURNING_OFF)) {
                    onBluetoothDisabled();
                }
            } else {
                // The only other registered action is a bond change.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null && device.equals(mBluetoothDevice)) {
                    broadcast(new Intent(BROADCAST_BOND_STATE).putExtra(EXTRA_BOND_STATE,
                            intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE)), device);
                }
            }
        }
    };

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate() {
        super.onCreate();
        // The manager is made before the receiver is registered, because the receiver can call
        // mManager.close.
        mManager = initializeManager();
        ((LwBleManager<LwBleManagerCallbacks>) mManager).setGattCallbacks(this);
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        registerReceiver(mStateReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_DEVICE_ADDRESS)) {
            // getRemoteDevice throws IllegalArgumentException for an address that is not valid.
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(intent.getStringExtra(EXTRA_DEVICE_ADDRESS));
            mDeviceName = intent.getStringExtra(EXTRA_DEVICE_NAME);
            // A start for the device that is already connected only updates the name; any other
            // case goes through connect.
            if (!(mManager.isConnected() && device.equals(mBluetoothDevice))) {
                connect(device);
            }
        }
        // After the process is restarted, the intent is delivered again with the address, so the
        // service connects again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return getBinder();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mStateReceiver);
        // disconnect marks the drop as asked for and close shuts the client at once. The event is
        // therefore reported before the service ends, as onDeviceDisconnected and not as a link
        // loss. The second call then finds no client and sends nothing.
        mManager.disconnect();
        mManager.close();
        super.onDestroy();
    }

    public void connect(BluetoothDevice device) {
        // Set before connecting, so the bond receiver and getDeviceAddress already see the new
        // device during the attempt.
        mBluetoothDevice = device;
        mManager.connect(device);
    }

    public String getDeviceAddress() {
        return mBluetoothDevice == null ? null : mBluetoothDevice.getAddress();
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    protected void onBluetoothEnabled() {
    }

    /** The link is gone with the adapter: the manager is closed (reported as a link loss). */
    protected void onBluetoothDisabled() {
        mManager.close();
    }

    private void broadcast(Intent intent, BluetoothDevice device) {
        intent.putExtra(EXTRA_DEVICE, device);
        // Every broadcast carries the device, and local broadcasts are delivered only inside this
        // app.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendConnectionState(BluetoothDevice device, int state) {
        Intent intent = new Intent(BROADCAST_CONNECTION_STATE).putExtra(EXTRA_CONNECTION_STATE, state);
        // Only the connected state carries the name from the last start intent, which may be null.
        if (state == STATE_CONNECTED) {
            intent.putExtra(EXTRA_DEVICE_NAME, mDeviceName);
        }
        broadcast(intent, device);
    }

    @Override
    public void onDeviceConnecting(BluetoothDevice device) {
        sendConnectionState(device, STATE_CONNECTING);
    }

    @Override
    public void onDeviceConnected(BluetoothDevice device) {
        sendConnectionState(device, STATE_CONNECTED);
    }

    @Override
    public void onDeviceDisconnected(BluetoothDevice device) {
        sendConnectionState(device, STATE_DISCONNECTED);
    }

    @Override
    public void onLinklossOccur(BluetoothDevice device) {
        sendConnectionState(device, STATE_LINK_LOSS);
    }

    /**
     * Does nothing here; a subclass that wants to reconnect overrides it.
     */
    @Override
    public void onDeviceDisconnectedRestart(BluetoothDevice device) {
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice device, boolean optionalServicesFound) {
        // EXTRA_SERVICE_PRIMARY is always true, because the manager reports discovery only when
        // the required services are supported.
        broadcast(new Intent(BROADCAST_SERVICES_DISCOVERED).putExtra(EXTRA_SERVICE_PRIMARY, true)
                .putExtra(EXTRA_SERVICE_SECONDARY, optionalServicesFound), device);
    }

    @Override
    public void onDeviceReady(BluetoothDevice device) {
        broadcast(new Intent(BROADCAST_DEVICE_READY), device);
    }

    @Override
    public void onBatteryValueReceived(BluetoothDevice device, int value) {
        // value is the unsigned byte the manager read, 0..255.
        broadcast(new Intent(BROADCAST_BATTERY_LEVEL).putExtra(EXTRA_BATTERY_LEVEL, value), device);
    }

    @Override
    public void onError(BluetoothDevice device, String message, int errorCode) {
        broadcast(new Intent(BROADCAST_ERROR).putExtra(EXTRA_ERROR_MESSAGE, message)
                .putExtra(EXTRA_ERROR_CODE, errorCode), device);
    }
}
