/*
 * Handles one BLE link at a time for a subclass. connect closes any earlier client, and the GATT
 * callbacks then take the link from connected through service discovery and setup to ready. The
 * connection flags, both request queues and the indicated set are changed under the manager's own
 * monitor, because platform callbacks and app calls may come on different threads. closeGatt
 * resets the link state and drops every pending request. notifyDisconnected then tells both
 * callback objects whether the drop was asked for. The static mConnectionState keeps the last
 * state for code outside the instance.
 */
package com.prileren.android.bluetooth.common.profile;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.UUID;

/**
 * GATT client over Android's BluetoothGatt. After connecting it discovers the services, asks the
 * subclass's {@link BleManagerGattCallback} whether they are supported, runs the setup queue
 * returned by initGatt and then reports the device ready. Every GATT operation (CCCD writes, reads,
 * writes) goes through one queue and runs one at a time: the next one starts when the previous one
 * completes in onCharacteristicWrite/onCharacteristicRead/onDescriptorWrite, or at once if it could
 * not be started. Incoming value changes go to onCharacteristicNotified; for a characteristic whose
 * indications were enabled, onCharacteristicIndicated is called first.
 */
public abstract class LwBleManager<E extends LwBleManagerCallbacks> {
    private static final String TAG = "LwBleManager";

    /** Data bytes in one write at the default ATT MTU of 23. */
    protected static final int MAX_PACKET_SIZE = 20;

    /**
     * Static, so all instances share it. It is written in connect, on a successful connection and
     * in notifyDisconnected, and holds LwBleState values.
     */
    public static int mConnectionState = LwBleState.STATE_DISCONNECTED;

    /**
     * The standard Client Characteristic Configuration descriptor; enableCccd writes the notify or
     * indicate bits into it.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Battery Service and Battery Level from the Bluetooth SIG assigned numbers.
     * getBatteryLevelCharacteristic looks them up, and isBatteryLevel sends their values to
     * onBatteryValueReceived.
     */
    private static final UUID BATTERY_SERVICE_UUID = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb");
    private static final UUID BATTERY_LEVEL_CHARACTERISTIC_UUID = UUID.fromString("00002A19-0000-1000-8000-00805f9b34fb");

    /**
     * Must be set through setGattCallbacks before connect, because connect calls it with no null
     * check.
     */
    protected E mCallbacks;
    private final Context mContext;
    /**
     * Fetched from getGattCallback on the first connect and kept for every later one.
     */
    private BleManagerGattCallback mManagerGattCallback;
    private BluetoothDevice mBluetoothDevice;
    private BluetoothGatt mBluetoothGatt;
    /**
     * volatile so isConnected can read it without the lock; every write happens under the lock.
     */
    private volatile boolean mConnected;
    /**
     * Read by notifyDisconnected to choose between onDeviceDisconnected and the link-loss and
     * restart path.
     */
    private boolean mUserDisconnected;
    /**
     * True from connect until closeGatt. connect uses it to tell whether the client returned by
     * connectGatt is still wanted.
     */
    private boolean mPendingConnect;
    /**
     * Set when the setup queue runs dry; only after that are requests taken from mQueue.
     */
    private boolean mReady;
    /**
     * An operation was started and its completion callback has not come yet; nextRequest starts
     * nothing while it is set.
     */
    private boolean mBusy;
    /**
     * Stops nextRequest from running again inside itself when onDeviceReady or a request leads
     * back into it.
     */
    private boolean mRunning;
    /**
     * Non-null from service discovery until its requests are used up; while it is set, it is
     * served instead of mQueue.
     */
    private Deque<Request> mInitQueue;
    private final LinkedList<Request> mQueue = new LinkedList<>();
    /**
     * Characteristics whose indications were enabled; onCharacteristicChanged checks this set
     * before calling onCharacteristicIndicated.
     */
    private final Set<BluetoothGattCharacteristic> mIndicated = new HashSet<>();

    public LwBleManager(Context context) {
        mContext = context;
    }

    /** Returns the callback that reads the device's services and data. It is asked for once. */
    protected abstract BleManagerGattCallback getGattCallback();

    /**
     * Used as the autoConnect argument of connectGatt, so false asks for a direct connection.
     */
    protected boolean shouldAutoConnect() {
        return false;
    }

    public void setGattCallbacks(E callbacks) {
        mCallbacks = callbacks;
    }

