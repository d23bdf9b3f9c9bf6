/*
 * Runs the phone-side link to a Bluetooth LE watch as a long-lived foreground service: it receives
 * each watch notification in onDataReceived, posts it to one main-thread handler, and routes it by
 * characteristic UUID and leading ASCII tag to a parser. Outgoing commands go through the inner
 * WatchBinder, which stores one pending callback per request kind; the parsers later call that
 * callback, so a reply always reaches whoever asked last. Syncs chain themselves: a DEVICEINFO
 * reply can request STEPINFO, whose reply sends the time, whose acknowledgement starts the sport
 * sync. Fit files are listed daily, then sport, then sleep, downloaded chunk by chunk and checked
 * by MD5. The same handler also carries firmware and assistance-data uploads, incoming-call
 * forwarding, GPS track recording during a sport and the find-phone ringtone.
 */
package com.prileren.android.tsport3.s29;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.internal.telephony.ITelephony;
import com.google.gson.Gson;
import com.prileren.android.bluetooth.common.profile.LwBleManager;
import com.prileren.android.bluetooth.common.profile.LwBleProfileService;
import com.prileren.android.bluetooth.common.profile.LwBleState;
import com.prileren.android.bluetooth.common.utility.LwParserUtils;
import com.prileren.android.bluetooth.event.CommonInfo;
import com.prileren.android.bluetooth.event.DeviceHeartrateInfo;
import com.prileren.android.bluetooth.event.DeviceInfo;
import com.prileren.android.bluetooth.event.DeviceStepsInfo;
import com.prileren.android.bluetooth.event.IncommingEvent;
import com.prileren.android.bluetooth.event.NotificationEvent;
import com.prileren.android.bluetooth.event.WearableEvent;
import com.prileren.android.bluetooth.ota.OtaUpgradeThread;
import com.prileren.android.bluetooth.ota.UbxInfo;
import com.prileren.android.bluetooth.ota.UpgradeInfo;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.data.entities.SportDetail;
import com.prileren.android.tsport3.data.entities.User;
import com.prileren.android.tsport3.domain.usecase.UseCase;
import com.prileren.android.tsport3.newface.activity.AcMain;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.MusicControlActivity;
import com.prileren.android.tsport3.presentation.bluetoothmanager.BlueStateListener;
import com.prileren.android.tsport3.presentation.bluetoothmanager.LwBluetoothManager;
import com.prileren.android.tsport3.presentation.event.DataChangedEvent;
import com.prileren.android.tsport3.presentation.model.AlarmClockInfo;
import com.prileren.android.tsport3.presentation.model.BundInfo;
import com.prileren.android.tsport3.presentation.model.Column;
import com.prileren.android.tsport3.presentation.model.FitFileInfo;
import com.prileren.android.tsport3.presentation.model.GetSettingInfo;
import com.prileren.android.tsport3.presentation.model.LocationInfo;
import com.prileren.android.tsport3.presentation.model.NoDisturbSettingsInfo;
import com.prileren.android.tsport3.presentation.model.NotificationInfo;
import com.prileren.android.tsport3.presentation.model.ReminderInfo;
import com.prileren.android.tsport3.presentation.model.SendUserInfo;
import com.prileren.android.tsport3.presentation.model.SettingInfo;
import com.prileren.android.tsport3.presentation.model.SleepSettingsInfo;
import com.prileren.android.tsport3.presentation.model.SyncSportInfo;
import com.prileren.android.tsport3.presentation.model.TargetInfo;
import com.prileren.android.tsport3.presentation.model.UploadUbxFlag;
import com.prileren.android.tsport3.presentation.model.WatchLanguage;
import com.prileren.android.tsport3.presentation.notification.NotificationCollectorService;
import com.prileren.android.tsport3.s11.RealTimeNotifyDataTools;
import com.prileren.android.tsport3.s11.S11StepInfo;
import com.prileren.android.tsport3.utils.CommonUtils;
import com.prileren.android.tsport3.utils.DateTimeUtils;
import com.prileren.android.tsport3.utils.DownloadUtil;
import com.prileren.android.tsport3.utils.LocationUtils;
import com.prileren.android.tsport3.watch.HandleData;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Extends the shared profile service for the connection lifecycle and implements the manager
 * callbacks, so every notification from WatchS29BleManager lands in onDataReceived or in one of
 * the onDevice overrides below.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class WatchS29Service extends LwBleProfileService implements WatchS29BleManagerCallbacks {

    public final static String BROADCAST_DEVICE_RESPONSE = "com.lovewin.android.bluetooth.BROADCAST_DEVICE_RESPONSE";
    public final static String BROADCAST_GPS_RESPONSE = "com.lovewin.android.bluetooth.BROADCAST_GPS_RESPONSE";
    public final static String BROADCAST_HEALTH_RESPONSE = "com.lovewin.android.bluetooth.BROADCAST_HEALTH_RESPONSE";
    public final static String BROADCAST_HEARTRATE_RESPONSE = "com.lovewin.android.bluetooth.BROADCAST_HEARTRATE_RESPONSE";
    public final static String BROADCAST_SLEEP_RESPONSE = "com.lovewin.android.bluetooth.BROADCAST_SLEEP_RESPONSE";
    public final static String BROADCAST_ALL_RESPONSE = "com.lovewin.android.bluetooth.BROADCAST_ALL_RESPONSE";

    public final static String BROADCAST_USER_INFO = "com.lovewin.android.bluetooth.BROADCAST_USER_INFO";

    public final static String EXTRA_RESPONSE = "com.lovewin.android.bluetooth.EXTRA_RESPONSE";
    public final static String EXTRA_BYTE_ARRAY = "com.lovewin.android.bluetooth.EXTRA_BYTE_ARRAY";
    private final static String ACTION_DISCONNECT = "com.lovewin.android.toolbox.ACTION_DISCONNECT";
    private final static String TAG = "WatchS29Service";

    public static String[] languages = {"en", "zh", "es", "pt", "fr", "de", "it", "pl", "el"};

    // Set in initializeManager; every outgoing command from the binder goes through it via
    // sendGet, sendSetting, sendPush or sendOTA.
    private WatchS29BleManager mBleManager;
    // The notification last pushed to the watch and not yet answered; the HEAD2 reply branch
    // consumes and clears it, and while it is non-null syncNotification only clears it instead of
    // sending.
    NotificationInfo notificationInfo;
    // Receives parsed steps, heart rate, sport and fit data; onDestroy sets it to null, so
    // saveLocation skips storing when it is gone.
    HandleData handleData;
    // Anchor fix for distance accumulation in addLocation; it is moved forward on every fifth fix.
    Location locationTemp;
    LocationUtils locationUtils;
    // Keeps the heartbeat thread started in onCreate looping; onDestroy clears it so the thread
    // ends within one 10 s sleep.
    boolean isAlive;
    // When true, a DEVICEINFO reply chains on to a STEPINFO request and so into the whole sync
    // sequence.
    public boolean isSyncAll;
    // Non-null only while a firmware or assistance-data transfer streams; every disconnect, error
    // or completion path stops it by clearing its flags and then drops the reference.
    OtaUpgradeThread otaUpgradeThread;
    // Created by WatchBinder.syncSportInfo just before the request, and fed 20-byte sport frames
    // by handleS29Sport until its isEnd reports completion.
    SyncSportInfo syncSportInfo;
    TelephonyManager telMgr;
    // Set to this service in onCreate before initePhoneLister and initializeAlarm, which both read
    // it.
    Context context;
    BlueStateListener blueStateListener;
    // Download address used by downLoadUbxFile when offline assistance data is requested.
    private String ubxOffline = "http://offline-live1.services.u-blox.com/GetOfflineData.ashx?token=YOUR_UBLOX_TOKEN;gnss=gps;period=1;resolution=1";
    // Declared as LocalBinder but always holds a WatchBinder, which is why the code casts it back
    // to reach the binder's fields and methods.
    private final LocalBinder mBinder = new WatchBinder();

    // Main-thread handler that runs every onDataReceived body, the delayed reconnects and the ring
    // stop, and receives data chunks from OtaUpgradeThread.
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // A set uploadUbxFlag means the chunks belong to an assistance-data upload and are
            // framed as UbxInfo with the online flag; otherwise they are firmware and framed as
            // UpgradeInfo. what 1 carries an index in arg1, what 2 carries bytes only.
            if (uploadUbxFlag != null && uploadUbxFlag.isNeedUpload) {
                if (msg.what == 1) {
                    UbxInfo ubxInfo = new UbxInfo(msg.arg1, (byte[]) msg.obj);
                    mBleManager.sendOTA(ubxInfo.toSendData(uploadUbxFlag.isOnLine));
                } else if (msg.what == 2) {
                    UbxInfo ubxInfo = new UbxInfo((byte[]) msg.obj);
                    mBleManager.sendOTA(ubxInfo.toSendData(uploadUbxFlag.isOnLine));
                }
            } else {
                if (msg.what == 1) {
                    UpgradeInfo upgradeInfo = new UpgradeInfo(msg.arg1, (byte[]) msg.obj);
                    mBleManager.sendOTA(upgradeInfo.toSendData());
                } else if (msg.what == 2) {
                    UpgradeInfo upgradeInfo = new UpgradeInfo((byte[]) msg.obj);
                    mBleManager.sendOTA(upgradeInfo.toSendData());
                }
            }

            super.handleMessage(msg);
        }
    };
    PowerManager.WakeLock wakeLock = null;

    // Creates the lock only once; a second call while it is held does nothing, so one
    // releaseWakeLock undoes any number of acquires.
    private void acquireWakeLock() {

        if (wakeLock == null) {
            PowerManager manager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // PARTIAL keeps the CPU running with the screen off; ON_AFTER_RELEASE is combined with
            // it as a flag only.
            wakeLock = manager.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.PARTIAL_WAKE_LOCK, "PostLocationService");
            if (wakeLock != null) {
                wakeLock.acquire();
            }
        }
    }

    private void releaseWakeLock() {
        // Nulling the field after release lets the next acquireWakeLock build a fresh lock.
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    // Number reported by the last RINGING state; the IncommingEvent subscriber only acts while
    // this is empty and a call is ringing.
    String phoneNumber = "";
    boolean isIncommingCall = false;

    // Needs context to be set, which is why onCreate assigns it first.
    public void initePhoneLister() {
        telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telMgr.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    // Maps telephony call states to watch pushes: IDLE and OFFHOOK both send action 1 with the raw
    // number, while RINGING sends action 0 with the contact name.
    PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    isIncommingCall = false;
                    // Clears the number the notification collector stored for the call, so a later
                    // call does not reuse it.
                    NotificationCollectorService.phoneNumber = null;
                    Timber.i("挂断" + incomingNumber);
                    ((WatchBinder) mBinder).inCommingCall(incomingNumber, (byte) 1);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    isIncommingCall = false;
                    ((WatchBinder) mBinder).inCommingCall(incomingNumber, (byte) 1);
                    Timber.i("接听" + incomingNumber);
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    isIncommingCall = true;
                    phoneNumber = incomingNumber;
                    Timber.i("响铃:来电号码" + incomingNumber);
                    // An empty number sends nothing here; the IncommingEvent subscriber can still
                    // supply the number from a notification.
                    if (!TextUtils.isEmpty(incomingNumber)) {
                        // The user setting for call forwarding gates the push, so the watch only
                        // shows callers when it is enabled.
                        boolean isCallService = LovewinApplication.getConfiguration().getCallServiceStatus(LovewinApplication.getContext());
                        if (isCallService) {
                            String name = CommonUtils.getContactName(WatchS29Service.this, incomingNumber);
                            ((WatchBinder) mBinder).inCommingCall(name, (byte) 0);
                        }
                    }

                    break;
            }
        }
    };

    // Hands the base service the single WatchBinder instance.
    @Override
    protected LocalBinder getBinder() {
        return mBinder;
    }

    // Called by the base service to create the manager; storing it here gives the binder and the
    // reply parsers direct access.
    @Override
    protected LwBleManager<WatchS29BleManagerCallbacks> initializeManager() {
        mBleManager = new WatchS29BleManager(this);
        return mBleManager;
    }

    // The order matters: context must be set before the phone listener and the ringtone are
    // initialised, and EventBus registration enables both onNotificationPost subscribers.
    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        initePhoneLister();
        initializeAlarm();
        handleData = new HandleData();
        EventBus.getDefault().register(this);
        isAlive = true;

        // Background heartbeat that logs every 10 s for as long as isAlive stays true.
        new Thread() {
            @Override
            public void run() {
                try {
                    while (isAlive) {
                        sleep(10000);
                        Timber.w("WatchS29Service--isAlive");
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                super.run();
            }
        }.start();

        if (LovewinApplication.config != null) {
            if (LovewinApplication.config.getDev_type() == LovewinApplication.DEV_TYPE_SF) {
            }
        }

    }

    // Fallback for a ringing call whose number the telephony callback left empty: the number comes
    // from the event instead, and the contact name goes to the watch under the same call-service
    // setting.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationPost(IncommingEvent event) {
        if (isIncommingCall && TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(event.phoneNumber)) {
            boolean isCallService = LovewinApplication.getConfiguration().getCallServiceStatus(LovewinApplication.getContext());
            if (isCallService) {
                String name = CommonUtils.getContactName(WatchS29Service.this, event.phoneNumber);
                ((WatchBinder) mBinder).inCommingCall(name, (byte) 0);
            }
        }
    }

    @Override
    public void onCommandSent(byte[] data) {
        if (data == null || data.length == 0) return;
        String result = new String(data);

    }

    //处理芯片回传数据
    @Override
    public void onDataReceived(BluetoothGattCharacteristic characteristic, byte[] data) {

        // Empty or null notifications are dropped before anything is queued on the handler.
        if (data == null || data.length == 0) return;

        // Parsing runs on the main handler so that every reply parser and all shared fields below
        // are touched by one thread, in arrival order.
        handler.post(() -> {

            // Decoded only for prefix tests; binary fields are read from data by index.
            String result = new String(data);

            // The push characteristic carries unsolicited watch events: find-phone, music and call
            // control, realtime steps, heart rate and VO2 max, GPS start and stop, and
            // notification replies.
            if (characteristic.getUuid().equals(WatchS29BleManager.PUSH_CHARACTERISTIC_UUID)) {  ///PUSH
                // FINDPHONE,1 starts the ringtone, which stops by itself after 15 s; FINDPHONE,0
                // stops it at once.
                if ("FINDPHONE,1".equals(result)) {
                    onAlarmTriggered(null);
                } else if ("FINDPHONE,0".equals(result)) {
                    onAlarmStopped(null);
                } else if (result.startsWith("MUSICCONTROL")) {
                    // MUSICCONTROL has 12 characters, so the command byte sits right after the tag
                    // at index 12 and is handed to the music activity.
                    byte command = data[12];
                    Intent musicIntent = new Intent(getApplicationContext(), MusicControlActivity.class);
                    musicIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    musicIntent.putExtra("command", command);
                    startActivity(musicIntent);
                } else if (result.startsWith("INCOMINGCALL")) {
                    // INCOMINGCALL also has 12 characters; command 0 ends the ringing call, any
                    // other value is ignored.
                    byte command = data[12];
                    //后续处理接听电话，挂断电话 TODO
                    if (command == 0) {
                        endCall();
                    }
                } else if (RealTimeNotifyDataTools.isRealTimeSteps(data)) {

                    //实时步数推送
                    DeviceStepsInfo deviceStepsInfo = RealTimeNotifyDataTools.handleStepsCallback(data);

                    // -1 means no baseline yet; the first realtime count after a GPS start becomes
                    // the baseline, so addLocation stores steps since start, e.g. baseline 1200
                    // and current 1350 give 150.
                    if (startSportSteps == -1) {
                        startSportSteps = deviceStepsInfo.steps;
                    }

                    currentSteps = deviceStepsInfo.steps;

                    // Each realtime count also updates the day's stored total.
                    handleData.handleTotalSteps(deviceStepsInfo);

                } else if (RealTimeNotifyDataTools.isRealTimeHeartRateToggle(data)) {
                    //实时心率开关状态数据
                    EventBus.getDefault().post(new DataChangedEvent(DataChangedEvent.DataType.DATA_TYPE_HEARTRATE_TOGGLE).setRealData(data[15]));
                } else if (RealTimeNotifyDataTools.isRealTimeHeartRate(data)) {
                    //实时心率数据
                    int heartrate = data[9] & 0xff;

                    // Kept so addLocation can stamp each GPS point with the latest heart rate.
                    currentHeartrate = heartrate;

                    if (heartrate >= 0) {
                        EventBus.getDefault().post(new DataChangedEvent(DataChangedEvent.DataType.DATA_TYPE_HEARTRATE_REALTIME).setRealData(heartrate));

                        long currentTime = System.currentTimeMillis();
                        // Stores at most one reading per minute, while every reading is still
                        // posted live; e.g. readings at 0 s, 30 s and 61 s store only the first
                        // and the last.
                        if ((currentTime - lastRecordHeartrate) > 1000 * 60) {
                            lastRecordHeartrate = System.currentTimeMillis();
                            //保存数据
                            DeviceHeartrateInfo deviceHeartrateInfo = new DeviceHeartrateInfo();
                            deviceHeartrateInfo.number = heartrate;
                            // Date and time are stored as separate strings in yyyy-MM-dd and
                            // HH:mm:ss form.
                            deviceHeartrateInfo.date = LocalDate.now().toString("yyyy-MM-dd");
                            deviceHeartrateInfo.time = LocalTime.now().toString("HH:mm:ss");
                            Timber.i("deviceHeartrateInfo:" + deviceHeartrateInfo.toString());
                            handleData.handleHeartrate(deviceHeartrateInfo);
                        }

                    }
                } else if (RealTimeNotifyDataTools.isRealTimeVO2Max(data)) {
                    //实时运动系数
                    int vo2 = data[6] & 0xff;
                    // The value is taken as an unsigned byte from index 6 and posted unchanged.
                    EventBus.getDefault().post(new DataChangedEvent(DataChangedEvent.DataType.DATA_TYPE_REALTIME_VO2MAX).setRealData(vo2));
                } else if (result.startsWith("GPSSTART")) {
                    //开始获取定位信息 并推送回手机

                    if (data.length == 9) {
                        // GPSSTART has 8 characters, so a 9-byte frame carries the sport type at
                        // index 8 as an ordinal of S29SportType; a shorter frame records running.
                        int type = data[8];
                        startGPSAndSend(SyncSportInfo.S29SportType.values()[type]);
                    } else {
                        startGPSAndSend(SyncSportInfo.S29SportType.NUMBER_ACTIVE_TYPE_RUNNING);
                    }

                } else if (result.startsWith("GPSSTOP")) {
                    //停止获取定位信息推送
                    stopGPS();
                } else if (data[0] == NotificationInfo.HEAD2) {

                    // Answers only when a notification is pending and bytes 1 and 2 are nonzero;
                    // the pending notification is cleared in any case, so the next
                    // syncNotification sends again.
                    if (notificationInfo != null && data[1] != 0 && data[2] != 0) {
                        byte[] response = notificationInfo.parseResponseToSend(data);
                        mBleManager.sendPush(response);
                    }
                    notificationInfo = null;
                }
            } else if (isOTACallback(data)) {
                //OTA回调
                handleUploadCallback(true, data);
            } else if (isUbxOfflineCallback(data)) {
                // The flag must be set before sendUbx, because WatchBinder.sendUbx only downloads
                // while isNeedUpload is true; offline mode chooses the offline URL.
                uploadUbxFlag = new UploadUbxFlag();
                uploadUbxFlag.isNeedUpload = true;
                uploadUbxFlag.isOnLine = false;
                LwBluetoothManager.getInstance().getWearableHelper().sendUbx(LovewinApplication.getLocationInfo());
            } else if (isUbxOnlineCallback(data)) {
                // Same as the offline request, but the online flag selects the position-based URL
                // and is passed to UbxInfo framing.
                uploadUbxFlag = new UploadUbxFlag();
                uploadUbxFlag.isNeedUpload = true;
                uploadUbxFlag.isOnLine = true;
                LwBluetoothManager.getInstance().getWearableHelper().sendUbx(LovewinApplication.getLocationInfo());
            } else if (isUbxCallback(data)) {
                handleUploadCallback(false, data);
            } else if (characteristic.getUuid().equals(WatchS29BleManager.GET_DATA_WRITE_CHARACTERISTIC_UUID)) {

                // STEPINFO replies store the total and then send the phone time; the time
                // acknowledgement (setting 20) continues the chain with the sport sync.
                if (result.startsWith("STEPINFO")) {
                    handleStepsCallback(data);
                    //同步时间
                    ((WatchBinder) mBinder).syncTime();
                } else if (data.length > 10 && result.startsWith("DEVICEINFO")) {
                    // The JSON length sits at index 10, so frames of 10 bytes or fewer are not
                    // parsed.
                    handleDeviceInfoCallback(data);
                    if (isSyncAll) {
                        ((WatchBinder) mBinder).synacSteps();
                    }
                } else if (result.startsWith("DAILYLIST") || result.startsWith("SPORTLIST") || result.startsWith("SLEEPLIST")) {

                    // The list type codes 2 daily, 1 sport and 3 sleep are also the cmd values
                    // sent back in each GETFILE request and echoed in its reply.
                    filesIterator = handleFitCallback(data);
                    int type;

                    if (result.startsWith("DAILYLIST")) {
                        type = 2;
                    } else if (result.startsWith("SPORTLIST")) {
                        type = 1;
                    } else {
                        type = 3;
                    }


                    // The first new file is fetched from chunk 0; with nothing new the chain moves
                    // on, daily to sport to sleep when supported, and otherwise ends the sync.
                    if (filesIterator.hasNext()) {
                        currentFitFile = filesIterator.next();
                        ((WatchBinder) mBinder).syncFitFile(type, currentFitFile.fileName, 0);
                    } else {
                        Timber.e(type + "没有新的fit文件需要下载,mIsSupportSleep=" + ((WatchBinder) mBinder).mIsSupportSleep);
                        if (type == 2) {
                            ((WatchBinder) mBinder).syncFitFileSportList();
                        } else if (type == 1) {
                            if (((WatchBinder) mBinder).mIsSupportSleep) {
                                ((WatchBinder) mBinder).syncFitFileSleepList();
                            } else {
                                syncEnd();
                            }
                        } else if (type == 3) {
                            syncEnd();
                        }
                    }
                } else if (result.startsWith("GETFILE")) {
                    // The return value is only logged; handleFitFile itself requests the next
                    // chunk or file or ends the sync.
                    boolean isXorSuccess = handleFitFile(data);
                    Timber.i("onDataReceived handleFitFile  isXorSuccess=" + isXorSuccess);
                } else if (result.startsWith("LANGUAGELIST")) {
                    // LANGUAGELIST has 12 characters, so the count is at index 12 and that many
                    // language ordinals follow from index 13.
                    int lanCount = data[12];
                    List<WatchLanguage> watchLanguages = new ArrayList<>(lanCount);
                    for (int i = 0; i < lanCount; i++) {
                        watchLanguages.add(WatchLanguage.values()[data[i + 13]]);
                    }
                    if (((WatchBinder) mBinder).getSupportLanguagesCallback != null) {
                        ((WatchBinder) mBinder).getSupportLanguagesCallback.onSuccess(watchLanguages);
                    }
                } else if (data.length == 20 && (data[0] == (byte) 0xA4 || data[0] == (byte) 0xA5)) {

                    // Exactly 20-byte frames that start with 0xA4 or 0xA5 are treated as
                    // sport-record frames.
                    handleS29Sport(data);
                }

            } else if (characteristic.getUuid().equals(WatchS29BleManager.SETTINGS_NOTIFY_WRITE_CHARACTERISTIC_UUID)) {

                // GETSETTING replies carry values the binder asked for; WATCHSETTING replies
                // acknowledge writes.
                if (result.startsWith("GETSETTING")) {

                    handleReciveSettings(data);

                } else if (result.startsWith("WATCHSETTING")) {

                    handleSettingAck(data);

                } else if (result.startsWith("BONDCNF")) {

                    ((WatchBinder) mBinder).mIsSupportBund = true;

                    // BONDCNF has 7 characters, so the result code is at index 7, with 0 meaning
                    // success; the mIsSupportBund flag set just before stops sendBund's delayed
                    // fallback sync.
                    byte code = data[7];
                    if (code == 0x00) {
                        if (((WatchBinder) mBinder).sendBundCallback != null) {
                            ((WatchBinder) mBinder).sendBundCallback.onSuccess(null);
                        }
                    } else {
                        if (((WatchBinder) mBinder).sendBundCallback != null) {
                            ((WatchBinder) mBinder).sendBundCallback.onError();
                        }
                    }
                }
            }


        });
    }

    // GPS track points of the current sport, built by addLocation and stored by saveLocation; null
    // when no point has been recorded.
    List<SportDetail> sportDetails = null;
    // Fixes counted since the last distance anchor; it restarts at 0 once it reaches 5.
    int recordIndex = 0;
    // Distance accumulated over the current sport, in the units of LocationUtils.getDistance
    // divided by 1000.
    double distance = 0;
    int currentHeartrate = 0;
    int currentSteps = 0;
    // Step baseline for the current sport; -1 until the next realtime step packet after the first
    // fix.
    int startSportSteps = -1;
    long recordStepsTime = 0;

    // Frames that arrive with no sync request pending are ignored. When the parser reports the
    // end, consecutive records of the same sport type are grouped and each group is stored
    // separately, e.g. types A, A, B, A give groups [A, A], [B] and [A].
    void handleS29Sport(byte[] data) {

        if (syncSportInfo != null) {
            syncSportInfo.parse(data);
            if (syncSportInfo.isEnd()) {
                List<SyncSportInfo> infos = syncSportInfo.getSyncSportInfos();
                if (infos != null) {
                    SyncSportInfo.S29SportType pre = null;
                    List<SyncSportInfo> infoList = new ArrayList<>();
                    for (int i = 0; i < infos.size(); i++) {
                        SyncSportInfo info = infos.get(i);
                        if (pre == null) {
                            pre = info.s29SportType;
                            infoList.add(info);
                        } else {
                            if (pre != info.s29SportType) {
                                handleData.handleSportS29(infoList);
                                // 按运动类型分组，开始新的一组
                                pre = info.s29SportType;
                                infoList = new ArrayList<>();
                                infoList.add(info);
                            } else {
                                infoList.add(info);
                            }
                        }
                    }
                    if (!infoList.isEmpty()) {
                        handleData.handleSportS29(infoList);
                    }
                }
                // Dropping the parser means any later A4 or A5 frame is ignored until the next
                // syncSportInfo call.
                syncSportInfo = null;
                syncEnd();
            }
        }
    }


    // WATCHSETTING has 12 characters, so the setting id is at index 12 and the status at index 13,
    // with 0 meaning success; each id matches the SettingInfo id the binder sent, e.g. 0x16
    // language is 22 and 0x18 heart rate is 24.
    void handleSettingAck(byte[] data) {
        int cmd = data["WATCHSETTING".length()];
        boolean isSucess = data["WATCHSETTING".length() + 1] == 0x00;
        // Acknowledgement for the user info written by the second step of setUserInfo.
        if (cmd == 0x01) {
            if (((WatchBinder) mBinder).setUserInfoCallback != null) {
                if (isSucess) {
                    ((WatchBinder) mBinder).setUserInfoCallback.onSuccess(null);
                } else {
                    ((WatchBinder) mBinder).setUserInfoCallback.onError();
                }
            }
        } else if (cmd == 0x02) {
            if (((WatchBinder) mBinder).setUserGoalCallback != null) {
                if (isSucess) {
                    ((WatchBinder) mBinder).setUserGoalCallback.onSuccess(null);
                } else {
                    ((WatchBinder) mBinder).setUserGoalCallback.onError();
                }
            }
        } else if (cmd == 0x04) {
            if (((WatchBinder) mBinder).setSleepCallback != null) {
                if (isSucess) {
                    ((WatchBinder) mBinder).setSleepCallback.onSuccess(null);
                } else {
                    ((WatchBinder) mBinder).setSleepCallback.onError();
                }
            }
        } else if (cmd == 0x05) {
            if (((WatchBinder) mBinder).setReminderSettingsCallback != null) {
                if (isSucess) {
                    ((WatchBinder) mBinder).setReminderSettingsCallback.onSuccess(null);
                } else {
                    ((WatchBinder) mBinder).setReminderSettingsCallback.onError();
                }
            }
        } else if (cmd == 12) {
            if (((WatchBinder) mBinder).setAlarmClockSettingsCallback != null) {
                if (isSucess) {
                    ((WatchBinder) mBinder).setAlarmClockSettingsCallback.onSuccess(null);
                } else {
                    ((WatchBinder) mBinder).setAlarmClockSettingsCallback.onError();
                }
            }
        } else if (cmd == 14) {
            if (((WatchBinder) mBinder).setMenuSettingsCallback != null) {
                if (isSucess) {
                    ((WatchBinder) mBinder).setMenuSettingsCallback.onSuccess(null);
                } else {
                    ((WatchBinder) mBinder).setMenuSettingsCallback.onError();
                }
            }
        } else if (cmd == 16) {
            if (((WatchBinder) mBinder).setNoDisturbCallback != null) {
                if (isSucess) {
                    ((WatchBinder) mBinder).setNoDisturbCallback.onSuccess(null);
                } else {
                    ((WatchBinder) mBinder).setNoDisturbCallback.onError();
                }
            }
        } else if (cmd == 20) {
            //同步时间成功
            ((WatchBinder) mBinder).syncSportInfo();
            syncEnd();

        } else if (cmd == 22) {
            //设置语言
            if (((WatchBinder) mBinder).setLanguageCallback != null) {
                if (isSucess) {
                    ((WatchBinder) mBinder).setLanguageCallback.onSuccess(null);
                } else {
                    ((WatchBinder) mBinder).setLanguageCallback.onError();
                }
            }
        } else if (cmd == 24) {
            //心率开关
            if (((WatchBinder) mBinder).openHeartRateCallback != null) {
                if (isSucess) {
                    ((WatchBinder) mBinder).openHeartRateCallback.onSuccess(null);
                } else {
                    ((WatchBinder) mBinder).openHeartRateCallback.onError();
                }
            }

        }
    }

    // GetSettingInfo strips the frame and returns the value bytes; getType tells which setting was
    // read, matching the id used in the binder's get methods.
    void handleReciveSettings(byte[] data) {
        GetSettingInfo getSettingInfo = new GetSettingInfo();
        byte[] byteinfo = getSettingInfo.reciveSettings(data);
        if (getSettingInfo.getType() == 0x04) {
            //睡眠监测
            SleepSettingsInfo sleepSettingsInfo = new SleepSettingsInfo();
            // Sleep payload: a switch byte, then start and end times as 2-byte values at 1 and 3,
            // mirroring setSleepSettings.
            sleepSettingsInfo.mSwitch = byteinfo[0];
            sleepSettingsInfo.startTime = LwParserUtils.bytesToint(new byte[]{byteinfo[1], byteinfo[2]});
            sleepSettingsInfo.endTime = LwParserUtils.bytesToint(new byte[]{byteinfo[3], byteinfo[4]});

            if (((WatchBinder) mBinder).getSleepCallback != null) {
                ((WatchBinder) mBinder).getSleepCallback.onSuccess(sleepSettingsInfo);
            }

        } else if (getSettingInfo.getType() == 0x10) {
            //免打扰模式
            NoDisturbSettingsInfo noDisturbSettingsInfo = new NoDisturbSettingsInfo();
            // Same 5-byte layout as sleep, used for the do-not-disturb window.
            noDisturbSettingsInfo.mSwitch = byteinfo[0];
            noDisturbSettingsInfo.startTime = LwParserUtils.bytesToint(new byte[]{byteinfo[1], byteinfo[2]});
            noDisturbSettingsInfo.endTime = LwParserUtils.bytesToint(new byte[]{byteinfo[3], byteinfo[4]});

            if (((WatchBinder) mBinder).getNoDisturbCallback != null) {
                ((WatchBinder) mBinder).getNoDisturbCallback.onSuccess(noDisturbSettingsInfo);
            }

        } else if (getSettingInfo.getType() == 0x0e) {
            //菜单界面
            if (((WatchBinder) mBinder).getMenuSettingsCallback != null) {
                String[] allMenus = getResources().getStringArray(R.array.settings_menus);
                int size = byteinfo[0];
                // The first byte is a count that must equal the number of ids after it, e.g.
                // payload 3, 0, 2, 5 gives three columns; a zero count or a mismatch reports an
                // error.
                if (size == 0 || size != byteinfo.length - 1) {
                    ((WatchBinder) mBinder).getMenuSettingsCallback.onError();
                } else {
                    List<Column> columnList = new ArrayList<>(size);
                    for (int i = 0; i < size; i++) {
                        // Each id indexes the settings_menus resource array, so an id past its end
                        // fails the whole request rather than giving a partial list.
                        if (byteinfo[i + 1] >= allMenus.length) {
                            ((WatchBinder) mBinder).getMenuSettingsCallback.onError();
                            return;
                        } else {
                            columnList.add(new Column(byteinfo[i + 1], allMenus[byteinfo[i + 1]]));
                        }
                    }
                    ((WatchBinder) mBinder).getMenuSettingsCallback.onSuccess(columnList);
                }
            }
        } else if (getSettingInfo.getType() == 0x05) {
            //提醒
            ReminderInfo reminderSettings = new ReminderInfo();
            // Reminder payload: toggle, interval, start time at 2 and 3, end time at 4 and 5, and
            // a weekday mask at 6, mirroring setReminderSettings.
            reminderSettings.toggle = byteinfo[0];
            reminderSettings.time = byteinfo[1];
            reminderSettings.startTime = LwParserUtils.bytesToint(byteinfo[2], byteinfo[3]);
            reminderSettings.endTime = LwParserUtils.bytesToint(byteinfo[4], byteinfo[5]);
            Timber.i("reminderInfo:" + LwParserUtils.parse(byteinfo) + ",binarys=" + Integer.toBinaryString(byteinfo[6] & 0xff));
            int dayActonOn = byteinfo[6] & 0xff;
            // Bit 0x40 maps to activeDays[0] and 0x01 to activeDays[6]; e.g. mask 0x41 enables
            // days 0 and 6 only.
            byte[] binarys_range = {0x40, 0x20, 0x10, 0x08, 0x04, 0x02, 0x01};
            for (int i = 0; i < binarys_range.length; i++) {
                reminderSettings.activeDays[i] = (binarys_range[i] & dayActonOn) == binarys_range[i];
            }

            if (((WatchBinder) mBinder).getReminderSettingsCallback != null) {
                ((WatchBinder) mBinder).getReminderSettingsCallback.onSuccess(reminderSettings);
            }
        } else if (getSettingInfo.getType() == 12) {

            Timber.i("AlarmClockInfo[]:" + LwParserUtils.parse(byteinfo));
            //闹钟
            int size = byteinfo[0];
            AlarmClockInfo[] alarmClockInfos = new AlarmClockInfo[size];
            for (int i = 0; i < alarmClockInfos.length; i++) {
                alarmClockInfos[i] = new AlarmClockInfo();
                alarmClockInfos[i].index = byteinfo[i * 7 + 1];
                alarmClockInfos[i].toggle = byteinfo[i * 7 + 2];
                alarmClockInfos[i].mode = byteinfo[i * 7 + 3];
                alarmClockInfos[i].time = LwParserUtils.bytesToint(byteinfo[i * 7 + 4], byteinfo[i * 7 + 5]);
                alarmClockInfos[i].repeat = byteinfo[i * 7 + 6];
                int dayActonOn = byteinfo[i * 7 + 7] & 0xff;
                byte[] binarys_range = {0x40, 0x20, 0x10, 0x08, 0x04, 0x02, 0x01};
                for (int j = 0; j < binarys_range.length; j++) {
                    alarmClockInfos[i].activeDays[j] = (binarys_range[j] & dayActonOn) == binarys_range[j];
                }
            }
            if (((WatchBinder) mBinder).getAlarmClockSettingsCallback != null) {
                ((WatchBinder) mBinder).getAlarmClockSettingsCallback.onSuccess(Arrays.asList(alarmClockInfos));
            }

        } else if (getSettingInfo.getType() == 0x08) {
            //抬手亮屏
            if (((WatchBinder) mBinder).getRaiseToWakeSettingsCallback != null) {
                ((WatchBinder) mBinder).getRaiseToWakeSettingsCallback.onSuccess(byteinfo[0] == 0x01);
            }
        } else if (getSettingInfo.getType() == 22) {
            // The value byte is an ordinal of WatchLanguage, the same value setLanguage sends.
            WatchLanguage watchLanguage = WatchLanguage.values()[byteinfo[0]];
            if (((WatchBinder) mBinder).getLanguageCallback != null) {
                ((WatchBinder) mBinder).getLanguageCallback.onSuccess(watchLanguage);
            }
        }

    }


    // File being downloaded, together with the length the list announced; its length bounds how
    // far writeFitFile may grow the file.
    FitFileInfo currentFitFile = null;
    // Remaining files of the current list; handleFitFile pulls the next one after each completed
    // file.
    Iterator<FitFileInfo> filesIterator;
    // Paths of files whose MD5 matched for the current list; each list request clears it, which is
    // why handleFitFile passes a copy to the storage handlers.
    ArrayList<String> mFileList = new ArrayList<>();
    long lastRecordHeartrate = 0;
    // Set when an upload thread starts.
    long startTime = 0;
    // Non-null while assistance data, not firmware, is being uploaded; disconnects, errors and
    // completed transfers clear it.
    UploadUbxFlag uploadUbxFlag;

    // After the 7-character GETFILE tag come cmd, name length n, the name, a status byte, a 2-byte
    // chunk number, a 2-byte size and the content, with an XOR check in the last byte; e.g. for a
    // 5-character name the status sits at 14, the chunk number at 15 and the content starts at 19.
    boolean handleFitFile(byte[] data) {

        boolean isXorSuccess = true;

        int start = "GETFILE".length();
        int cmd = data[start] & 0xff;
        int filenameSize = data[start + 1] & 0xff;

        String fileName = new String(data, start + 2, filenameSize);
        int status = data[start + 2 + filenameSize] & 0xff;
        int sendNum = LwParserUtils.bytesToint(new byte[]{data[start + 3 + filenameSize], data[start + 4 + filenameSize]});
        int size = LwParserUtils.bytesToint(new byte[]{data[start + 5 + filenameSize], data[start + 6 + filenameSize]});
        byte[] content = new byte[size];
        System.arraycopy(data, start + 7 + filenameSize, content, 0, size);

        // The check covers the frame from just after the tag, using the same getXor range
        // convention that syncFitFile uses when it builds the request.
        byte xor = LwParserUtils.getXor(data, "GETFILE".length(), data.length - 2);

        if (xor != data[data.length - 1]) {
            isXorSuccess = false;
            Timber.e("下载文件异或校验错误");
            // A corrupt chunk ends the whole sync rather than asking for that chunk again.
            syncEnd();
        } else if (!isPlainFileName(fileName)) {
            Timber.e("invalid fit file name: " + fileName);
            currentFitFile = null;
            syncEnd();
        } else {
            // Status 0 is a data chunk: it is appended and chunk sendNum + 1 is requested while
            // the file has not grown past the announced length.
            if (status == 0) {
                if (currentFitFile != null) {
                    long fileLength = writeFitFile(fileName, content, currentFitFile.fileLength);
                    Timber.i(fileName + "已加载=" + fileLength);
                    if (currentFitFile.fileLength >= fileLength) {
                        Timber.i("currentFitFile.fileLength =" + currentFitFile.fileLength + ",已加载=" + fileLength);
                        ((WatchBinder) mBinder).syncFitFile(cmd, fileName, sendNum + 1);
                    } else {
                        Timber.i("currentFitFile.fileLength =" + currentFitFile.fileLength + "加载异常");
                        // Once the file has grown past the announced length no more chunks are
                        // requested, and the sync is not ended here.
                        currentFitFile = null;
                    }
                } else {
                    Timber.e("currentFitFile = null!!!");
                }
            } else if (status == 1) {
                if (md5FitFile(fileName, content)) {
                    mFileList.add(LovewinApplication.EXTERNAL_STORAGE_PATH + fileName);
                }

                Timber.e("读取下一个Fit文件");

                if (filesIterator.hasNext()) {
                    currentFitFile = filesIterator.next();
                    ((WatchBinder) mBinder).syncFitFile(cmd, currentFitFile.fileName, 0);
                } else {

                    Timber.e("Fit文件下载完成");

                    // A copy is passed on because the next list request clears mFileList right
                    // after the handler call.
                    ArrayList<String> files = (ArrayList<String>) mFileList.clone();

                    if (cmd == 2) {
                        handleData.handleDailyFit(files);
                        ((WatchBinder) mBinder).syncFitFileSportList();
                    } else if (cmd == 3) {
                        handleData.handleSleepFile(files);
                        syncEnd();
                    } else if (cmd == 1) {
                        handleData.handleRunFit(files);
                        if (((WatchBinder) mBinder).mIsSupportSleep) {
                            ((WatchBinder) mBinder).syncFitFileSleepList();
                        } else {
                            syncEnd();
                        }
                    }
                }
            }
        }

        return isXorSuccess;
    }

    // File.getName drops every directory part, so only a bare name equals itself: a.fit passes,
    // while dir/a.fit, ../x, an empty name, . and .. fail.
    private static boolean isPlainFileName(String name) {
        return !TextUtils.isEmpty(name) && name.equals(new File(name).getName())
                && !".".equals(name) && !"..".equals(name);
    }

    // Clears the shared syncing flag and posts SYNC_END so listeners on EventBus know the chain
    // has finished or stopped.
    private void syncEnd() {
        LwBleState.mIsSyncing = false;
        WearableEvent wearableEvent = new WearableEvent(WearableEvent.SyncState.SYNC_END);
        wearableEvent.setMessage(getString(R.string.sync_end));
        EventBus.getDefault().post(wearableEvent);
    }

    // Compares the digest of the stored file with the MD5 bytes sent by the watch; a mismatch
    // deletes the file, so the next list request finds it missing and downloads it again.
    private boolean md5FitFile(String fileName, byte[] content) {
        String path = LovewinApplication.EXTERNAL_STORAGE_PATH + fileName;

        File md5File = new File(path);
        if (!md5File.exists()) {
            Timber.e(path + "->Md5 校验文件不存在");
            return false;
        }

        byte[] md5 = LwParserUtils.getFileMD5(md5File);

        boolean isSuccess = LwParserUtils.bytesEqual(md5, content);

        if (!isSuccess) {
            Timber.e(path + "->Md5文件校验失败，删除文件，本地文件MD5：" + LwParserUtils.parse(md5) + ",设备文件MD5：" + LwParserUtils.parse(content));
            md5File.delete();
            return false;
        } else {
            Timber.e(path + "->Md5文件校验成功");
            return true;
        }

    }

    // Appends one chunk and returns the file's new length; a leftover file already longer than
    // expected is deleted first, e.g. expected 4096 and found 5000 gives a fresh file holding only
    // this chunk.
    private long writeFitFile(String fileName, byte[] content, long fileLength) {
        String path = LovewinApplication.EXTERNAL_STORAGE_PATH + fileName;
        File file = new File(path);

        BufferedOutputStream out = null;
        try {
            if (file.exists()) {
                if (file.length() > fileLength) {
                    file.delete();
                }
            }

            out = new BufferedOutputStream(new FileOutputStream(path, true));
            out.write(content);
        } catch (Exception e) {
            Timber.e("Write Fit File Failed, e: " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Timber.e("Write Fit File Failed, e: " + e.getMessage());
                }
            }
        }
        return file.length();
    }

    // Reply frame: the 8-character GETFILER tag, the name length, the name, status, a 2-byte
    // index, a 2-byte length, a result byte and an XOR byte, i.e. 16 bytes plus the name; a
    // 5-character name gives 21 bytes.
    byte[] handleFitFileAck(byte fileNameSize, String fileName, byte status, int index, int length, byte result) {

        String head = "GETFILER";

        byte[] getFilerAck = new byte[head.length() + 8 + fileName.length()];

        System.arraycopy(head.getBytes(), 0, getFilerAck, 0, head.length());    //head
        getFilerAck[head.length()] = fileNameSize;
        System.arraycopy(fileName.getBytes(), 0, getFilerAck, head.length() + 1, fileName.length());
        getFilerAck[head.length() + 1 + fileName.length()] = status;

        byte[] sendNum = LwParserUtils.intTobytes(index);
        getFilerAck[head.length() + 2 + fileName.length()] = sendNum[0];
        getFilerAck[head.length() + 3 + fileName.length()] = sendNum[1];

        byte[] ackSendSizes = LwParserUtils.intTobytes(length);
        getFilerAck[head.length() + 4 + fileName.length()] = ackSendSizes[0];
        getFilerAck[head.length() + 5 + fileName.length()] = ackSendSizes[1];

        getFilerAck[head.length() + 6 + fileName.length()] = result;
        getFilerAck[getFilerAck.length - 1] = LwParserUtils.getXor(getFilerAck, "GETFILER".length(), head.length() + 6 + fileName.length());

        return getFilerAck;
    }

    // Bytes 10 and 11 give the JSON length and the JSON starts at byte 12; keys are file names and
    // values are lengths as strings. Files already on disk with the right length are skipped and
    // wrong-length copies are deleted, so only new or changed files are returned.
    Iterator<FitFileInfo> handleFitCallback(byte[] data) {
        ArrayList<FitFileInfo> fileLists = new ArrayList<>();
        try {
            byte[] dst = {data[10], data[11]};
            int size = LwParserUtils.bytesToint(dst);

            if (size != 0) {
                byte[] messages = new byte[size];

                System.arraycopy(data, 12, messages, 0, size);

                String messageStr = new String(messages);

                Log.i(TAG, "handleDailyFitCallback:" + messageStr);

                // Removes a comma right after the opening brace, so a list that starts with a
                // separator still parses as JSON.
                messageStr = messageStr.replace("{,", "{");

                File dailyListFile = new File(LovewinApplication.EXTERNAL_STORAGE_PATH);
                // mkdir creates only the last directory level of the storage path.
                if (!dailyListFile.exists()) {
                    dailyListFile.mkdir();
                }

                //获取到需要获取的文件列表 以及文件大小  然后打开文件判断文件大小是否一致
                JSONObject fitJson = new JSONObject(messageStr);

                //获取 fit json
                Iterator<String> it = fitJson.keys();

                while (it.hasNext()) {
                    String key = it.next();
                    if (!isPlainFileName(key)) {
                        Log.e(TAG, "invalid fit file name: " + key);
                        continue;
                    }
                    Long length = Long.valueOf(fitJson.getString(key));
                    File fitFile = new File(LovewinApplication.EXTERNAL_STORAGE_PATH + key);
                    if (fitFile.exists()) {
                        if (fitFile.length() == length) {
                            continue;
                        } else {
                            fitFile.delete();
                        }
                    }

                    FitFileInfo fitFileInfo = new FitFileInfo();
                    fitFileInfo.fileName = key;
                    fitFileInfo.fileLength = length;
                    fileLists.add(fitFileInfo);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return fileLists.iterator();
    }

    // Path of the file the upload thread streams; set by sendOTAVersion for firmware or by a
    // finished assistance-data download.
    String fileName;

    // STEPINFO has 8 characters, so the JSON length is at index 8 and the JSON follows from index
    // 9; steps, calorie and distance arrive as strings.
    void handleStepsCallback(byte[] data) {
        int size = data[8] & 0xff;
        byte[] messages = new byte[size];
        System.arraycopy(data, 9, messages, 0, size);

        String messageStr = new String(messages);

        Log.i(TAG, "handleStepsCallback:" + messageStr);

        //{"step":"2498","calorie":"88.9","distance":"1.897","cdate":"2017-10-13 15:12:19"}
        S11StepInfo stepsinfo = new Gson().fromJson(messageStr, S11StepInfo.class);

        DeviceStepsInfo deviceStepsInfo = new DeviceStepsInfo();

        try {
            // Calories are kept in tenths and distance in ten-thousandths, e.g. calorie 88.9
            // becomes 889 and distance 1.897 becomes 18970; if either is not a number, both are
            // set to 0.
            deviceStepsInfo.calorie = (int) Math.round(Float.valueOf(stepsinfo.getCalorie()) * 10.0);
            deviceStepsInfo.distance = (int) Math.round(Float.valueOf(stepsinfo.getDistance()) * 10000);
        } catch (NumberFormatException e) {
            deviceStepsInfo.calorie = 0;
            deviceStepsInfo.distance = 0;
        }

        deviceStepsInfo.steps = Integer.valueOf(stepsinfo.getStep());
        deviceStepsInfo.date = DateTimeUtils.getCurrentDate();

        handleData.handleTotalSteps(deviceStepsInfo);
    }


    // DEVICEINFO has 10 characters, so the JSON length is at index 10 and the JSON starts at 11;
    // version and model become the CommonInfo posted to listeners.
    void handleDeviceInfoCallback(byte[] data) {
        int size = data[10] & 0xff;
        byte[] messages = new byte[size];
        System.arraycopy(data, 11, messages, 0, size);
        String messageStr = new String(messages);
        Log.i(TAG, "handleDeviceInfoCallback:" + messageStr);

        DeviceInfo deviceInfo = DeviceInfo.jsonToObj(messageStr);

        WearableEvent wearableEvent = new WearableEvent(WearableEvent.SyncState.SYNC_COMMON_INFO);

        wearableEvent.setMessage(getString(R.string.sync_steps));

        CommonInfo commonInfo = new CommonInfo();
        commonInfo.firmwareVersion = deviceInfo.version;
        commonInfo.chipType = deviceInfo.model;
        // An empty name or the literal text null falls back to the name stored at service
        // discovery.
        if (!TextUtils.isEmpty(mBluetoothDevice.getName()) && !"null".equals(mBluetoothDevice.getName())) {
            commonInfo.deviceName = mBluetoothDevice.getName();
        } else {
            commonInfo.deviceName = LovewinApplication.getConfiguration().getPairedDevice(this);
        }
        commonInfo.address = getDeviceAddress();

        wearableEvent.setData(commonInfo);

        EventBus.getDefault().post(wearableEvent);
    }

    // Firmware replies start with RFFWS, and need at least 14 bytes so handleUploadCallback can
    // read up to offset 12.
    boolean isOTACallback(byte[] data) {
        return !(data == null || data.length < 14) && "RFFWS,".equals(new String(data, 0, 6));
    }

    // Upload replies start with one of two 11-character tags and are read from offset 11 by
    // handleUploadCallback.
    boolean isUbxCallback(byte[] data) {
        return !(data == null || data.length < 14) && ("ASSISTNOWOF".equals(new String(data, 0, 11)) || "ASSISTNOWON".equals(new String(data, 0, 11)));
    }

    // Only a frame of exactly 14 bytes matching the full request tag counts as a request.
    boolean isUbxOfflineCallback(byte[] data) {
        return !(data == null || data.length != 14) && "ASSISTNOWOFREQ".equals(new String(data, 0, 14));
    }

    boolean isUbxOnlineCallback(byte[] data) {
        return !(data == null || data.length != 14) && "ASSISTNOWONREQ".equals(new String(data, 0, 14));
    }

    // Downloads assistance data into the shared Download directory; online mode puts the phone's
    // position into the URL, and without a location it sends zeros with accuracy 999999.
    public void downLoadUbxFile(LocationInfo locationInfo, boolean isOffLine) {
        String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getPath() + "/Download/ubx/";
        String fileName = "ubxfile.ubx";
        double lat = 0;
        double lon = 0;
        double alt = 0;
        double paac = 999999;
        if (locationInfo != null) {
            lat = locationInfo.getLatitude();
            lon = locationInfo.getLongitude();
            alt = locationInfo.getAltitude();
            paac = locationInfo.getAccuracy();
        }
        String ubxOnLine = "http://online-live1.services.u-blox.com/GetOnlineData.ashx?token=YOUR_UBLOX_TOKEN;gnss=gps,bds;datatype=eph,alm;lat=" + lat + ";lon=" + lon + ";alt=" + alt + ";pacc=" + paac;
        String url;
        if (isOffLine) {
            url = ubxOffline;
        } else {
            url = ubxOnLine;
        }
        DownloadUtil.getInstance().download(url, DOWNLOAD_PATH, fileName, "", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {
                // The upload thread started by a later type 0 reply in handleUploadCallback reads
                // this path.
                WatchS29Service.this.fileName = path;
                Log.d(TAG, " onDownloadSuccess ,file path is:" + path);

                File file = new File(path);
                String fileMd5 = LwParserUtils.getFileMD5Str(file);
                if (!TextUtils.isEmpty(fileMd5)) {
                    // The digest is sent only while the upload flag is still set, so a disconnect
                    // during the download stops the exchange there.
                    if (uploadUbxFlag != null) {
                        if (mBleManager != null) {
                            UbxInfo ubxInfo = new UbxInfo(fileMd5);
                            mBleManager.sendOTA(ubxInfo.toSendData(uploadUbxFlag.isOnLine));
                        }
                    }
                }
            }

            @Override
            public void onDownloading(int progress) {
                Log.i(TAG, "onDownloading percent :" + progress + "%");
            }

            @Override
            public void onDownloadFailed() {
                Log.e(TAG, " onDownloadFailed !!!!! ");
            }
        });


    }

    // The type byte sits at the offset (6 after RFFWS, 11 after the assistance tags) and the
    // status 3 bytes later; type 0 also carries a 24-bit resume address, e.g. firmware replies
    // read the address from bytes 10 to 12.
    void handleUploadCallback(boolean isOta, byte[] data) {

        // A firmware reply while the assistance flag is set stops any running transfer and clears
        // the flag, so later chunks are framed as firmware.
        if (isOta && uploadUbxFlag != null) {
            if (otaUpgradeThread != null) {
                otaUpgradeThread.isOTAUpgrade = false;
                otaUpgradeThread.isNextOtaPackage = false;
                otaUpgradeThread = null;
            }
            if (uploadUbxFlag != null) {
                uploadUbxFlag = null;
            }
        }

        int nOffset;
        if (isOta)
            nOffset = 6;
        else
            nOffset = 11;

        int type = data[nOffset];

        byte status = data[nOffset + 3];

        // Type 0 starts streaming from the address the watch asks for, which lets a broken
        // transfer resume.
        if (type == 0) {

            byte[] addr = new byte[]{data[nOffset + 4], data[nOffset + 5], data[nOffset + 6]};
            int startAddr = LwParserUtils.bytesTo24int(addr);

            Timber.i("handleOTACallback breakPoint:" + startAddr);

            //已在传输中则不重复启动
            if (otaUpgradeThread != null && otaUpgradeThread.isOTAUpgrade) {
                Timber.e("sendOTAVersion failed !  already started!!");
            } else {

                // The thread posts its chunks to handler, which frames them and sends them over
                // the OTA characteristic.
                otaUpgradeThread = new OtaUpgradeThread(fileName, startAddr, handler);
                otaUpgradeThread.start();
                startTime = System.currentTimeMillis();
            }

        } else if (type == 1) {
            if (otaUpgradeThread != null) {
                if (status == 0) {
                    otaUpgradeThread.isNextOtaPackage = true;
                    otaUpgradeThread.postProgress();
                } else if (status == 1) {
                    otaUpgradeThread.isReSendData = true;
                } else {
                    if (otaUpgradeThread != null) {
                        otaUpgradeThread.isOTAUpgrade = false;
                        otaUpgradeThread.isNextOtaPackage = false;
                        Timber.e("无效的固件包");
                        LwBleManager.mConnectionState = LwBleState.STATE_OTA_FAILED;
                        otaUpgradeThread.postSendResult(false);
                        otaUpgradeThread = null;

                    }
                }
            }
        } else if (type == 2) {
            if (otaUpgradeThread != null) {
                if (status == 0) {
                    Timber.i("MD5 check success,send file success!");
                    LwBleManager.mConnectionState = LwBleState.STATE_OTA_UPGRADE_FINISHED;
                    otaUpgradeThread.postSendResult(true);
                } else if (status == 1) {
                    Timber.e("MD5 check failed ,send file failed!");
                    LwBleManager.mConnectionState = LwBleState.STATE_OTA_FAILED;
                    otaUpgradeThread.postSendResult(false);
                }

                if (otaUpgradeThread != null) {
                    otaUpgradeThread.isOTAUpgrade = false;
                    otaUpgradeThread.isNextOtaPackage = false;
                    otaUpgradeThread = null;
                    if (uploadUbxFlag != null) {
                        uploadUbxFlag = null;
                    }

                }
            }
        }
    }


    // A new connection resets the retry counter, abandons any transfer, silences find-phone
    // alerts, updates the foreground notification and, through stopGPS, saves any recorded track.
    @Override
    public void onDeviceConnected(BluetoothDevice device) {
        super.onDeviceConnected(device);
        failedTimes = 0;

        if (otaUpgradeThread != null) {
            otaUpgradeThread.isOTAUpgrade = false;
            otaUpgradeThread = null;

            if (uploadUbxFlag != null) {
                uploadUbxFlag = null;
            }
        }
        onAlarmStopped(device);
        stopViberate();
        String message = getString(R.string.connected);
        ((WatchBinder) mBinder).setForceground(AcMain.class, message);
        stopGPS();
    }

    @Override
    public void onDeviceConnecting(BluetoothDevice device) {
        super.onDeviceConnecting(device);

        // An assistance request from an earlier connection is dropped so its download result is
        // not sent on the new link.
        if (uploadUbxFlag != null) {
            uploadUbxFlag = null;
        }

        String message = getString(R.string.connecting);
        ((WatchBinder) mBinder).setForceground(AcMain.class, message);
    }

    @Override
    public void onDeviceDisconnected(BluetoothDevice device) {
        // The transfer and GPS are stopped before the base class handles the disconnect.
        if (otaUpgradeThread != null) {
            otaUpgradeThread.isOTAUpgrade = false;
            otaUpgradeThread = null;
            if (uploadUbxFlag != null) {
                uploadUbxFlag = null;
            }
        }
        stopGPS();
        super.onDeviceDisconnected(device);
    }

    @Override
    public void onLinklossOccur(BluetoothDevice device) {
        // Same cleanup as a normal disconnect.
        if (otaUpgradeThread != null) {
            otaUpgradeThread.isOTAUpgrade = false;
            otaUpgradeThread = null;
            if (uploadUbxFlag != null) {
                uploadUbxFlag = null;
            }
        }
        stopGPS();
        super.onLinklossOccur(device);
    }


    @Override
    public void onServicesDiscovered(BluetoothDevice device, boolean optionalServicesFound) {
        super.onServicesDiscovered(device, optionalServicesFound);

        // Name and address are stored for reconnecting and as the device-name fallback in
        // handleDeviceInfoCallback.
        if (!TextUtils.isEmpty(device.getName())) {
            LovewinApplication.getConfiguration().setPairedDevice(this, device.getName());
        }

        if (!TextUtils.isEmpty(device.getAddress())) {
            LovewinApplication.getConfiguration().setPairedAddress(this, device.getAddress());
        }

        LovewinApplication.getConfiguration().setIsPaired(this, true);
    }


    // stopGPS must run before handleData is set to null because saveLocation hands the track to
    // it; clearing isAlive ends the heartbeat thread.
    @Override
    public void onDestroy() {
        if (otaUpgradeThread != null) {
            otaUpgradeThread.isOTAUpgrade = false;
            otaUpgradeThread = null;
            if (uploadUbxFlag != null) {
                uploadUbxFlag = null;
            }

        }
        onAlarmStopped(null);
        stopViberate();
        mBleManager.disconnect();
        EventBus.getDefault().unregister(this);
        isAlive = false;
        stopGPS();

        if (handleData != null)
            handleData.stopUpLoadGPS(this);

        handleData = null;

        stopForeground(true);
        super.onDestroy();
    }

    @Override
    protected void onBluetoothEnabled() {
        Timber.e("----> onBluetoothEnabled ");
        if (blueStateListener != null) {
            blueStateListener.stateOn();
        }
    }

    // Number of reconnect attempts in the current cycle of three.
    int failedTimes = 0;


    // Retries after 2 s twice and after 10 s on the third attempt, then starts over, giving delays
    // of 2, 2, 10, 2, 2, 10 s; a running transfer is reported failed and dropped.
    @Override
    public void onDeviceDisconnectedRestart(BluetoothDevice device) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            Log.i(TAG, "LwBleProfileService.STATE_RECONNECT ..");
            if (failedTimes != 3) {
                failedTimes++;
            }
            handler.postDelayed(() -> connect(device), failedTimes == 3 ? 10000 : 2000);
            if (failedTimes == 3) {
                failedTimes = 0;
            }

            String message = getString(R.string.connecting);
            ((WatchBinder) mBinder).setForceground(AcMain.class, message);
            LwBleManager.mConnectionState = LwBleState.STATE_OTA_FAILED;
            if (otaUpgradeThread != null) {
                otaUpgradeThread.postSendResult(false);
                otaUpgradeThread.isOTAUpgrade = false;
                otaUpgradeThread.isNextOtaPackage = false;
                otaUpgradeThread = null;
                if (uploadUbxFlag != null) {
                    uploadUbxFlag = null;
                }
            }
        }
        super.onDeviceDisconnectedRestart(device);
    }



    // Shows Bluetooth off in the foreground notification after the base handling.
    @Override
    protected void onBluetoothDisabled() {
        super.onBluetoothDisabled();
        String message = getString(R.string.bluetooth_off);
        ((WatchBinder) mBinder).setForceground(AcMain.class, message);
    }


    /*********************************************************************************************************************
     * alarm clock
     *********************************************************************************************************************/
    private Ringtone mRingtoneAlarm;
    private Vibrator mViberateAlarm;
    private Boolean mIsMute = false;

    // Uses the default ringtone; context must already be set by onCreate.
    private void initializeAlarm() {
        Uri alarmUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
        mRingtoneAlarm = RingtoneManager.getRingtone(this, alarmUri);
        mViberateAlarm = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    // Repeats the pattern from index 0 until stopViberate cancels it.
    private void playViberate() {
        if (mViberateAlarm != null) {
            long[] pattern = {100, 400, 100, 400}; // stop - start - stop - start
            mViberateAlarm.vibrate(pattern, 0);
        }
    }

    private void stopViberate() {
        if (mViberateAlarm != null) {
            mViberateAlarm.cancel();
        }
    }

    // Removes the scheduled stop first so it cannot fire against a later alarm.
    public void onAlarmStopped(BluetoothDevice device) {
        handler.removeCallbacks(stopRingRun);
        if (mRingtoneAlarm != null) {
            mRingtoneAlarm.stop();
        }
    }

    // Re-arming the 15 s stop each time means a repeated trigger rings for 15 s after the last
    // one.
    public void onAlarmTriggered(BluetoothDevice device) {
        if (mRingtoneAlarm != null) {
            mRingtoneAlarm.play();
        }
        handler.removeCallbacks(stopRingRun);
        handler.postDelayed(stopRingRun, 15000);
    }


    // Resets the manager after any reported error, after the base handling.
    @Override
    public void onError(BluetoothDevice device, String message, int errorCode) {
        super.onError(device, message, errorCode);
        mBleManager.reset();
    }


    /// for notification
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationPost(NotificationEvent notificationEvent) {
        // Action 1 forwards a posted notification when it has ticker text; action 2 asks the watch
        // to remove it by id.
        if (notificationEvent.action == 1) {
            if (!TextUtils.isEmpty(notificationEvent.tickerText)) {
                ((WatchBinder) mBinder).syncNotification(notificationEvent.arriveTime, notificationEvent.packageName, notificationEvent.notifTitle, notificationEvent.tickerText, notificationEvent.notifId, notificationEvent.type);
            }
        } else if (notificationEvent.action == 2) {
            ((WatchBinder) mBinder).removeNotification(notificationEvent.notifId);
        }
    }

    // getITelephony is not a public API, so it is reached by reflection; any failure, including a
    // missing method, is only logged.
    private void endCall() {
        TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        Class<TelephonyManager> telephonyClass = TelephonyManager.class;
        try {
            Method getITelephonyMethod = telephonyClass.getDeclaredMethod("getITelephony", (Class[]) null);
            getITelephonyMethod.setAccessible(true);
            Log.e(TAG, "End call.");
            ITelephony iTelephony = (ITelephony) getITelephonyMethod.invoke(telMgr, (Object[]) null);
            iTelephony.endCall();
        } catch (Exception | NoSuchMethodError e) {
            Log.e(TAG, "Fail to answer ring call.", e);
        }

    }


    // Stops location updates and stores the track if any points exist.
    private void stopGPS() {
        if (locationUtils != null) {
            locationUtils.unRegisterListener(this);
            locationUtils = null;
        }

        if (sportDetails != null) {
            saveLocation();
        }

    }

    // Resets all per-sport state first; points from an unsaved earlier session are discarded, not
    // stored.
    private void startGPSAndSend(SyncSportInfo.S29SportType s29SportType) {

        if (locationUtils != null) {
            locationUtils.unRegisterListener(this);
            locationUtils = null;
        }

        if (sportDetails != null) {
            sportDetails.clear();
            sportDetails = null;
        }
        locationTemp = null;
        recordIndex = 0;
        distance = 0;

        locationUtils = new LocationUtils();

        locationUtils.addLocationListener(this, new LocationUtils.ILocationListener() {
            @Override
            public void onSuccessLocation(Location location) {
                if (location != null) {
                    Log.i("LocationUtils1", "getTime" + location.getTime() + ",getLatitude" + location.getLatitude() + "," + location.getLongitude() + ",getAccuracy()" + location.getAccuracy() + ",getSpeed=" + location.getSpeed() + ",getBearing=" + location.getBearing());

                    addLocation(location, s29SportType);
                }


            }

            @Override
            public void onSuccessGetCity(String country) {
            }


            @Override
            public void onError() {
            }
        });

    }


    // The first fix only anchors distance and clears the step baseline; every later fix adds one
    // point, and distance grows only on the fifth fix since the last anchor, e.g. anchor and fifth
    // fix 800 units apart add 0.8.
    void addLocation(Location location, SyncSportInfo.S29SportType s29SportType) {
        recordIndex++;
        if (locationTemp == null) {
            locationTemp = location;
            startSportSteps = -1;

        } else {
            if (sportDetails == null) {
                sportDetails = new ArrayList<>();
            }
            SportDetail sportDetail = new SportDetail();
            sportDetail.setSport_type(SyncSportInfo.toSportType(s29SportType));
            sportDetail.setLatitude(location.getLatitude());
            sportDetail.setLongitude(location.getLongitude());

            if (recordIndex == 5) {
                distance += LocationUtils.getDistance(locationTemp.getLatitude(), locationTemp.getLongitude(), location.getLatitude(), location.getLongitude()) / 1000;
                recordIndex = 0;
                locationTemp = location;
            }

            sportDetail.setDistance(distance);

            // Converts m/s to km/h rounded to two decimals: 2.537 times 360 is 913.32, rounded to
            // 913, then divided by 100 gives 9.13.
            double speedSum = Math.round(location.getSpeed() * 3600 / 10.0f) / 100.0;

            sportDetail.setSpeed(speedSum);
            // Fix times are in milliseconds and are stored in seconds.
            sportDetail.setStart_time(location.getTime() / 1000);

            sportDetail.setCalorie(LovewinApplication.calCalorie(true, distance));
            sportDetail.setHeartrate(currentHeartrate);
            sportDetail.setSteps(currentSteps - startSportSteps);

            sportDetails.add(sportDetail);
        }

    }


    // Stores the track, overwrites gps_file.json with it as JSON and drops the list; with
    // handleData gone the points stay in memory.
    void saveLocation() {

        if (handleData != null) {
            handleData.handleSport(sportDetails);
            //write obj toJson
            String locatonJson;
            try {
                locatonJson = JSON.toJSONString(sportDetails);
                File file = new File(LovewinApplication.EXTERNAL_STORAGE_PATH + "/gps_file.json");
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(locatonJson.getBytes());
                fileOutputStream.close();
                Timber.i("write gps to file success!" + locatonJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sportDetails = null;
        }


    }


    /**
     * functions for activity
     */
    public class WatchBinder extends LocalBinder {

        /**
         * Feature flags set by enableFeatures; they gate the sleep, heart rate and sport requests
         * and whether the sport fit list continues to the sleep list.
         */
        private boolean mIsSupportGps;
        private boolean mIsSupportHeartrate;
        private boolean mIsSupportWeather;
        private boolean mIsSupportSleep;
        ///health
        private UseCase.UseCaseCallback setUserGoalCallback;
        private UseCase.UseCaseCallback setUserInfoCallback;
        ///sleep
        private UseCase.UseCaseCallback getSleepCallback;
        private UseCase.UseCaseCallback setSleepCallback;
        private UseCase.UseCaseCallback openHeartRateCallback;
        ///NoDisturb
        private UseCase.UseCaseCallback getNoDisturbCallback;
        private UseCase.UseCaseCallback setNoDisturbCallback;
        ///边框设置
        private UseCase.UseCaseCallback getMenuSettingsCallback;
        private UseCase.UseCaseCallback setMenuSettingsCallback;
        ///提醒服务
        private UseCase.UseCaseCallback getReminderSettingsCallback;
        private UseCase.UseCaseCallback setReminderSettingsCallback;

        private UseCase.UseCaseCallback getAlarmClockSettingsCallback;
        private UseCase.UseCaseCallback setAlarmClockSettingsCallback;
        private UseCase.UseCaseCallback getRaiseToWakeSettingsCallback;
        private UseCase.UseCaseCallback sendBundCallback;

        //language
        private UseCase.UseCaseCallback getSupportLanguagesCallback;

        private UseCase.UseCaseCallback getLanguageCallback;
        private UseCase.UseCaseCallback setLanguageCallback;

        /**
         * Becomes true when a BONDCNF reply arrives and is never reset here.
         */
        boolean mIsSupportBund = false;

        public void enableFeatures(boolean isSleepSupport, boolean isHeartRateSupport, boolean isGpsSupport, boolean isWeatherSupport) {
            Timber.e("enableFeatures--------------------isSleep=" + isSleepSupport);
            this.mIsSupportSleep = isSleepSupport;
            this.mIsSupportHeartrate = isHeartRateSupport;
            this.mIsSupportGps = isGpsSupport;
            this.mIsSupportWeather = isWeatherSupport;
        }

        /**
         * set blueStateListener
         *
         * @param blueStateListener BlueStateListener
         */
        public void setBlueStateListener(BlueStateListener blueStateListener) {
            WatchS29Service.this.blueStateListener = blueStateListener;
        }

        /**
         * 同步设备信息
         */
        public boolean syncDeviceInfo(boolean isSyncAll) {
            // isSyncAll is stored first because the DEVICEINFO reply reads it to decide whether to
            // continue with steps.
            WatchS29Service.this.isSyncAll = isSyncAll;
            Timber.e("syncDeviceInfo--------------------");
            return mBleManager.sendGet("DEVICEINFO".getBytes());
        }

        public boolean synacSteps() {
            return WatchS29Service.this.mBleManager.sendGet("STEPINFO".getBytes());
        }

        /**
         * Starts the fit chain with the daily list; clearing mFileList keeps paths from an earlier
         * list out of this one.
         */
        public boolean syncFitFileDailyList() {
            //发送获取设备文件命令
            mFileList.clear();
            return mBleManager.sendGet("DAILYLIST".getBytes());
        }

        public boolean syncFitFileSportList() {
            //发送获取设备文件命令
            mFileList.clear();
            return mBleManager.sendGet("SPORTLIST".getBytes());
        }

        public boolean syncSportInfo() {
            // The parser is created before the request so that the reply frames are not ignored by
            // handleS29Sport.
            syncSportInfo = new SyncSportInfo();
            return mBleManager.sendGet(syncSportInfo.toSend());

        }

        /**
         * Builds GETFILE, cmd, name length, name, a 2-byte chunk index and an XOR byte, i.e. the
         * name plus 12 bytes, e.g. 17 bytes for a.fit; an empty name sends nothing and returns
         * false.
         */
        public boolean syncFitFile(int cmd, String filename, int index) {
            boolean isSucess = false;
            if (!TextUtils.isEmpty(filename)) {
                String head = "GETFILE";

                byte[] cmds = head.getBytes();

                byte[] indexArrary = LwParserUtils.intTobytes(index);

                byte[] send = new byte[cmds.length + filename.length() + indexArrary.length + 3];

                System.arraycopy(cmds, 0, send, 0, cmds.length);

                send[cmds.length] = (byte) cmd;

                send[cmds.length + 1] = (byte) filename.length();

                System.arraycopy(filename.getBytes(), 0, send, cmds.length + 2, filename.length());

                send[send.length - 3] = indexArrary[0];

                send[send.length - 2] = indexArrary[1];

                send[send.length - 1] = LwParserUtils.getXor(send, "GETFILE".length(), send.length - 2);

                isSucess = mBleManager.sendGet(send);
            }

            return isSucess;
        }

        public boolean syncFitFileSleepList() {
            mFileList.clear();
            return mBleManager.sendGet("SLEEPLIST".getBytes());
        }

        public void syncHealth() {
            mBleManager.sendGet("GET,2".getBytes());
        }

        public void syncSleep() {
            if (mIsSupportSleep) {
                mBleManager.sendGet("GET,3".getBytes());
            }
        }

        /**
         * Downloads only while a watch request has set the flag; offline data is chosen when the
         * flag is not online.
         */
        public void sendUbx(LocationInfo locationInfo) {
            if (uploadUbxFlag != null && uploadUbxFlag.isNeedUpload) {
                downLoadUbxFile(locationInfo, !uploadUbxFlag.isOnLine);
            }
        }

        public void getUserInfo() {
            mBleManager.sendGet("PS,GET".getBytes());
        }

        public void syncHeartrate() {
            if (mIsSupportHeartrate) {
                mBleManager.sendGet("GET,4".getBytes());
            }
        }

        public void restartConnect() {
            mBleManager.disconnect();
        }

        public void syncSport() {
            if (mIsSupportGps) {
                mBleManager.sendGet("GET,5".getBytes());
            }
        }

        public void stopAlert() {
            onAlarmStopped(null);
            stopViberate();
        }

        public void getLanguage(UseCase.UseCaseCallback<WatchLanguage> callback) {
            this.getLanguageCallback = callback;
            mBleManager.sendSetting(new GetSettingInfo((byte) 0x16).toSendData());

        }


        public void getSupportLanguages(UseCase.UseCaseCallback<List<WatchLanguage>> callback) {
            this.getSupportLanguagesCallback = callback;
            mBleManager.sendGet("LANGUAGELIST".getBytes());
        }


        public void setLanguage(WatchLanguage language, UseCase.UseCaseCallback<Boolean> callback) {
            this.setLanguageCallback = callback;
            mBleManager.sendSetting(new SettingInfo((byte) 0x16, new byte[]{(byte) language.ordinal()}).toSendData());
        }

        /**
         * Frame is INCOMINGCALL, the action byte (0 ringing, 1 answered or ended) and the caller
         * as UTF-8 text.
         */
        public void inCommingCall(String caller, byte action) {
            final String head = "INCOMINGCALL";
            byte[] messageByte = caller.getBytes(Charset.forName("UTF-8"));
            Timber.i("inCommingCall:" + caller + ",length=" + messageByte.length);

            byte[] send = new byte[head.length() + 1 + messageByte.length];

            System.arraycopy(head.getBytes(), 0, send, 0, head.length());    //head
            send[head.length()] = action;                                       //cmd
            System.arraycopy(messageByte, 0, send, head.length() + 1, messageByte.length);
            mBleManager.sendPush(send);
        }

        /**
         * 设置用户信息
         */
        public void setUserInfo(User user, UseCase.UseCaseCallback callback) {
            // Two writes in order: the goal (setting 2) goes first, and only its success sends the
            // user info (setting 1), whose acknowledgement reaches the caller; a goal failure is
            // reported to the caller as an error.
            TargetInfo targetInfo = new TargetInfo();
            targetInfo.setStep(user.getGoal());
            SendUserInfo sendUserInfo = new SendUserInfo(user.getUsername(), user.getGender(), "19910101", user.getWeight(), user.getHeight(), 0);

            ///config user goal
            this.setUserInfoCallback = callback;
            setUserGoalCallback = new UseCase.UseCaseCallback() {
                @Override
                public void onSuccess(Object response) {

                    ///config UseInfo
                    mBleManager.sendSetting(new SettingInfo((byte) 0x01, sendUserInfo.toJson().getBytes()).toSendData());
                }

                @Override
                public void onError() {
                    if (setUserInfoCallback != null) {
                        setUserInfoCallback.onError();
                    }
                }
            };
            mBleManager.sendSetting(new SettingInfo((byte) 0x02, targetInfo.toByte()).toSendData());

        }

        /**
         * 获取设备睡眠设置（睡眠时间段）
         */
        public void getSleepSettings(UseCase.UseCaseCallback<SleepSettingsInfo> callback) {
            this.getSleepCallback = callback;

            mBleManager.sendSetting(new GetSettingInfo((byte) 0x04).toSendData());
        }

        /**
         * 打开心率
         */
        public void openHeartRate(boolean heartrateSwitch, UseCase.UseCaseCallback callback) {
            // Setting 0x18 is acknowledged as id 24 in handleSettingAck.
            this.openHeartRateCallback = callback;
            mBleManager.sendSetting(new SettingInfo((byte) 0x18, new byte[]{(byte) (heartrateSwitch ? 1 : 0)}).toSendData());
        }


        /**
         * 设置设备睡眠设置（睡眠时间段）
         *
         * @param mSwitch   开关状态
         * @param startTime 起始时间
         * @param endTime   结束时间
         */
        public void setSleepSettings(boolean mSwitch, int startTime, int endTime, UseCase.UseCaseCallback callback) {
            // The switch byte is inverted on the wire, 0 when on and 1 when off, followed by start
            // and end as 2-byte values.
            this.setSleepCallback = callback;
            byte[] send = new byte[5];
            send[0] = mSwitch ? (byte) 0 : (byte) 1;
            byte[] sendStartTime = LwParserUtils.intTobytes(startTime);
            byte[] sendEndTime = LwParserUtils.intTobytes(endTime);
            System.arraycopy(sendStartTime, 0, send, 1, 2);
            System.arraycopy(sendEndTime, 0, send, 3, 2);

            mBleManager.sendSetting(new SettingInfo((byte) 0x04, send).toSendData());
        }

        /**
         * 获取免打扰设置
         */
        public void getNoDisturbSettings(UseCase.UseCaseCallback<NoDisturbSettingsInfo> callback) {
            this.getNoDisturbCallback = callback;
            mBleManager.sendSetting(new GetSettingInfo((byte) 0x10).toSendData());
        }

        /**
         * 设置免打扰设置
         *
         * @param mSwitch   开关状态
         * @param startTime 起始时间
         * @param endTime   结束时间
         */
        public void setNoDisturbSettings(boolean mSwitch, int startTime, int endTime, UseCase.UseCaseCallback callback) {
            // Same inverted switch and 5-byte layout as setSleepSettings, under setting 0x10.
            this.setNoDisturbCallback = callback;
            byte[] send = new byte[5];
            send[0] = mSwitch ? (byte) 0 : (byte) 1;
            byte[] sendStartTime = LwParserUtils.intTobytes(startTime);
            byte[] sendEndTime = LwParserUtils.intTobytes(endTime);
            System.arraycopy(sendStartTime, 0, send, 1, 2);
            System.arraycopy(sendEndTime, 0, send, 3, 2);

            mBleManager.sendSetting(new SettingInfo((byte) 0x10, send).toSendData());
        }

        /**
         * 获取边框设置
         */
        public void getMenuSettings(UseCase.UseCaseCallback<List<Column>> callback) {
            this.getMenuSettingsCallback = callback;
            mBleManager.sendSetting(new GetSettingInfo((byte) 0x0E).toSendData());
        }

        /**
         * 设置边框设置
         */
        public void setMenuSettings(List<Column> menuSettings, UseCase.UseCaseCallback callback) {
            // Count byte followed by one id byte per column, the same layout handleReciveSettings
            // reads back.
            this.setMenuSettingsCallback = callback;
            byte[] send = new byte[menuSettings.size() + 1];
            send[0] = (byte) menuSettings.size();

            for (int i = 0; i < menuSettings.size(); i++) {
                send[i + 1] = (byte) menuSettings.get(i).id;
            }

            mBleManager.sendSetting(new SettingInfo((byte) 0x0E, send).toSendData());
        }

        /**
         * 设置提醒设置
         */
        public void setReminderSettings(ReminderInfo alarmClockSettings, UseCase.UseCaseCallback callback) {
            // Mirrors the decoder: activeDays[0] sets 0x40 down to activeDays[6] setting 0x01,
            // e.g. days 0 and 6 give 0x41; this assumes activeDays has no more than 7 entries.
            this.setReminderSettingsCallback = callback;
            byte[] send = new byte[7];
            send[0] = (byte) alarmClockSettings.toggle;
            send[1] = (byte) alarmClockSettings.time;
            byte[] sendStartTime = LwParserUtils.intTobytes(alarmClockSettings.startTime);
            byte[] sendEndTime = LwParserUtils.intTobytes(alarmClockSettings.endTime);
            System.arraycopy(sendStartTime, 0, send, 2, 2);
            System.arraycopy(sendEndTime, 0, send, 4, 2);

            byte[] binarys = new byte[]{(byte) 0x40, (byte) 0x20, (byte) 0x10, (byte) 0x08, (byte) 0x04, (byte) 0x02, (byte) 0x01};
            byte sendDayAction = 0x00;
            for (int i = 0; i < alarmClockSettings.activeDays.length; i++) {
                if (alarmClockSettings.activeDays[i]) {
                    sendDayAction |= binarys[i];
                }
            }
            send[6] = sendDayAction;

            mBleManager.sendSetting(new SettingInfo((byte) 0x05, send).toSendData());
        }

        /**
         * 获取提醒设置
         */
        public void getReminderSettings(UseCase.UseCaseCallback<ReminderInfo> callback) {
            this.getReminderSettingsCallback = callback;
            mBleManager.sendSetting(new GetSettingInfo((byte) 0x05).toSendData());
        }

        /**
         * 获取闹钟设置
         */
        public void getAlarmClockSettings(UseCase.UseCaseCallback<List<AlarmClockInfo>> callback) {
            this.getAlarmClockSettingsCallback = callback;
            mBleManager.sendSetting(new GetSettingInfo((byte) 0x0c).toSendData());

        }

        /**
         * 设置闹钟设置
         */
        public void setAlarmClockSettings(AlarmClockInfo alarmClockSettings, UseCase.UseCaseCallback callback) {
            // Writes a single alarm as one 7-byte record in the read layout without the count
            // byte; the index byte selects which alarm is replaced.
            this.setAlarmClockSettingsCallback = callback;

            byte[] send = new byte[7];
            send[0] = (byte) alarmClockSettings.index;
            send[1] = (byte) alarmClockSettings.toggle;
            send[2] = (byte) alarmClockSettings.mode;

            byte[] sendTime = LwParserUtils.intTobytes(alarmClockSettings.time);
            System.arraycopy(sendTime, 0, send, 3, 2);
            send[5] = (byte) alarmClockSettings.repeat;
            byte[] binarys = new byte[]{(byte) 0x40, (byte) 0x20, (byte) 0x10, (byte) 0x08, (byte) 0x04, (byte) 0x02, (byte) 0x01};
            byte sendDayAction = 0x00;
            for (int i = 0; i < alarmClockSettings.activeDays.length; i++) {
                if (alarmClockSettings.activeDays[i]) {
                    sendDayAction |= binarys[i];
                }
            }
            send[6] = sendDayAction;

            mBleManager.sendSetting(new SettingInfo((byte) 0x0c, send).toSendData());
        }

        /**
         * 发送天气数据
         */
        public void setWeather(String content) {
            // Weather text goes as setting 0x0A, while pushWeather sends ready-made bytes on the
            // push characteristic.
            mBleManager.sendSetting(new SettingInfo((byte) 0x0A, content.getBytes()).toSendData());
        }

        public void pushWeather(byte[] content) {
            mBleManager.sendPush(content);
        }


        /**
         * 获取抬腕亮屏设置
         */
        public void getRaiseToWake(UseCase.UseCaseCallback<Boolean> callback) {
            this.getRaiseToWakeSettingsCallback = callback;
            mBleManager.sendSetting(new GetSettingInfo((byte) 0x08).toSendData());
        }

        /**
         * 设置抬腕亮屏设置
         *
         * @param toggle toggle
         */
        public void setRaiseToWake(boolean toggle) {
            mBleManager.sendSetting(new SettingInfo((byte) 0x08, new byte[]{(byte) (toggle ? 1 : 0)}).toSendData());
        }


        /**
         * If no BONDCNF reply has arrived within 2 s, a full device-info sync starts instead;
         * without a pin only the random id is sent.
         */
        public void sendBund(byte[] pinCode, UseCase.UseCaseCallback sendBundCallback) {
            handler.postDelayed(() -> {
                if (!mIsSupportBund) {
                    Timber.e("syncDeviceInfo");
                    syncDeviceInfo(true);
                }
            }, 2000);
            this.sendBundCallback = sendBundCallback;
            if (pinCode == null) {
                mBleManager.sendSetting(new BundInfo(LwParserUtils.randomUUID(WatchS29Service.this)).toSend());
            } else {
                mBleManager.sendSetting(new BundInfo(pinCode, LwParserUtils.randomUUID(WatchS29Service.this)).toSend());
            }

        }

        public void checkFirmwareVersion(int nType) {
        }

        public void disconnectByManual() {
        }

        public void gotoBackground() {
            LwBluetoothManager.getInstance().getWearableHelper().init(LovewinApplication.getContext());
        }

        /**
         * Toggles: a second call stops a running find.
         */
        public void findMe() {
            mBleManager.findMe(!mBleManager.isFinding());
        }

        public void toggleLinkLossAlert(boolean enable) {
            mBleManager.toggleLinkLossAlert(enable);
        }

        public boolean isFinding() {
            return mBleManager.isFinding();
        }

        /**
         * Stores one daily fit file given by the caller, outside the download chain.
         */
        public void handleDailyFit(String fileName) {
            ArrayList<String> dailyFileList = new ArrayList<>();
            dailyFileList.add(fileName);
            handleData.handleDailyFit(dailyFileList);
        }

        /**
         * Payload is the raw UTC offset in minutes as 2 bytes, e.g. 480 for UTC+8, plus the time
         * in seconds as 4 bytes; during daylight time the savings are added to the timestamp, not
         * to the offset.
         */
        public void syncTime() {

            TimeZone tz = TimeZone.getDefault();
            byte[] value = LwParserUtils.intTobytes(tz.getRawOffset() / 60000);
            byte[] values;
            if (tz.inDaylightTime(new Date(System.currentTimeMillis()))) {
                values = LwParserUtils.int32Tobytes((System.currentTimeMillis() + tz.getDSTSavings()) / 1000);
            } else {
                values = LwParserUtils.int32Tobytes(System.currentTimeMillis() / 1000);
            }

            byte[] sendValue = LwParserUtils.byteMerge(value, values);

            mBleManager.sendSetting(new SettingInfo((byte) 20, sendValue).toSendData());
        }


        /**
         * While an earlier notification is unanswered, the new one only clears the pending state
         * and is not sent. Two chat package names are rewritten to the names the watch expects,
         * and pkgType 1 maps to an SMS identifier.
         */
        public void syncNotification(long arriveTime, String packageName, String title, String tickerText, int id, int pkgType) {
            try {
                if (notificationInfo != null) {
                    notificationInfo = null;
                } else {
                    //// mqq:  "com.tencent.mqq"          WeChat:"com.tencent.xin"
                    if (packageName.equals("com.tencent.mobileqq")) {
                        packageName = "com.tencent.mqq";
                    } else if (packageName.equals("com.tencent.mm")) {
                        packageName = "com.tencent.xin";
                    } else if (pkgType == 1) {
                        packageName = "com.apple.MoileSMS";
                    }
                    notificationInfo = new NotificationInfo(id, title, tickerText, packageName);
                    mBleManager.sendPush(notificationInfo.toSend());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Frame is NOTIFICATION, a 2-byte length and two blocks: bytes 0x00 0x04 with the 4-byte
         * id, then three fixed bytes, giving a length of 9.
         */
        public void removeNotification(int id) {
            //数据块1
            byte[] data1Type = new byte[]{0x00, 0x04};
            byte[] data1Value = LwParserUtils.int32Tobytes(id);
            byte[] data1Result = LwParserUtils.byteMerge(data1Type, data1Value); ///数据块1完毕


            //数据块2
            byte[] data2 = new byte[]{0x06, 0x01, 0x02};
            ///数据块2完毕

            byte[] notiValue = LwParserUtils.byteMerge(data1Result, data2);

            byte[] notiLength = LwParserUtils.intTobytes(notiValue.length);

            byte[] notifiHead = "NOTIFICATION,".getBytes();

            byte[] groupValue = LwParserUtils.byteMerge(notifiHead, notiLength);
            groupValue = LwParserUtils.byteMerge(groupValue, notiValue);

            mBleManager.sendPush(groupValue);
        }

        /**
         * Sent as plain text, SETMUTE followed by the given value.
         */
        public void setMute(int isMute) {
            String value = "SETMUTE," + isMute;
            mBleManager.sendSetting(value.getBytes());
        }


        public void playAlarm() {
            onAlarmTriggered(null);
        }

        public void playViberate() {
            WatchS29Service.this.playViberate();
        }

        /**
         * Marks the transfer failed and stops the thread; the assistance flag is left as it is.
         */
        public void stopOTA() {
            LwBleManager.mConnectionState = LwBleState.STATE_OTA_FAILED;
            if (otaUpgradeThread != null) {
                otaUpgradeThread.isOTAUpgrade = false;
                otaUpgradeThread.isNextOtaPackage = false;
                otaUpgradeThread = null;
            }
        }

        /**
         * Stores the file path for the upload thread and announces the version; the watch's type 0
         * reply then starts streaming from the address it asks for.
         */
        public boolean sendOTAVersion(String file, String version) {
            fileName = file;
            UpgradeInfo upgradeInfo = new UpgradeInfo(version);
            mBleManager.sendOTA(upgradeInfo.toSendData());

            return true;
        }

        /**
         * Creates a low-importance channel on API 26 and above; foreground id 1 makes each call
         * replace the same notification, with the device name as title and a tap opening the given
         * activity.
         */
        public void setForceground(Class classpend, String message) {

            Notification.Builder ntdb = new Notification.Builder(context);

            // 描述点击之后的动作
            Intent notificationIntent = new Intent(context, classpend);

            PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                    notificationIntent, 0);

            String id = "channel_name_1";
            String name = "channel_name";

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                mChannel.enableVibration(false);
                notificationManager.createNotificationChannel(mChannel);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, id);

            Notification notification = builder.setContentTitle(getDeviceName()) // 设置通知栏标题
                    .setContentText(message) // 设置通知栏显示内容
                    .setDefaults(Notification.DEFAULT_LIGHTS)
                    .setTicker(getString(R.string.app_name))
                    .setWhen(System.currentTimeMillis())// 通知产生的时间，会在通知信息里显示
                    .setSmallIcon(R.drawable.ticker) // 设置通知小ICON
                    .setColor(Color.parseColor("#83f660")) // 设置通知颜色
                    .setLargeIcon(BitmapFactory
                            .decodeResource(context.getResources(), R.mipmap.logo))// 侧边ICON
                    .setContentIntent(contentIntent)// 传递内容
                    .build();

            startForeground(1, notification);

        }
    }


    // 延时停止铃声
    class StopRingRun implements Runnable {

        /**
         * Scheduled by onAlarmTriggered to stop the ringtone after 15 s.
         */
        @Override
        public void run() {
            onAlarmStopped(null);
        }
    }

    // One shared instance so that removeCallbacks can cancel a stop that is already scheduled.
    StopRingRun stopRingRun = new StopRingRun();


}
