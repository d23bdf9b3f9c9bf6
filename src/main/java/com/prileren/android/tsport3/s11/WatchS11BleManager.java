/*
 * Manages the BLE link to a watch. On service discovery it binds characteristics from a custom
 * service and from the standard Link Loss and Immediate Alert services, then enables notifications
 * on the custom ones. Settings, push, data-request and firmware payloads are split into chunks and
 * queued as write requests, and each completed write longer than one byte calls nextRequest().
 * Incoming notifications are sorted by their ASCII header, and messages that declare a length are
 * rebuilt across packets in one shared pending buffer before they reach the callbacks. One lazily
 * created instance is shared through getInstance().
 */
package com.prileren.android.tsport3.s11;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.prileren.android.bluetooth.common.profile.LwBleManager;
import com.prileren.android.bluetooth.common.utility.LwParserUtils;
import com.prileren.android.tsport3.presentation.model.NotifyRecivedData;

import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class WatchS11BleManager extends LwBleManager<WatchS11BleManagerCallbacks> {
    private static final String TAG = "WatchS11BleManager";

    /**
     * ASCII message headers. The receive path compares the start of each notification against
     * DEVICEINFO, GETFILE, DAILYLIST, SPORTLIST and SLEEPLIST to decide whether a message spans
     * several packets.
     */
    public static final String FW_ONLINE_UBX = "ASSISTNOWON";
    public static final String FW_ONLINE_UBX_REQ = "ASSISTNOWONREQ";
    public static final String FW_OFFLINE_UBX = "ASSISTNOWOF";
    public static final String FW_OFFLINE_UBX_REQ = "ASSISTNOWOFREQ";
    public static final String HEADER_DEVICE_INFO = "DEVICEINFO";
    public static final String HEADER_MUSIC_CONTROL = "MUSICCONTROL";
    public static final String HEADER_INCOMINGCALL = "INCOMINGCALL";
    public static final String HEADER_FINDPHONE_0 = "FINDPHONE,0";
    public static final String HEADER_FINDPHONE_1 = "FINDPHONE,1";
    public static final String HEADER_GETSETTING = "GETSETTING";
    public static final String HEADER_SUPPORT_LANGUAGES = "LANGUAGELIST";
    public static final String HEADER_SETTINGS  = "WATCHSETTING";
    public static final String FW_HEADER = "RFFWS,";
    public static final String HEADER_FIT_SLEEP_LIST = "SLEEPLIST";
    public static final String HEADER_FIT_SPORT_LIST = "SPORTLIST";
    public static final String HEADER_FIT_DAILY_LIST = "DAILYLIST";
    public static final String HEADER_FIT_GET_FILE = "GETFILE";
    public static final String HEADER_FIT_GET_FILER = "GETFILER";

    public static final String HEADER_GET_STEPS = "STEPINFO";
    public static final String HEADER_GPSSTART = "GPSSTART";
    public static final String HEADER_GPSSTOP = "GPSSTOP";

    /**
     * Holds the single message being rebuilt from several notifications; it is null when nothing
     * is pending. Only one such message can be in progress at a time across all characteristics.
     */
    NotifyRecivedData notifyRecivedData;

    private static final UUID DOGP_SERVICE_UUID = UUID.fromString("000018c0-0000-1000-8000-00805f9b34fb");
    private static final UUID OTA_NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("00002cc3-0000-1000-8000-00805f9b34fb");
    /**
     * This UUID equals the notify UUID above, so the OTA notify and OTA write fields end up
     * holding the same characteristic.
     */
    private static final UUID OTA_WRITE_CHARACTERISTIC_UUID = UUID.fromString("00002cc3-0000-1000-8000-00805f9b34fb");

    public static final UUID GET_DATA_WRITE_CHARACTERISTIC_UUID = UUID.fromString("00002cc1-0000-1000-8000-00805f9b34fb");
    public static final UUID SETTINGS_NOTIFY_WRITE_CHARACTERISTIC_UUID = UUID.fromString("00002cc0-0000-1000-8000-00805f9b34fb");
    public static final UUID PUSH_CHARACTERISTIC_UUID = UUID.fromString("00002cc2-0000-1000-8000-00805f9b34fb");

    private BluetoothGattCharacteristic getWriteCharacteristic, getNotifyCharacteristic;
    private BluetoothGattCharacteristic mOTANotifyCharacteristic, mOTAWriteCharacteristic;
    private BluetoothGattCharacteristic mSettingsCharacteristic, mPushCharacteristic;

    public final static UUID IMMEDIATE_ALERT_SERVICE_UUID = UUID.fromString("00001802-0000-1000-8000-00805f9b34fb");
    public final static UUID LINKLOSS_SERVICE_UUID = UUID.fromString("00001803-0000-1000-8000-00805f9b34fb");
    private final static UUID ALERT_LEVEL_CHARACTERISTIC_UUID = UUID.fromString("00002A06-0000-1000-8000-00805f9b34fb");
    /**
     * Values written to the standard Alert Level characteristic (0x2A06): 0 means no alert, 1 mild
     * and 2 high.
     */
    private static final byte[] HIGH_ALERT = {0x02};
    private static final byte[] MILD_ALERT = {0x01};
    private static final byte[] NO_ALERT = {0x00};
    private BluetoothGattCharacteristic mAlertLevelCharacteristic;
    private BluetoothGattCharacteristic mLinklossCharacteristic;
    private boolean mAlertOn;
    private boolean mFinding;

    private int mBufferOffset;
    private byte[] mOutgoingBuffer;
    private byte[] mWaitingBuffer;

    private static WatchS11BleManager managerInstance = null;

    /**
     * Creates the instance on the first call, using that call's context; later calls return it and
     * ignore their context. The constructor is public, so other instances can still be built
     * directly.
     */
    public static synchronized WatchS11BleManager getInstance(final Context context){
        if (managerInstance == null){
            managerInstance = new WatchS11BleManager(context);
        }
        return managerInstance;
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates this
     * object, so that thread needs a Looper.
     */
    private Handler timeOutHandler = new Handler();

    TimeoutRunnable timeoutRunnable = new TimeoutRunnable();

    /**
     * On timeout it drops the connection and then calls reset(), which discards any half-built
     * message so that a later connection does not append to stale bytes.
     */
    public class TimeoutRunnable implements Runnable{
        @Override
        public void run() {
            Log.e("TimeoutRunnable", "获取数据超时");
            disconnect(false);
            reset();
        }
    }

    public WatchS11BleManager(Context context){
        super(context);
    }

    @Override
    protected BleManagerGattCallback getGattCallback() {
        return new MyBleManagerGattCallback();
    }

    class MyBleManagerGattCallback extends BleManagerGattCallback{

        @Override
        protected Deque<Request> initGatt(BluetoothGatt gatt) {
            final LinkedList<Request> requests = new LinkedList<>();
            requests.add(Request.newEnableNotificationsRequest(mOTANotifyCharacteristic));
            requests.add(Request.newEnableNotificationsRequest(getNotifyCharacteristic));
            requests.add(Request.newEnableNotificationsRequest(mSettingsCharacteristic));
            requests.add(Request.newEnableNotificationsRequest(mPushCharacteristic));
            requests.add(Request.newEnableBatteryLevelNotificationsRequest());
            return requests;
        }

        @Override
        protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
            // Prints every discovered service, and for the custom service each characteristic
            // UUID; it has no effect on the result.
            for(BluetoothGattService service:gatt.getServices()){
                List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                System.out.println("Discovered Service："+service.getUuid());
                if(service.getUuid().equals(DOGP_SERVICE_UUID))
                {
                    for(BluetoothGattCharacteristic characteristic:characteristics){
                        System.out.println("characteristic: " + characteristic.getUuid());
                    }
                }
            }

            BluetoothGattService service = gatt.getService(DOGP_SERVICE_UUID);
            if (service != null) {
                mOTANotifyCharacteristic = service.getCharacteristic(OTA_NOTIFY_CHARACTERISTIC_UUID);
                mOTAWriteCharacteristic = service.getCharacteristic(OTA_WRITE_CHARACTERISTIC_UUID);

                getWriteCharacteristic = service.getCharacteristic(GET_DATA_WRITE_CHARACTERISTIC_UUID);
                // The data write and notify fields share one UUID, so one characteristic is used
                // both for sending requests and for receiving the data notifications.
                getNotifyCharacteristic = service.getCharacteristic(GET_DATA_WRITE_CHARACTERISTIC_UUID);
                mSettingsCharacteristic = service.getCharacteristic(SETTINGS_NOTIFY_WRITE_CHARACTERISTIC_UUID);

                mPushCharacteristic = service.getCharacteristic(PUSH_CHARACTERISTIC_UUID);

            }
            BluetoothGattService llService = gatt.getService(LINKLOSS_SERVICE_UUID);
            if (llService != null) {
                mLinklossCharacteristic = llService.getCharacteristic(ALERT_LEVEL_CHARACTERISTIC_UUID);
            }
            // Only the OTA notify, OTA write and settings characteristics decide support. A
            // missing data, push or link-loss characteristic still counts as supported, and those
            // fields then stay null.
            boolean supported = false;
            if((mOTANotifyCharacteristic != null) && (mOTAWriteCharacteristic != null) && (mSettingsCharacteristic!=null)) {
                supported = true;
            }
            Log.e(TAG, "isRequiredServiceSupported:"+supported);
            return supported;
        }

        @Override
        protected boolean isOptionalServiceSupported(BluetoothGatt gatt) {
            // Reports optional support only when the Immediate Alert service exposes an Alert
            // Level characteristic, which findMe() then uses.
            final BluetoothGattService iaService = gatt.getService(IMMEDIATE_ALERT_SERVICE_UUID);
            if (iaService != null) {
                mAlertLevelCharacteristic = iaService.getCharacteristic(ALERT_LEVEL_CHARACTERISTIC_UUID);
            }
            return mAlertLevelCharacteristic != null;
        }

        @Override
        protected void onDeviceDisconnected() {
            // Clears every bound characteristic so the send methods skip writing until the next
            // discovery. The link-loss flag is cleared as well, but mFinding keeps its value.
            mOTANotifyCharacteristic = null;
            getNotifyCharacteristic = null;
            getWriteCharacteristic = null;
            mOTAWriteCharacteristic = null;
            mSettingsCharacteristic = null;

            mPushCharacteristic = null;
            mAlertLevelCharacteristic = null;
            mLinklossCharacteristic = null;
            mAlertOn = false;
        }

        @Override
        protected void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] notifyData = characteristic.getValue();
            if(notifyData!=null){
                Log.e(TAG, "\"TA notified characteristic " + LwParserUtils.parse(characteristic.getValue()) + "\" received");
                // Continuation of a multi-packet message: append until the expected length is reached
                if(notifyRecivedData!=null && characteristic.getUuid().equals(notifyRecivedData.uuid)){
                    // While a message is pending, every notification from the same characteristic
                    // is appended to it, even if it starts with a header. It is delivered once its
                    // length equals the declared total.
                    notifyRecivedData.mRecvData = LwParserUtils.byteMerge(notifyRecivedData.mRecvData,notifyData);
                    if(notifyRecivedData.mRecvData.length==notifyRecivedData.dataLength){
                        mCallbacks.onDataReceived(characteristic,notifyRecivedData.mRecvData);
                        notifyRecivedData = null;
                    }else if(notifyRecivedData.mRecvData.length>notifyRecivedData.dataLength){
                        Log.e(TAG, "received data exceeds expected length " + notifyRecivedData.dataLength);
                        notifyRecivedData = null;
                    }
                }else{
                    // The three list checks each require more than 12 bytes (9-character header
                    // plus 3), so indexes 10 and 11 read below are guaranteed to exist.
                    if(isDailyFitCallback(notifyData) || isRunFitCallback(notifyData) || isSleepCallback(notifyData)){
                        notifyRecivedData = new NotifyRecivedData(notifyData,characteristic.getUuid());
                        // The total message length is the value decoded from bytes 10 and 11 plus
                        // 13. If bytesToint gives 100, the total is 113: a 20-byte first packet
                        // then waits for 93 more bytes. A first packet at least as long as the
                        // total is delivered at once.
                        notifyRecivedData.dataLength = LwParserUtils.bytesToint(new byte[]{notifyData[10],notifyData[11]})+13;
                        if(notifyRecivedData.dataLength<=notifyData.length){
                            mCallbacks.onDataReceived(characteristic,notifyData);
                            notifyRecivedData = null;
                        }
                    }else{
                        // GETFILE layout: byte 8 holds a name length L, and bytes 12+L and 13+L
                        // encode the payload size. Packets too short to reach those bytes are
                        // neither delivered nor stored.
                        if(isFitFileCallback(notifyData)){
                            int headerSize = HEADER_FIT_GET_FILE.length();
                            if(notifyData.length>headerSize+1){
                                // Masking with 0xff reads the length byte as unsigned, giving 0 to
                                // 255 instead of a negative value.
                                int length = notifyData[headerSize+1]&0x0ff;
                                if(notifyData.length>headerSize+6+length){
                                    notifyRecivedData = new NotifyRecivedData(notifyData,characteristic.getUuid());
                                    int dataLength = LwParserUtils.bytesToint(new byte[]{notifyData[headerSize+5+length],notifyData[headerSize+6+length]});
                                    // Total equals L + 15 + payload size. With L = 5 and a payload
                                    // of 100 bytes, the message is 120 bytes long and shorter
                                    // first packets wait for the rest.
                                    notifyRecivedData.dataLength = length+15+dataLength;
                                    // A first packet that is exactly the total is delivered. One
                                    // that is longer is discarded, and in both cases no message
                                    // stays pending.
                                    if(notifyRecivedData.dataLength<=notifyData.length) {
                                        if(notifyRecivedData.dataLength==notifyData.length) {
                                            mCallbacks.onDataReceived(characteristic,notifyData);
                                        }
                                        notifyRecivedData = null;
                                    }
                                }
                            }
                        }else if(isDeviceInfoCallback(notifyData)) {
                            // DEVICEINFO keeps its length byte at index 10, right after the
                            // header; isDeviceInfoCallback() requires more than 10 bytes, so that
                            // byte exists.
                            notifyRecivedData = new NotifyRecivedData(notifyData,characteristic.getUuid());
                            int headerSize = HEADER_DEVICE_INFO.length();
                            int length = notifyData[headerSize]&0x0ff;
                            // Total is the length byte plus 12. A value of 30 means a 42-byte
                            // message. As with GETFILE, an exact match is delivered, a longer
                            // first packet is dropped and a shorter one waits.
                            notifyRecivedData.dataLength = length+12;
                            if(notifyRecivedData.dataLength<=notifyData.length) {
                                if(notifyRecivedData.dataLength==notifyData.length) {
                                    mCallbacks.onDataReceived(characteristic,notifyData);
                                }
                                notifyRecivedData = null;
                            }
                        }else{
                            // Any other notification, including an unrecognised header, goes to
                            // the callbacks as a single packet.
                            mCallbacks.onDataReceived(characteristic,notifyData);
                        }
                    }
                }
            }
        }

        @Override
        public void onCharacteristicIndicated(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Log.e(TAG, "\"TA indicated characteristic " + LwParserUtils.parse(characteristic.getValue()) + "\" received");
        }

        @Override
        protected void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Log.e(TAG, "\"TA read characteristic " + LwParserUtils.parse(characteristic.getValue()) + "\" received");
        }

        @Override
        protected void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

            byte[] writeValue = characteristic.getValue();
            if(writeValue!=null){
                // One-byte writes, such as the alert-level values, do not call nextRequest() here.
                // Every longer chunk does, so the send methods' chunks go out one after another.
                if(writeValue.length!=1){
                    Log.e(TAG, "\" TA write characteristic  " + LwParserUtils.parse(writeValue) + "\"  length="+writeValue.length+" sent");
                    nextRequest();
                }
            }
        }
    }

    @Override
    protected boolean shouldAutoConnect() {
        return true;
    }

    private boolean isDeviceInfoCallback(byte[] value){
        boolean isDeviceInfo = false;
        // Each header check decodes the first bytes with the platform default charset and compares
        // them with the header. Null input or input not longer than the header returns false.
        if(value!=null && value.length>HEADER_DEVICE_INFO.length()){
            String callbackStr = new String(value,0,HEADER_DEVICE_INFO.length());
            if(HEADER_DEVICE_INFO.equals(callbackStr)){
                isDeviceInfo = true;
            }
        }
        return isDeviceInfo;
    }

    private boolean isFitFileCallback(byte[] value){
        boolean isFitFileInfo = false;
        // "GETFILER" starts with "GETFILE", so packets with either header match here and are
        // parsed with the same layout.
        if(value!=null && value.length>HEADER_FIT_GET_FILE.length()){
            String callbackStr = new String(value,0,HEADER_FIT_GET_FILE.length());
            if(HEADER_FIT_GET_FILE.equals(callbackStr)){
                isFitFileInfo = true;
            }
        }
        return isFitFileInfo;
    }

    private boolean isDailyFitCallback(byte[] value){
        boolean isDailyFitInfo = false;
        // The extra 3 bytes ensure that the length bytes at indexes 10 and 11 are present for all
        // three list headers, since each header is 9 characters long.
        if(value!=null && value.length>HEADER_FIT_DAILY_LIST.length()+3){
            String callbackStr = new String(value,0,HEADER_FIT_DAILY_LIST.length());
            if(HEADER_FIT_DAILY_LIST.equals(callbackStr)){
                isDailyFitInfo = true;
            }
        }
        return isDailyFitInfo;
    }

    private boolean isRunFitCallback(byte[] value){
        boolean isRunFitInfo = false;
        if(value!=null && value.length>HEADER_FIT_SPORT_LIST.length()+3){
            String callbackStr = new String(value,0,HEADER_FIT_SPORT_LIST.length());
            if(HEADER_FIT_SPORT_LIST.equals(callbackStr)){
                isRunFitInfo = true;
            }
        }
        return isRunFitInfo;
    }

    private boolean isSleepCallback(byte[] value){
        boolean isSleepInfo = false;
        if(value!=null && value.length>HEADER_FIT_SLEEP_LIST.length()+3){
            String callbackStr = new String(value,0,HEADER_FIT_SLEEP_LIST.length());
            if(HEADER_FIT_SLEEP_LIST.equals(callbackStr)){
                isSleepInfo = true;
            }
        }
        return isSleepInfo;
    }

    private boolean isOTACallback(byte[] value){
        boolean isOTAInfo = false;
        // Needs more than 14 bytes (the 6-character header plus 8) before comparing the header.
        if(value!=null && value.length>FW_HEADER.length()+8){
            String callbackStr = new String(value,0,FW_HEADER.length());
            if(FW_HEADER.equals(callbackStr)){
                isOTAInfo = true;
            }
        }
        return isOTAInfo;
    }

    private boolean isSettingsCallback(byte[] value){
        boolean isSettingsInfo = false;
        // Matches only when the length is exactly 15 bytes, the 12-character header plus 3.
        if(value!=null && value.length==HEADER_SETTINGS.length()+3){
            String callbackStr = new String(value,0,HEADER_SETTINGS.length());
            if(HEADER_SETTINGS.equals(callbackStr)){
                isSettingsInfo = true;
            }
        }
        return isSettingsInfo;
    }

    /**
     * Splits the value into chunks of at most MAX_PACKET_SIZE and queues one write each. If the
     * characteristic is not bound, nothing is sent. The value must not be null. Locking on this
     * keeps one caller's chunks together among the send methods.
     */
    public void sendSetting(byte[] value){//BLE SETTINGS
        if(mSettingsCharacteristic!=null) {
            synchronized (this) {
                int sendSize = 0;

                while (sendSize < value.length) {
                    int len = Math.min(value.length - sendSize, MAX_PACKET_SIZE);
                    enqueue(Request.newWriteRequest(mSettingsCharacteristic, value, sendSize, len));

                    sendSize += len;
                }
            }
        }
    }

    public void sendPush(byte[] value){//BLE PUSH
        if(mPushCharacteristic!=null) {
            synchronized (this) {
                int sendSize = 0;

                while (sendSize < value.length) {
                    int len = Math.min(value.length - sendSize, MAX_PACKET_SIZE);
                    enqueue(Request.newWriteRequest(mPushCharacteristic, value, sendSize, len));

                    sendSize += len;
                }
            }
        }
    }

    /**
     * Same chunking as sendSetting(), but it reports false when the data characteristic is not
     * bound, so the caller can tell that nothing was queued.
     */
    public boolean sendGet(byte[] value){//BLE GET
        if(getWriteCharacteristic==null){
            return false;
        }
        synchronized (this){
            int sendSize = 0;

            while(sendSize<value.length){
                int len = Math.min(value.length - sendSize, MAX_PACKET_SIZE );
                enqueue(Request.newWriteRequest(getWriteCharacteristic, value, sendSize, len));

                sendSize += len;
            }
            return true;
        }
    }

    public void sendOTA(byte[] value) {
        Log.i("sendOTA",""+LwParserUtils.parse(value));
        if(mOTAWriteCharacteristic!=null) {
            synchronized (this) {
                int sendSize = 0;
                while (sendSize < value.length) {
                    // OTA chunks use a fixed limit of 220 bytes. A 500-byte image block is queued
                    // as 220, 220 and 60.
                    int len = Math.min(value.length - sendSize, 220);
                    enqueue(Request.newWriteRequest(mOTAWriteCharacteristic, value, sendSize, len));
                    sendSize += len;
                }
            }
        }
    }

    /**
     * Drops any partly built message, so the next notification is read as the start of a new one.
     */
    public void reset() {
        mBufferOffset = 0;
        notifyRecivedData = null;
    }

    /**
     * Only acts while connected and the Immediate Alert characteristic is bound. mFinding changes
     * only when a write is actually issued.
     */
    public void findMe(boolean on) {
        if (isConnected()) {
            if (mAlertLevelCharacteristic != null) {
                mAlertLevelCharacteristic.setValue(on ? HIGH_ALERT : NO_ALERT);
                writeCharacteristic(mAlertLevelCharacteristic);
                mFinding = on;
            } else {
                Log.e(TAG, "Immediate Alert Level Characteristic is not found");
            }
        }
    }

    /**
     * Returns the stored flag after the attempt. When the device is disconnected or has no
     * link-loss characteristic, it returns the previous value unchanged.
     */
    public boolean toggleLinkLossAlert(final boolean on) {
        writeLinkLossAlert(on);

        return mAlertOn;
    }

    /**
     * Writes a high or no alert to the Link Loss Alert Level and records the state only when the
     * write is issued. The flag is cleared again on disconnect.
     */
    public void writeLinkLossAlert(final boolean on) {
        if (isConnected()) {
            if (mLinklossCharacteristic != null) {
                mLinklossCharacteristic.setValue(on ? HIGH_ALERT : NO_ALERT);
                writeCharacteristic(mLinklossCharacteristic);
                mAlertOn = on;
            } else {
                Log.e(TAG, "Immediate Alert Level Characteristic is not found");
            }
        }
    }

    /**
     * Reports the last link-loss state that was written, not a value read back from the watch.
     */
    public boolean isAlertEnabled() {
        return mAlertOn;
    }

    public boolean isFinding() {
        return mFinding;
    }
}