    public void connect(BluetoothDevice device) {
        if (mManagerGattCallback == null) {
            mManagerGattCallback = getGattCallback();
        }
        // Closing the earlier client clears its queues, and closeGatt on its own reports nothing,
        // so the old link ends without an event.
        closeGatt();
        synchronized (this) {
            mBluetoothDevice = device;
            mUserDisconnected = false;
            mPendingConnect = true;
        }
        mConnectionState = LwBleState.STATE_CONNECTING;
        mCallbacks.onDeviceConnecting(device);
        BluetoothGatt gatt;
        // From API 23 the LE transport is asked for explicitly; older versions choose the
        // transport themselves.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            gatt = device.connectGatt(mContext, shouldAutoConnect(), mGattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            gatt = device.connectGatt(mContext, shouldAutoConnect(), mGattCallback);
        }
        synchronized (this) {
            // The connection may already have been made, or lost, inside connectGatt.
            if (mPendingConnect) {
                mBluetoothGatt = gatt;
            }
        }
    }

    public void disconnect() {
        disconnect(true);
    }

    /**
     * Drops the link. byUser false reports it as a link loss (then onDeviceDisconnectedRestart), so
     * the owner connects again.
     */
    public void disconnect(boolean byUser) {
        BluetoothGatt gatt;
        boolean connected;
        synchronized (this) {
            mUserDisconnected = byUser;
            gatt = mBluetoothGatt;
            connected = mConnected;
        }
        // With a live link, the client stays open until onConnectionStateChange reports the drop
        // and runs closeGatt. While still connecting, or with no client at all, the client is
        // closed at once.
        if (gatt != null && connected) {
            gatt.disconnect();
        } else {
            close();
        }
    }

    /**
     * Closes the GATT client at once. A link that was up, or any closed by the user, is reported as
     * in disconnect(byUser).
     */
    public void close() {
        boolean wasConnected;
        synchronized (this) {
            wasConnected = mConnected;
        }
        // Nothing is reported when there was no client. A connect still in progress that is closed
        // after disconnect(false) has wasConnected and mUserDisconnected both false, so no event
        // is sent either.
        if (closeGatt() && (wasConnected || mUserDisconnected)) {
            notifyDisconnected(wasConnected);
        }
    }

    public boolean isConnected() {
        return mConnected;
    }

    /**
     * Uses the same queue as every other request, so the read waits until the device is ready.
     */
    public void readBatteryLevel() {
        enqueue(new Request(Request.Type.READ_BATTERY_LEVEL, null, null));
    }

    protected void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        enqueue(new Request(Request.Type.READ, characteristic, null));
    }

    /** Queues a write of the characteristic's current value. */
    protected void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        // A null value queues an empty write.
        enqueue(Request.newWriteRequest(characteristic, value, 0, value == null ? 0 : value.length));
    }

    /**
     * Always returns true. The request may wait for readiness, and it is dropped if closeGatt runs
     * before it starts.
     */
    public synchronized boolean enqueue(Request request) {
        mQueue.add(request);
        nextRequest();
        return true;
    }

    /**
     * Starts the next queued request unless one is still running. Setup requests go first; the
     * others wait until the device is ready. Safe to call at any time.
     */
    protected synchronized void nextRequest() {
        if (mRunning) {
            return; // called back from within a request; the loop below goes on
        }
        mRunning = true;
        try {
            // Example: onServicesDiscovered sets an empty setup queue. poll gives null, mInitQueue
            // becomes null, mReady becomes true and onDeviceReady fires. The loop then goes on
            // into mQueue.
            while (!mBusy && mBluetoothGatt != null && (mReady || mInitQueue != null)) {
                Request request = mInitQueue != null ? mInitQueue.poll() : mQueue.poll();
                if (request == null) {
                    if (mInitQueue == null) {
                        break;
                    }
                    mInitQueue = null;
                    mReady = true;
                    mCallbacks.onDeviceReady(mBluetoothDevice);
                    continue;
                }
                mBusy = true;
                // When the operation does not start, no completion callback will clear mBusy, so
                // it is cleared here and the loop tries the next request.
                if (!execute(mBluetoothGatt, request)) {
                    Log.w(TAG, "request not started: " + request.type);
                    mBusy = false;
                }
            }
        } finally {
            mRunning = false;
        }
    }

    /**
     * Returns whether the platform accepted the operation; true leaves mBusy set until the
     * matching completion callback.
     */
    private boolean execute(BluetoothGatt gatt, Request request) {
        BluetoothGattCharacteristic characteristic = request.characteristic;
        switch (request.type) {
            case WRITE:
                if (characteristic == null) {
                    return false;
                }
                // The request's own copy of the bytes is set just before the write, so two writes
                // queued for one characteristic keep their own values.
                characteristic.setValue(request.value);
                return gatt.writeCharacteristic(characteristic);
            case READ:
                return characteristic != null && gatt.readCharacteristic(characteristic);
            case ENABLE_NOTIFICATIONS:
                return enableCccd(gatt, characteristic, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            case ENABLE_INDICATIONS:
                if (characteristic != null) {
                    // Recorded before the CCCD write, and kept even if that write fails.
                    mIndicated.add(characteristic);
                }
                return enableCccd(gatt, characteristic, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            case ENABLE_BATTERY_LEVEL_NOTIFICATIONS:
                return enableCccd(gatt, getBatteryLevelCharacteristic(gatt), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            case READ_BATTERY_LEVEL:
                characteristic = getBatteryLevelCharacteristic(gatt);
                return characteristic != null && gatt.readCharacteristic(characteristic);
        }
        return false;
    }

    /**
     * First turns on local delivery, then writes value to the CCCD. A failed local enable is only
     * logged, but a missing CCCD returns false so the queue moves on.
     */
    private boolean enableCccd(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        if (characteristic == null) {
            return false;
        }
        if (!gatt.setCharacteristicNotification(characteristic, true)) {
            Log.w(TAG, "setCharacteristicNotification failed: " + characteristic.getUuid());
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID);
        if (descriptor == null) {
            return false;
        }
        descriptor.setValue(value);
        return gatt.writeDescriptor(descriptor);
    }

    /**
     * Null when the device lacks the battery service or its level characteristic; the battery
     * request then fails to start and is skipped.
     */
    private static BluetoothGattCharacteristic getBatteryLevelCharacteristic(BluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(BATTERY_SERVICE_UUID);
        return service == null ? null : service.getCharacteristic(BATTERY_LEVEL_CHARACTERISTIC_UUID);
    }

    /**
     * Compares only the UUID, so a Battery Level characteristic in any service counts.
     */
    private static boolean isBatteryLevel(BluetoothGattCharacteristic characteristic) {
        return BATTERY_LEVEL_CHARACTERISTIC_UUID.equals(characteristic.getUuid());
    }

    /** Closes the GATT client and clears the queues. Returns false if there was none. */
    private boolean closeGatt() {
        BluetoothGatt gatt;
        synchronized (this) {
            gatt = mBluetoothGatt;
            mBluetoothGatt = null;
            mPendingConnect = false;
            mConnected = false;
            mReady = false;
            // A pending operation's completion is not waited for on a closed client, so the next
            // link starts with an idle queue.
            mBusy = false;
            mInitQueue = null;
            mQueue.clear();
            mIndicated.clear();
        }
        if (gatt != null) {
            gatt.close();
        }
        return gatt != null;
    }

    /**
     * The manager callback hears only about links that were up. The app callbacks get
     * onDeviceDisconnected when the drop was asked for. Otherwise they get onLinklossOccur, only
     * if the link was up, followed by onDeviceDisconnectedRestart.
     */
    private void notifyDisconnected(boolean wasConnected) {
        mConnectionState = LwBleState.STATE_DISCONNECTED;
        if (wasConnected) {
            mManagerGattCallback.onDeviceDisconnected();
        }
        BluetoothDevice device = mBluetoothDevice;
        if (mUserDisconnected) {
            mCallbacks.onDeviceDisconnected(device);
        } else {
            if (wasConnected) {
                mCallbacks.onLinklossOccur(device);
            }
            mCallbacks.onDeviceDisconnectedRestart(device);
        }
    }

    /**
     * Synchronized so that nextRequest, which runs under the same lock, sees the cleared flag.
     */
    private synchronized void operationCompleted() {
        mBusy = false;
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            boolean wasConnected;
            synchronized (LwBleManager.this) {
                if (mBluetoothGatt != null && mBluetoothGatt != gatt) {
                    return; // an earlier, already closed client
                }
                wasConnected = mConnected;
                mBluetoothGatt = gatt;
                // Any status other than success counts as not connected, even when newState says
                // connected.
                mConnected = status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED;
            }
            if (mConnected) {
                mConnectionState = LwBleState.STATE_CONNECTED;
                mCallbacks.onDeviceConnected(gatt.getDevice());
                // Discovery starts at once; its result arrives in onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                closeGatt();
                notifyDisconnected(wasConnected);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothDevice device = gatt.getDevice();
            if (status != BluetoothGatt.GATT_SUCCESS) {
                mCallbacks.onError(device, "Error on discovering services", status);
                return;
            }
            if (!mManagerGattCallback.isRequiredServiceSupported(gatt)) {
                mCallbacks.onError(device, "Device is not supported", status);
                // disconnect(true) marks the drop as asked for, so no restart follows.
                disconnect(true);
                return;
            }
            mCallbacks.onServicesDiscovered(device, mManagerGattCallback.isOptionalServiceSupported(gatt));
            // initGatt runs after onServicesDiscovered has been sent. A null result becomes an
            // empty queue, which makes the device ready on the nextRequest call below.
            Deque<Request> requests = mManagerGattCallback.initGatt(gatt);
            synchronized (LwBleManager.this) {
                mInitQueue = requests != null ? requests : new LinkedList<Request>();
            }
            nextRequest();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            // The overload that carries the value stores it on the characteristic and then takes
            // the older path, so handlers read the value from the characteristic.
            characteristic.setValue(value);
            onCharacteristicChanged(gatt, characteristic);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The battery value is read as one unsigned byte at offset 0 and never reaches the
            // subclass handlers.
            if (isBatteryLevel(characteristic)) {
                mCallbacks.onBatteryValueReceived(gatt.getDevice(), characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0));
                return;
            }
            if (mIndicated.contains(characteristic)) {
                mManagerGattCallback.onCharacteristicIndicated(gatt, characteristic);
            }
            mManagerGattCallback.onCharacteristicNotified(gatt, characteristic);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            characteristic.setValue(value);
            onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // mBusy is cleared before the handlers run, so a request a handler enqueues can start
            // straight away.
            operationCompleted();
            if (status != BluetoothGatt.GATT_SUCCESS) {
                mCallbacks.onError(gatt.getDevice(), "Error on reading characteristic", status);
            } else if (isBatteryLevel(characteristic)) {
                mCallbacks.onBatteryValueReceived(gatt.getDevice(), characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0));
            } else {
                mManagerGattCallback.onCharacteristicRead(gatt, characteristic);
            }
            // The queue goes on after a failed read too.
            nextRequest();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Same order as a read: the flag is cleared, the result is handled, then the next
            // request starts.
            operationCompleted();
            if (status != BluetoothGatt.GATT_SUCCESS) {
                mCallbacks.onError(gatt.getDevice(), "Error on writing characteristic", status);
            } else {
                mManagerGattCallback.onCharacteristicWrite(gatt, characteristic);
            }
            nextRequest();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // A failed CCCD write is only reported; the setup queue continues and the device can
            // still become ready.
            operationCompleted();
            if (status != BluetoothGatt.GATT_SUCCESS) {
                mCallbacks.onError(gatt.getDevice(), "Error on writing descriptor", status);
            }
            nextRequest();
        }
    };

    /** What a manager does with the device's services and data. */
    protected static abstract class BleManagerGattCallback {

        /** The setup requests, run in order after the services were discovered. */
        protected abstract Deque<Request> initGatt(BluetoothGatt gatt);

        /**
         * false makes onServicesDiscovered report "Device is not supported" and disconnect.
         */
        protected abstract boolean isRequiredServiceSupported(BluetoothGatt gatt);

        /**
         * Its result is passed on as optionalServicesFound.
         */
        protected boolean isOptionalServiceSupported(BluetoothGatt gatt) {
            return false;
        }

        /**
         * Called only when a link that was up goes away.
         */
        protected abstract void onDeviceDisconnected();

        protected void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        protected void onCharacteristicIndicated(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        /**
         * Called only for successful reads of characteristics other than battery level.
         */
        protected void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        /**
         * Called only after a successful write.
         */
        protected void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }
    }

    /** One GATT operation of the queue. A request on a null characteristic is skipped. */
    public static final class Request {
        /**
         * The two battery types find their characteristic when they run, so they carry none.
         */
        enum Type {
            WRITE, READ, ENABLE_NOTIFICATIONS, ENABLE_INDICATIONS, ENABLE_BATTERY_LEVEL_NOTIFICATIONS, READ_BATTERY_LEVEL
        }

        final Type type;
        final BluetoothGattCharacteristic characteristic;
        /**
         * Used only by WRITE; null for the other types.
         */
        final byte[] value;

        Request(Type type, BluetoothGattCharacteristic characteristic, byte[] value) {
            this.type = type;
            this.characteristic = characteristic;
            this.value = value;
        }

        public static Request newEnableNotificationsRequest(BluetoothGattCharacteristic characteristic) {
            return new Request(Type.ENABLE_NOTIFICATIONS, characteristic, null);
        }

        public static Request newEnableIndicationsRequest(BluetoothGattCharacteristic characteristic) {
            return new Request(Type.ENABLE_INDICATIONS, characteristic, null);
        }

        public static Request newEnableBatteryLevelNotificationsRequest() {
            return new Request(Type.ENABLE_BATTERY_LEVEL_NOTIFICATIONS, null, null);
        }

        /** Writes value[offset, offset+length); the bytes are copied now. */
        public static Request newWriteRequest(BluetoothGattCharacteristic characteristic, byte[] value, int offset, int length) {
            // A null value becomes an empty payload. Otherwise Arrays.copyOfRange rules apply: a
            // start past the end throws, and a range past the end is padded with zeros. A 30-byte
            // value with offset 20 and length 20 gives 20 bytes, of which the last 10 are zero.
            return new Request(Type.WRITE, characteristic, value == null ? new byte[0] : Arrays.copyOfRange(value, offset, offset + length));
        }
    }
}
