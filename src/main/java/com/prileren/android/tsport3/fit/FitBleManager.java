/*
 * Manages a BLE link to a device that exposes a TA service for command exchange and an optional
 * OTA service for sending binary buffers. Commands are split into chunks and written one at a
 * time, and onCharacteristicWrite sends each next chunk once the previous write completes.
 * Incoming read data is appended to mRecvData and the whole accumulation is reparsed on every
 * arrival. parseData sends comma-separated text or a binary frame to FitBleManagerCallbacks. A
 * binary frame has a type byte at offset 5, a 2-byte number at 6 and 7, and a big-endian length at
 * 8 and 9. OTA buffers go out in 512-byte packets through the same write-completion chain.
 */
package com.prileren.android.tsport3.fit;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import com.prileren.android.bluetooth.common.profile.LwBleManager;
import com.prileren.android.bluetooth.common.utility.LwParserUtils;

import java.io.File;
import java.util.Deque;
import java.util.LinkedList;
import java.util.UUID;

/**
 * <p>
 * fit ble manager
 */
public class FitBleManager extends LwBleManager<FitBleManagerCallbacks> {
    private final static String TAG = "FitBleManager";

    public final static UUID TA_SERVICE_UUID = UUID.fromString("000018B0-0000-1000-8000-00805f9b34fb");
    private final static UUID TA_READ_CHARACTERISTIC_UUID = UUID.fromString("00002BB0-0000-1000-8000-00805f9b34fb");
    private final static UUID TA_WRITE_CHARACTERISTIC_UUID = UUID.fromString("00002BB1-0000-1000-8000-00805f9b34fb");

    public final static UUID OTA_SERVICE_UUID = UUID.fromString("000018c0-0000-1000-8000-00805f9b34fb");
    public final static UUID OTA_INDICATE_CHARACTERISTIC_UUID = UUID.fromString("00002cc0-0000-1000-8000-00805f9b34fb");
    private final static UUID OTA_WRITE_CHARACTERISTIC_UUID = UUID.fromString("00002cc1-0000-1000-8000-00805f9b34fb");
    /**
     * Used only for OTA packets; TA command chunks use LwBleManager.MAX_PACKET_SIZE instead.
     */
    private static final int MAX_PACKET_SIZE = 512; // maximum number of the data bytes in one packet
    /**
     * Non-null while an OTA transfer is in progress; mOTABufferOffset is the index of the next
     * byte to send.
     */
    private byte[] mOTAOutgoingBuffer;
    private int mOTABufferOffset;

    private BluetoothGattCharacteristic mOtaIndicateCharacteristic, mOtaWriteCharacteristic;

    /**
     * TA service characteristic
     */
    private BluetoothGattCharacteristic mBTCReadCharacteristic, mBTCWriteCharacteristic;

    /**
     * getInstance creates this once, with the first context it receives, and ignores later
     * contexts. The public constructor still allows separate instances that do not share state.
     */
    private static FitBleManager managerInstance = null;

    /**
     * mCommand is the one outgoing command; mSendOffset counts its bytes already handed to writes.
     * mRecvData accumulates response bytes received since the last sendCommand.
     */
    private byte[] mCommand;
    private byte[] mRecvData;
    private int mCommandLength = 0;
    private int mSendOffset = 0;

    public FitBleManager(Context context) {
        super(context);
    }

    public static synchronized FitBleManager getInstance(Context context) {
        if (managerInstance == null) {
            managerInstance = new FitBleManager(context);
        }
        return managerInstance;
    }

