/*
 * Connects to the watch over Bluetooth LE, sends byte commands to it and passes its replies to the
 * callbacks. Outgoing data is cut into chunks and queued as write requests on one of several
 * characteristics. Incoming notifications are checked for a known ASCII header, and a reply that
 * spans several packets is joined until the length announced in its header is reached. During
 * service discovery the characteristic fields are filled; the send and alert methods use them and
 * do nothing while they are null. On disconnect the fields and any half-received reply are
 * cleared.
 */
package com.prileren.android.tsport3.s29;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import com.prileren.android.bluetooth.common.profile.LwBleManager;
import com.prileren.android.bluetooth.common.utility.LwParserUtils;
import com.prileren.android.tsport3.presentation.model.NotifyRecivedData;

import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class WatchS29BleManager extends LwBleManager<WatchS29BleManagerCallbacks> {
	/**
	 * Headers that start the ASCII text of watch messages; the is...Callback checks below compare
	 * the first bytes of a notification with some of them.
	 */
	public static final String FW_HEADER = "RFFWS,";
	public static final String FW_OFFLINE_UBX = "ASSISTNOWOF";
	public static final String FW_OFFLINE_UBX_REQ = "ASSISTNOWOFREQ";
	public static final String FW_ONLINE_UBX = "ASSISTNOWON";
	public static final String FW_ONLINE_UBX_REQ = "ASSISTNOWONREQ";
	public static final String HEADER_DEVICE_INFO = "DEVICEINFO";
	public static final String HEADER_FINDPHONE_0 = "FINDPHONE,0";
	public static final String HEADER_FINDPHONE_1 = "FINDPHONE,1";
	public static final String HEADER_FIT_DAILY_LIST = "DAILYLIST";
	public static final String HEADER_FIT_GET_FILE = "GETFILE";
	public static final String HEADER_FIT_GET_FILER = "GETFILER";
	public static final String HEADER_FIT_SLEEP_LIST = "SLEEPLIST";
	public static final String HEADER_FIT_SPORT_LIST = "SPORTLIST";
	public static final String HEADER_GETSETTING = "GETSETTING";
	public static final String HEADER_GET_STEPS = "STEPINFO";
	public static final String HEADER_GPSSTART = "GPSSTART";
	public static final String HEADER_GPSSTOP = "GPSSTOP";
	public static final String HEADER_INCOMINGCALL = "INCOMINGCALL";
	public static final String HEADER_MUSIC_CONTROL = "MUSICCONTROL";
	public static final String HEADER_SETTINGS = "WATCHSETTING";
	public static final String HEADER_SUPPORT_LANGUAGES = "LANGUAGELIST";

	private final static String TAG = "WatchS29BleManager";

	/**
	 * Characteristic handles filled in isRequiredServiceSupported and set to null in
	 * onDeviceDisconnected; each send method checks its handle before queueing anything.
	 */
	private BluetoothGattCharacteristic mOTANotifyCharacteristic, mOTAWriteCharacteristic, mGetWriteCharacteristic, mGetNotifyCharacteristic, mSettingsCharacteristic, mPushCharacteristic;

	private BluetoothGattCharacteristic mAlertLevelCharacteristic, mLinklossCharacteristic;
	/**
	 * Last alert states written by writeLinkLossAlert and findMe; only mAlertOn is reset on
	 * disconnect.
	 */
	private boolean mAlertOn, mFinding;

	private byte[] mWaitingBuffer;
	private int mBufferOffset;
	private byte[] mOutgoingBuffer;

	private static final UUID  DOGP_SERVICE_UUID                      = UUID.fromString("000018c0-0000-1000-8000-00805f9b34fb");
	private static final UUID  OTA_NOTIFY_CHARACTERISTIC_UUID         = UUID.fromString("00002cc3-0000-1000-8000-00805f9b34fb");
	/**
	 * Same UUID as the OTA notify characteristic, so both OTA fields refer to one characteristic.
	 */
	private static final UUID  OTA_WRITE_CHARACTERISTIC_UUID          = UUID.fromString("00002cc3-0000-1000-8000-00805f9b34fb");

	public static final UUID GET_DATA_WRITE_CHARACTERISTIC_UUID = UUID.fromString("00002cc1-0000-1000-8000-00805f9b34fb");
	public static final UUID SETTINGS_NOTIFY_WRITE_CHARACTERISTIC_UUID = UUID.fromString("00002cc0-0000-1000-8000-00805f9b34fb");
	public static final UUID PUSH_CHARACTERISTIC_UUID = UUID.fromString("00002cc2-0000-1000-8000-00805f9b34fb");

	/**
	 * All UUIDs here are 16-bit values on the Bluetooth base UUID; 0x1802 and 0x1803 are the
	 * standard Immediate Alert and Link Loss services.
	 */
	public static final UUID IMMEDIATE_ALERT_SERVICE_UUID             = UUID.fromString("00001802-0000-1000-8000-00805f9b34fb");
	public static final UUID LINKLOSS_SERVICE_UUID                    = UUID.fromString("00001803-0000-1000-8000-00805f9b34fb");

	private static final UUID ALERT_LEVEL_CHARACTERISTIC_UUID         = UUID.fromString("00002A06-0000-1000-8000-00805f9b34fb");

	/**
	 * Values for the standard Alert Level characteristic: 0 none, 1 mild, 2 high.
	 */
	private final static byte[] HIGH_ALERT = new byte[] { 0x02 };
	private final static byte[] MILD_ALERT = new byte[] { 0x01 };
	private final static byte[] NO_ALERT   = new byte[] { 0x00 };

	/**
	 * The byte count must be greater than the 10-character header, so a message holding only the
	 * header does not match; bytes are decoded with the platform default charset.
	 */
	private boolean isDeviceInfoCallback(byte[] data){
		boolean res = false;
		if(data != null && data.length > 10){
			String s = new String(data,0,"DEVICEINFO".length());
			if("DEVICEINFO".equals(s)){
				res = true;
			}
		}
		return res;
	}
	private boolean isGetSettingsCallback(byte[] data) {
		boolean res = false;
		if(data != null && data.length > 10){
			String s = new String(data,0,"GETSETTING".length());
			if("GETSETTING".equals(s)){
				res = true;
			}
		}
		return res;
	}

	/**
	 * Requires more than 8 bytes, so value[8], which holds the length byte, exists once this
	 * returns true.
	 */
	private boolean isStepInfoCallback(byte[] data) {
		boolean res = false;
		if(data != null && data.length > 8){
			String s = new String(data,0,HEADER_GET_STEPS.length());
			if((HEADER_GET_STEPS).equals(s)){
				res = true;
			}
		}
		return res;
	}

	/**
	 * Compares only the 7 characters of GETFILE, so messages that start with GETFILER also pass.
	 */
	private boolean isFitFileCallback(byte[] data) {
		boolean res = false;
		if(data != null && data.length > 7){
			String s = new String(data,0,HEADER_FIT_GET_FILE.length());
			if((HEADER_FIT_GET_FILE).equals(s)){
				res = true;
			}
		}
		return res;
	}

	/**
	 * Requires more than 12 bytes so the two length bytes at indexes 10 and 11 can be read after
	 * the 9-character header.
	 */
	private boolean isDailyFitCallback(byte[] data) {
		boolean res = false;
		if (data != null && data.length > 12) {
			String s = new String(data,0,HEADER_FIT_DAILY_LIST.length());
			if((HEADER_FIT_DAILY_LIST).equals(s)){
				res = true;
			}
		}
		return res;
	}

	private boolean isRunFitCallback(byte[] data) {
		boolean res = false;
		if (data != null && data.length > 12) {
			String s = new String(data,0,HEADER_FIT_SPORT_LIST.length());
			if((HEADER_FIT_SPORT_LIST).equals(s)){
				res = true;
			}
		}
		return res;
	}

	private boolean isSleepCallback(byte[] data) {
		boolean res = false;
		if (data != null && data.length > 12) {
			String s = new String(data,0,HEADER_FIT_SLEEP_LIST.length());
			if((HEADER_FIT_SLEEP_LIST).equals(s)){
				res = true;
			}
		}
		return res;
	}

	private boolean isOTACallback(byte[] data) {
		boolean res = false;
		if (data != null && data.length > 14) {
			String s = new String(data,0,FW_HEADER.length());
			if((FW_HEADER).equals(s)){
				res = true;
			}
		}
		return res;
	}

	private boolean isSettingsCallback(byte[] data) {
		boolean res = false;
		if (data != null && data.length == 15) {
			String s = new String(data,0,HEADER_SETTINGS.length());
			if((HEADER_SETTINGS).equals(s)){
				res = true;
			}
		}
		return res;
	}

	private static WatchS29BleManager managerInstance = null;

	/**
	 * Creates the shared instance on the first call; later calls return it and ignore their
	 * context argument.
	 */
	public static synchronized WatchS29BleManager getInstance(Context context){
		if (managerInstance == null) {
			managerInstance = new WatchS29BleManager(context);
		}
		return managerInstance;
	}
	public WatchS29BleManager(Context context) {
		super(context);
	}

	@Override
	protected BleManagerGattCallback getGattCallback() {
		return new MyBleManagerGattCallback();
	}

	@Override
	protected boolean shouldAutoConnect() {
		// If you want to connect to the device using autoConnect flag = true, return true here.
		return true;
	}

	/**
	 * Splits d into chunks of at most MAX_PACKET_SIZE bytes and queues one write for each; an
	 * empty array queues nothing. Holding the lock keeps one message's chunks in sequence with
	 * those of the other send methods.
	 */
	public void sendSetting(byte[] d){
		if (mSettingsCharacteristic == null){
			return;
		}
		synchronized (this) {
			int pos = 0;
			int size;
			while ((size = Math.min(d.length - pos, MAX_PACKET_SIZE)) > 0) {
				enqueue(Request.newWriteRequest(mSettingsCharacteristic, d, pos, size));
				pos += size;
			}
		}
	}

	public void sendPush(byte[] d) {
		if(mPushCharacteristic == null){
			return;
		}
		synchronized (this) {
			int pos = 0;
			int size;
			while ((size = Math.min(d.length - pos, MAX_PACKET_SIZE)) > 0) {
				enqueue(Request.newWriteRequest(mPushCharacteristic,d,pos,size));
				pos += size;
			}
		}
	}

	/**
	 * Returns false only when the characteristic is missing; true means the chunks were queued,
	 * not that the watch received them.
	 */
	public boolean sendGet(byte[] d){
		if(mGetWriteCharacteristic == null){
			return false;
		}
		synchronized (this) {
			int pos = 0;
			int size;
			while ((size = Math.min(d.length - pos, MAX_PACKET_SIZE)) > 0) {
				enqueue(Request.newWriteRequest(mGetWriteCharacteristic,d,pos,size));
				pos += size;
			}
		}
		return true;
	}

	/**
	 * Logs the data before the null check, so it is logged even when nothing is sent.
	 */
	public void sendOTA(byte[] d){
		Log.i("sendOTA",""+LwParserUtils.parse(d));
		if(mOTAWriteCharacteristic == null){
			return;
		}
		synchronized (this) {
			int pos = 0;
			int size;
			// Local limit that hides the inherited MAX_PACKET_SIZE; for example, 500 bytes go out
			// as writes of 220, 220 and 60.
			int MAX_PACKET_SIZE = 220;
			while ((size = Math.min(d.length - pos, MAX_PACKET_SIZE)) > 0) {
				enqueue(Request.newWriteRequest(mOTAWriteCharacteristic,d,pos,size));
				pos += size;
			}
		}
	}

	/**
	 * Writes HIGH_ALERT or NO_ALERT to the Immediate Alert characteristic and records the
	 * requested state without waiting for the write result; it does nothing while disconnected.
	 */
	public void findMe(boolean on) {
		if (!isConnected())
			return;

		if (mAlertLevelCharacteristic != null) {
			mAlertLevelCharacteristic.setValue(on ? HIGH_ALERT : NO_ALERT);
			writeCharacteristic(mAlertLevelCharacteristic);
			mFinding = on;
		} else {
			Log.e(TAG, "Immediate Alert Level Characteristic is not found");
		}
	}

	/**
	 * Returns mAlertOn, which keeps its previous value when the device is disconnected or the
	 * characteristic is missing.
	 */
	public boolean toggleLinkLossAlert(boolean state) {
		writeLinkLossAlert(state);
		return mAlertOn;
	}

	public void writeLinkLossAlert(boolean state) {
		if (!isConnected())
			return;

		if (mLinklossCharacteristic != null) {
			mLinklossCharacteristic.setValue(state ? HIGH_ALERT : NO_ALERT);
			writeCharacteristic(mLinklossCharacteristic);
			mAlertOn = state;
		} else {
			Log.e(TAG, "Immediate Alert Level Characteristic is not found");
		}
	}

	public boolean isAlertEnabled() {
		return mAlertOn;
	}

	public boolean isFinding() {
		return mFinding;
	}

	public void reset() {
		mBufferOffset = 0;
	}

	class MyBleManagerGattCallback extends BleManagerGattCallback {
		/**
		 * Reply still being put together; null when none is pending. It holds the bytes received
		 * so far, the source characteristic UUID and the expected total length.
		 */
		NotifyRecivedData notifyRecivedData;
		@Override
		protected Deque<Request> initGatt(final BluetoothGatt gatt) {
			final LinkedList<Request> requests = new LinkedList<>();

			requests.add(Request.newEnableNotificationsRequest(mOTANotifyCharacteristic));	// 传输系统通知

			requests.add(Request.newEnableNotificationsRequest(mGetNotifyCharacteristic));	// GET状态通知

			requests.add(Request.newEnableNotificationsRequest(mSettingsCharacteristic));	//SETTING及DATA通知

			requests.add(Request.newEnableNotificationsRequest(mPushCharacteristic));// PUSH通知

			return requests;
		}

		@Override
		protected boolean isRequiredServiceSupported(final BluetoothGatt gatt) {
			// Logs every discovered service, and also the characteristics of the DOGP service.
			for (BluetoothGattService bluetoothGattService : gatt.getServices()) {
				List<BluetoothGattCharacteristic> characteristicList = bluetoothGattService.getCharacteristics();
				System.out.println("Discovered Service："+ bluetoothGattService.getUuid());
				if(bluetoothGattService.getUuid().equals(DOGP_SERVICE_UUID)){
					for(BluetoothGattCharacteristic temp:characteristicList){
						System.out.println("characteristic: "+temp.getUuid());
					}
				}
			}

			final BluetoothGattService otaService = gatt.getService(DOGP_SERVICE_UUID);
			if (otaService != null) {
				mOTANotifyCharacteristic = otaService.getCharacteristic(OTA_NOTIFY_CHARACTERISTIC_UUID);
				mOTAWriteCharacteristic = otaService.getCharacteristic(OTA_WRITE_CHARACTERISTIC_UUID);

				mGetWriteCharacteristic = otaService.getCharacteristic(GET_DATA_WRITE_CHARACTERISTIC_UUID);
				mGetNotifyCharacteristic = otaService.getCharacteristic(GET_DATA_WRITE_CHARACTERISTIC_UUID);

				mSettingsCharacteristic = otaService.getCharacteristic(SETTINGS_NOTIFY_WRITE_CHARACTERISTIC_UUID);

				mPushCharacteristic =  otaService.getCharacteristic(PUSH_CHARACTERISTIC_UUID);
			}

            final BluetoothGattService linklossService = gatt.getService(LINKLOSS_SERVICE_UUID);
            if (linklossService != null) {
                mLinklossCharacteristic = linklossService.getCharacteristic(ALERT_LEVEL_CHARACTERISTIC_UUID);
            }

			// Only the OTA and settings characteristics decide support; the GET, push and
			// link-loss handles may stay null.
			boolean supported = false;
			if (mOTANotifyCharacteristic != null && mOTAWriteCharacteristic != null && mSettingsCharacteristic != null) {
				supported = true;
			}

			Log.e(TAG, "isRequiredServiceSupported:" + supported);
			return supported;
		}

		@Override
		protected boolean isOptionalServiceSupported(final BluetoothGatt gatt) {
			// Reports whether the Immediate Alert characteristic exists; findMe logs an error and
			// writes nothing when it does not.
			final BluetoothGattService alertService = gatt.getService(IMMEDIATE_ALERT_SERVICE_UUID);
			if (alertService != null) {
				mAlertLevelCharacteristic = alertService.getCharacteristic(ALERT_LEVEL_CHARACTERISTIC_UUID);
			}

			return mAlertLevelCharacteristic != null;
		}

		@Override
		protected void onDeviceDisconnected() {
			mOTANotifyCharacteristic = null;
			mGetNotifyCharacteristic = null;
			mGetWriteCharacteristic = null;
			mOTAWriteCharacteristic = null;
			mSettingsCharacteristic = null;
			mPushCharacteristic = null;

			mAlertLevelCharacteristic = null;
            mLinklossCharacteristic = null;
			mAlertOn = false;
			// A reply cut off by the link loss is dropped, so the next one is not appended to it
			notifyRecivedData = null;
		}

		@Override
		protected void onCharacteristicNotified(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
			final byte[] value = characteristic.getValue();
			if (value != null) {
				Log.e(TAG, "\"TA notified characteristic " + LwParserUtils.parse(characteristic.getValue()) + "\" received");
				// 拼接分包数据，收满 dataLength 后再回调
				if(notifyRecivedData != null){
					// A packet on the same characteristic as the pending reply is added to it, and
					// once the total reaches dataLength the joined bytes go out in one callback.
					// Packets from other characteristics are classified as new messages, and one
					// with a known header replaces the pending reply.
					if(characteristic.getUuid().equals(notifyRecivedData.uuid)){
						notifyRecivedData.mRecvData = LwParserUtils.byteMerge(notifyRecivedData.mRecvData, value);
						if(notifyRecivedData.mRecvData.length >= notifyRecivedData.dataLength){
							mCallbacks.onDataReceived(characteristic,notifyRecivedData.mRecvData);
							notifyRecivedData = null;
						}
						return;
					}
				}
				// For the three list replies, bytes 10 to 11 give the payload length and 13 bytes
				// of framing are added; if they decode to 100, the full message is 113 bytes. The
				// first packet is delivered at once only when its length is exactly equal;
				// otherwise it waits for more.
				if(isDailyFitCallback(value)){
					notifyRecivedData = new NotifyRecivedData(value, characteristic.getUuid());
					notifyRecivedData.dataLength =  13+LwParserUtils.bytesToint(new byte[]{value[10],value[11]});
					if(notifyRecivedData.dataLength == value.length){
						mCallbacks.onDataReceived(characteristic,value);
						notifyRecivedData = null;
					}
				}else if(isRunFitCallback(value)){
					notifyRecivedData = new NotifyRecivedData(value, characteristic.getUuid());
					notifyRecivedData.dataLength = 13+LwParserUtils.bytesToint(new byte[]{value[10],value[11]});
					if(notifyRecivedData.dataLength == value.length){
						mCallbacks.onDataReceived(characteristic,value);
						notifyRecivedData = null;
					}
				}else if(isSleepCallback(value)){
					notifyRecivedData = new NotifyRecivedData(value, characteristic.getUuid());
					notifyRecivedData.dataLength = 13+(LwParserUtils.bytesToint(new byte[]{value[10],value[11]}));
					if(notifyRecivedData.dataLength == value.length){
						mCallbacks.onDataReceived(characteristic,value);
						notifyRecivedData = null;
					}
				}else if(isFitFileCallback(value)){
					// Byte 8 holds the file name length n, and the two file size bytes come at
					// 12+n and 13+n. For n=10 and a file size of 200, the expected total is
					// 10+15+200=225 bytes. A packet too short to reach the size bytes is delivered
					// as it is.
					String header = HEADER_FIT_GET_FILE;
					int index = header.length() + 1;
					int file_name_size = value.length > index ? value[index]&0xFF : 0;
					if(value.length <= index+5+file_name_size){
						mCallbacks.onDataReceived(characteristic,value);
						return;
					}
					notifyRecivedData = new NotifyRecivedData(value, characteristic.getUuid());
					byte[] tmp = new byte[]{value[index+4+file_name_size],value[index+5+file_name_size]};
					int file_size = LwParserUtils.bytesToint(tmp);
					notifyRecivedData.dataLength = file_name_size+15+file_size;
					if(notifyRecivedData.dataLength == value.length){
						mCallbacks.onDataReceived(characteristic,value);
						notifyRecivedData = null;
					}
				}else if(isDeviceInfoCallback(value)){
					notifyRecivedData = new NotifyRecivedData(value, characteristic.getUuid());
					// A single length byte follows the 10-character header; with value[10]=32 the
					// message is 44 bytes.
					notifyRecivedData.dataLength =  12+(value[10]&0xFF);
					if(notifyRecivedData.dataLength == value.length){
						mCallbacks.onDataReceived(characteristic,value);
						notifyRecivedData = null;
					}
				}else if(isGetSettingsCallback(value)){
					// Replies of 12 bytes or fewer have no length field and are delivered at once;
					// longer ones read the length from bytes 11 to 12 and add 14.
					if(value.length <= 12){
						mCallbacks.onDataReceived(characteristic,value);
						return;
					}
					notifyRecivedData = new NotifyRecivedData(value, characteristic.getUuid());
					notifyRecivedData.dataLength =  14+LwParserUtils.bytesToint(new byte[]{value[11],value[12]});
					if(notifyRecivedData.dataLength == value.length){
						mCallbacks.onDataReceived(characteristic,value);
						notifyRecivedData = null;
					}
				} else if(isStepInfoCallback(value)) {
					notifyRecivedData = new NotifyRecivedData(value, characteristic.getUuid());
					// Byte 8 is the length; with 20 there, the full message is 30 bytes.
					notifyRecivedData.dataLength = 10+(value[8]&0xFF);
					if(notifyRecivedData.dataLength == value.length){
						mCallbacks.onDataReceived(characteristic, value);
						notifyRecivedData = null;
					}
				}else{
					// Packets with no known header are delivered straight away and start no
					// reassembly.
					mCallbacks.onDataReceived(characteristic,value);
				}
			}
		}
		@Override
		public void onCharacteristicIndicated(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
			// Indications and reads are only logged and never reach mCallbacks.
			Log.e(TAG, "\"TA indicated characteristic " + LwParserUtils.parse(characteristic.getValue()) + "\" received");
		}

		@Override
		protected void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
			Log.e(TAG, "\"TA read characteristic " + LwParserUtils.parse(characteristic.getValue()) + "\" received");
		}

		@Override
		protected void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
			final byte[] value = characteristic.getValue();
			// nextRequest is called only when the written value is not null and its length is not
			// 1, so one-byte writes such as alert levels do not advance the queue from here.
			if (value != null && value.length != 1) {
				Log.e(TAG, "\" TA write characteristic  " + LwParserUtils.parse(value) + "\"  length=" + value.length + " sent");
				nextRequest();
			}
		}
	}
}