    private final BleManagerGattCallback mGattCallback = new BleManagerGattCallback() {
        @Override
        protected Deque<Request> initGatt(final BluetoothGatt gatt) {
            final LinkedList<Request> requests = new LinkedList<Request>();
            // At setup, indications are enabled only on the TA read characteristic.
            requests.add(Request.newEnableIndicationsRequest(mBTCReadCharacteristic));
            return requests;
        }

        @Override
        protected boolean isRequiredServiceSupported(final BluetoothGatt gatt) {
            final BluetoothGattService service = gatt.getService(TA_SERVICE_UUID);
            if (service != null) {
                mBTCWriteCharacteristic = service.getCharacteristic(TA_WRITE_CHARACTERISTIC_UUID);
                mBTCReadCharacteristic = service.getCharacteristic(TA_READ_CHARACTERISTIC_UUID);
            }
            BluetoothGattService ota_service = gatt.getService(OTA_SERVICE_UUID);
            if (ota_service != null) {
                mOtaIndicateCharacteristic = ota_service.getCharacteristic(OTA_INDICATE_CHARACTERISTIC_UUID);
                mOtaWriteCharacteristic = ota_service.getCharacteristic(OTA_WRITE_CHARACTERISTIC_UUID);
            }
            // The connection is accepted when both TA characteristics exist. The OTA service is
            // optional; when it is absent, mOtaWriteCharacteristic stays null and sendOTA does
            // nothing.
            return mBTCWriteCharacteristic != null
                    && mBTCReadCharacteristic != null;
        }

        @Override
        protected void onDeviceDisconnected() {
            // Clearing the OTA buffer lets sendOTA start a new transfer after reconnecting. The
            // OTA characteristics and the command fields are left as they were.
            mBTCWriteCharacteristic = null;
            mBTCReadCharacteristic = null;
            mOTAOutgoingBuffer = null;
        }

        @Override
        protected void onCharacteristicNotified(final BluetoothGatt gatt,
                                                final BluetoothGattCharacteristic characteristic) {

            Log.e(TAG, "\"TA notified characteristic " + LwParserUtils.parse(characteristic.getValue())
                    + "\" received");

            // A notification only triggers a read of the same characteristic; its bytes are
            // handled in onCharacteristicRead.
            readCharacteristic(characteristic);
        }

        @Override
        protected void onCharacteristicRead(final BluetoothGatt gatt,
                                            final BluetoothGattCharacteristic characteristic) {
            Log.e(TAG, "\"TA read characteristic " + LwParserUtils.parse(characteristic.getValue()) + "\" received");
            if (characteristic == mBTCReadCharacteristic) {
                // The first chunk after sendCommand starts the accumulator, and later chunks are
                // concatenated. For example, 20 bytes and then 15 bytes give a 35-byte array, and
                // the whole array is parsed each time, so parseData must tolerate partial frames.
                if (mRecvData == null) {
                    mRecvData = characteristic.getValue();
                } else {
                    byte[] bRecvData = new byte[mRecvData.length + characteristic.getValue().length];
                    System.arraycopy(mRecvData, 0, bRecvData, 0, mRecvData.length);
                    System.arraycopy(characteristic.getValue(), 0, bRecvData, mRecvData.length, characteristic.getValue().length);
                    mRecvData = bRecvData;
                }
                parseData(mRecvData);
            }
        }

        @Override
        public void onCharacteristicIndicated(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Log.e(TAG, "\"TA indicated characteristic " + LwParserUtils.parse(characteristic.getValue()) + "\" received");
        }

        @Override
        protected void onCharacteristicWrite(final BluetoothGatt gatt,
                                             final BluetoothGattCharacteristic characteristic) {
            Log.d(TAG, "\"TA write characteristic  " + LwParserUtils.parse(characteristic.getValue())
                    + "\" sent");
            if (characteristic == mBTCWriteCharacteristic) {
                // Sends the next chunk only while bytes of the command remain; once mSendOffset
                // equals mCommandLength, the chain stops.
                if (mSendOffset != mCommandLength)
                    writeSendValue();
            } else if (characteristic == mOtaWriteCharacteristic && mOTAOutgoingBuffer != null) {
                // The OTA buffer likewise goes out a packet per finished write; once it is all
                // out, sendOTA takes the next one.
                final int length = Math.min(mOTAOutgoingBuffer.length - mOTABufferOffset, MAX_PACKET_SIZE);
                // Worked through for a 1200-byte buffer: sendOTA sends bytes 0 to 511. Later
                // writes send 512 bytes, reaching 1024, then 176 bytes, reaching 1200. The next
                // completion computes a length of 0 and clears the buffer.
                if (length > 0) {
                    enqueue(Request.newWriteRequest(mOtaWriteCharacteristic, mOTAOutgoingBuffer, mOTABufferOffset, length));
                    mOTABufferOffset += length;
                } else {
                    mOTAOutgoingBuffer = null;
                }
            }
        }
    };

    @Override
    protected BleManagerGattCallback getGattCallback() {
        return mGattCallback;
    }

    /**
     * Returns silently when disconnected. A call made while an earlier command is still being
     * chunked overwrites that command and its offset, and it discards any partially received
     * response.
     */
    public void sendCommand(byte[] command) {
        if (!isConnected())// 蓝牙是否连接
            return;
        if (mBTCWriteCharacteristic != null) {
            mCommand = command;
            mSendOffset = 0;
            mRecvData = null;
            mCommandLength = mCommand.length;
            writeSendValue();
        } else {
            Log.e(TAG, "TA write Characteristic is not found");
        }
    }

    private void writeSendValue() {
        int len;
        // With a 45-byte command and a packet size of 20, successive calls send 20, 20 and 5
        // bytes, leaving mSendOffset at 45.
        if (mCommandLength - mSendOffset >= LwBleManager.MAX_PACKET_SIZE)
            len = LwBleManager.MAX_PACKET_SIZE;
        else
            len = mCommandLength - mSendOffset;
        byte[] bValue = new byte[len];
        System.arraycopy(mCommand, mSendOffset, bValue, 0, len);
        mSendOffset += len;
        Log.e(TAG, "\"TA write characteristic  " + LwParserUtils.parse(bValue) + "\" sent");
        // The completion of this write arrives in onCharacteristicWrite, which calls this method
        // again while bytes remain.
        mBTCWriteCharacteristic.setValue(bValue);
        writeCharacteristic(mBTCWriteCharacteristic);
    }

    private void parseData(byte[] data) {
        // Decoded with the platform default charset only to classify the message; binary frames
        // are still read from the raw bytes.
        String content = new String(data);
        String[] fields = content.split(",");
        // A message needs at least one comma to be handled at all; this applies to binary frames
        // too. "TIMESYNC," anywhere means time sync, and a second field of exactly "0" means
        // device info. Everything else is treated as a binary frame.
        if (fields.length >= 2) {
            if (content.contains("TIMESYNC,")) {
                mCallbacks.onSyncTimeReceived(content);
            } else if (fields[1].equals("0")) {
                mCallbacks.onDeviceInfoReceived(content);
            } else {
                // Without the full 10-byte header, the method returns and mRecvData is kept, so
                // the next chunk extends it.
                if (data.length < 10) {
                    return;
                }
                // Big-endian length from bytes 8 and 9. For example, 0x01 and 0x2C give 300, so
                // the frame needs at least 310 bytes.
                int contentLen = (data[8] & 0xff) << 8 | (data[9] & 0xff);
                // An incomplete body also waits for more data; bytes beyond 10 plus contentLen are
                // ignored.
                if (data.length - 10 < contentLen) {
                    return;
                }
                byte[] dataNumber = new byte[2];
                System.arraycopy(data, 6, dataNumber, 0, 2);
                // Fires for every complete frame before the type-specific callback, including
                // frames of an unrecognised type.
                mCallbacks.onResponseReceived(data[5], dataNumber);
                byte[] bContent = new byte[contentLen];
                System.arraycopy(data, 10, bContent, 0, contentLen);
                // Type 0 carries a file name, 1 file data, 2 a checksum step and 3 the finish. Any
                // other type produces only onResponseReceived.
                if ((data[5] & 0xff) == 0x00) {
                    String filename = new String(bContent);
                    // A name that is not a single plain component is logged and dropped;
                    // onResponseReceived has already fired for that frame.
                    if (isPlainFileName(filename)) {
                        mCallbacks.onCreateFitFile(filename);
                    } else {
                        Log.e(TAG, "invalid fit file name received");
                    }
                } else if ((data[5] & 0xff) == 0x01) {
                    mCallbacks.onWriteFitFile(bContent);
                } else if ((data[5] & 0xff) == 0x02) {
                    mCallbacks.onVerfiyChecksum();
                } else if ((data[5] & 0xff) == 0x03) {
                    mCallbacks.onFinished();
                }
            }
        }
    }

    /**
     * Accepts only a single path component. It rejects an empty name, ".", "..", any slash,
     * backslash or NUL, and any name that File.getName would change. For example, "run.fit" passes
     * and "a/run.fit" fails.
     */
    private static boolean isPlainFileName(String name) {
        return !name.isEmpty()
                && !name.equals(".")
                && !name.equals("..")
                && name.indexOf('/') < 0
                && name.indexOf('\\') < 0
                && name.indexOf('\0') < 0
                && new File(name).getName().equals(name);
    }

    /**
     * Starts only when the OTA write characteristic exists and no buffer is pending. The first
     * write carries at most MAX_PACKET_SIZE bytes. For example, with a 1200-byte buffer this sends
     * bytes 0-511 and leaves the offset at 512; onCharacteristicWrite sends the rest.
     */
    public void sendOTA (byte[] buffer) {
        if (mOtaWriteCharacteristic != null && mOTAOutgoingBuffer == null) {
            // Only a reference to the caller's array is kept, and later packets are read from it
            // in onCharacteristicWrite.
            mOTAOutgoingBuffer = buffer;
            mOTABufferOffset = 0;
            final int length = Math.min(buffer.length, MAX_PACKET_SIZE);
            mOTABufferOffset += length;
            enqueue(Request.newWriteRequest(mOtaWriteCharacteristic, buffer, 0, length));
        }
    }
}
