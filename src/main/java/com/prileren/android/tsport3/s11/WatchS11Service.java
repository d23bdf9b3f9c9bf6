/*
 * Runs as a Bluetooth LE profile service for a watch: it turns binder calls into command frames
 * and turns frames from the watch back into callbacks, EventBus events and stored data. Each
 * WatchBinder request stores its callback in a field, then sends a frame; onDataReceived posts
 * every incoming frame onto the main-thread handler and dispatches it by characteristic and text
 * prefix to a parser that calls the stored callback. A full sync is a chain of replies: bond
 * confirmation, device info, steps, time, then the daily, sport and sleep file lists with their
 * file downloads, and finally SYNC,END. Firmware and GNSS assistance uploads share
 * otaUpgradeThread, fileName and handler, with uploadUbxFlag choosing the packet format.
 * Phone-state, notification and location listeners forward calls, notifications and GPS fixes to
 * the watch.
 */
package com.prileren.android.tsport3.s11;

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
import com.prileren.android.tsport3.data.entities.User;
import com.prileren.android.tsport3.domain.usecase.UseCase.UseCaseCallback;
import com.prileren.android.tsport3.newface.activity.AcMain;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.MusicControlActivity;
import com.prileren.android.tsport3.presentation.bluetoothmanager.BlueStateListener;
import com.prileren.android.tsport3.presentation.bluetoothmanager.IWearable;
import com.prileren.android.tsport3.presentation.bluetoothmanager.LwBluetoothManager;
import com.prileren.android.tsport3.presentation.event.DataChangedEvent;
import com.prileren.android.tsport3.presentation.model.AlarmClockInfo;
import com.prileren.android.tsport3.presentation.model.BundInfo;
import com.prileren.android.tsport3.presentation.model.Column;
import com.prileren.android.tsport3.presentation.model.FitFileInfo;
import com.prileren.android.tsport3.presentation.model.FitFileProgress;
import com.prileren.android.tsport3.presentation.model.GetSettingInfo;
import com.prileren.android.tsport3.presentation.model.GpsSendInfo;
import com.prileren.android.tsport3.presentation.model.LocationInfo;
import com.prileren.android.tsport3.presentation.model.NoDisturbSettingsInfo;
import com.prileren.android.tsport3.presentation.model.ReminderInfo;
import com.prileren.android.tsport3.presentation.model.SendUserInfo;
import com.prileren.android.tsport3.presentation.model.SettingInfo;
import com.prileren.android.tsport3.presentation.model.SleepSettingsInfo;
import com.prileren.android.tsport3.presentation.model.TargetInfo;
import com.prileren.android.tsport3.presentation.model.UploadUbxFlag;
import com.prileren.android.tsport3.presentation.model.WatchLanguage;
import com.prileren.android.tsport3.presentation.notification.NotificationCollectorService;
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

public class WatchS11Service extends LwBleProfileService
        implements WatchS11BleManagerCallbacks {
    private static final String TAG = "WatchS11Service";
    //收发指令广播
    public static final String BROADCAST_ALL_RESPONSE = "com.lovewin.android.bluetooth.BROADCAST_ALL_RESPONSE";
    public static final String EXTRA_RESPONSE = "com.lovewin.android.bluetooth.EXTRA_RESPONSE";
    public static final String EXTRA_BYTE_ARRAY = "com.lovewin.android.bluetooth.EXTRA_BYTE_ARRAY";
    //用户信息广播
    public static final String BROADCAST_USER_INFO = "com.lovewin.android.bluetooth.BROADCAST_USER_INFO";
    //设备信息广播
    public static final String BROADCAST_DEVICE_RESPONSE = "com.lovewin.android.bluetooth.BROADCAST_DEVICE_RESPONSE";
    //心率广播
    public static final String BROADCAST_HEARTRATE_RESPONSE = "com.lovewin.android.bluetooth.BROADCAST_HEARTRATE_RESPONSE";
    //Gps广播
    public static final String BROADCAST_GPS_RESPONSE = "com.lovewin.android.bluetooth.BROADCAST_GPS_RESPONSE";
    //sleep明细广播
    public static final String BROADCAST_SLEEP_RESPONSE = "com.lovewin.android.bluetooth.BROADCAST_SLEEP_RESPONSE";
    //运动明细广播
    public static final String BROADCAST_HEALTH_RESPONSE = "com.lovewin.android.bluetooth.BROADCAST_HEALTH_RESPONSE";
    private final static String ACTION_DISCONNECT =
            "com.lovewin.android.toolbox.ACTION_DISCONNECT";
    public static String[] languages = {"en", "zh", "es", "pt", "fr", "de", "it", "pl", "el"};

    /**
     * Assigned in initializeManager; every send and reset in the service and the binder goes
     * through this manager.
     */
    private WatchS11BleManager mBleManager;
    /**
     * Download address used when the watch asks for offline assistance data; the online address is
     * instead built on each call from the current position.
     */
    private String ubxOffline = "http://offline-live1.services.u-blox.com/GetOfflineData.ashx?token=YOUR_UBLOX_TOKEN;gnss=gps;period=1;resolution=1";

    private Boolean mIsMute = false;//静音
    private Vibrator mViberateAlarm;//震动

    /**
     * The one binder handed to clients; service code casts it back to WatchBinder to reach the
     * callback fields that reply parsers complete.
     */
    private final LocalBinder mBinder = new WatchBinder();

    @Override
    protected LocalBinder getBinder() {
        return mBinder;
    }

    /**
     * The running firmware or assistance-data upload, or null when none is running;
     * handleUploadCallback creates it on a start reply, and connection changes, stopOTA and final
     * replies drop it.
     */
    OtaUpgradeThread otaUpgradeThread;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //ubx升级包标记无效的话，走ota流程，否则走ubx流程
            if (uploadUbxFlag != null && uploadUbxFlag.isNeedUpload) {
                if (msg.what == 1) {//发送升级内容
                    mBleManager.sendOTA(new UbxInfo(msg.arg1, (byte[]) msg.obj).toSendData(uploadUbxFlag.isOnLine));
                } else if (msg.what == 2) {//发送MD5
                    mBleManager.sendOTA(new UbxInfo((byte[]) msg.obj).toSendData(uploadUbxFlag.isOnLine));
                }
            } else {
                if (msg.what == 1) {//发送升级内容
                    mBleManager.sendOTA(new UpgradeInfo(msg.arg1, (byte[]) msg.obj).toSendData());
                } else if (msg.what == 2) {//发送MD5
                    mBleManager.sendOTA(new UpgradeInfo((byte[]) msg.obj).toSendData());
                }
            }
            super.handleMessage(msg);
        }
    };


    PowerManager.WakeLock wakeLock = null;

    /**
     * Creates and holds the partial wake lock only when none is held, so repeated calls hold one
     * lock; releaseWakeLock sets the field back to null so the next call makes a new one.
     */
    private void acquireWakeLock() {
        if (wakeLock == null) {
            wakeLock = ((PowerManager) this.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "PostLocationService");
            if (wakeLock != null) {
                wakeLock.acquire();
            }
        }
    }

    private void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    protected LwBleManager<WatchS11BleManagerCallbacks> initializeManager() {
        mBleManager = new WatchS11BleManager(this);
        return mBleManager;
    }

    Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // context must be set before the next two calls, because both read system services and
        // ringtones through it.
        context = this;
        initePhoneLister();
        initializeAlarm();
        // HandleData must exist before any frame arrives, because step, heart-rate and file
        // replies are handed to it.
        handleData = new HandleData();
        // Registration enables both onNotificationPost subscribers; onDestroy unregisters the
        // service.
        EventBus.getDefault().register(this);
        isAlive = true;

        // Logs once every ten seconds while isAlive is true; onDestroy clears it, so the thread
        // stops at its next check, up to ten seconds after the service is destroyed.
        new Thread() {
            @Override
            public void run() {
                try {
                    while (isAlive) {
                        Thread.sleep(1000 * 10);
                        Timber.w("WatchS11Service--isAlive");
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                super.run();
            }
        }.start();
        if (LovewinApplication.config != null && LovewinApplication.config.getDev_type() == LovewinApplication.DEV_TYPE_SF) {
        }
    }

    TelephonyManager telMgr;

    /**
     * Listens for call-state changes only; listener sends ringing, answered and idle states to the
     * watch.
     */
    public void initePhoneLister() {
        telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telMgr.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationPost(IncommingEvent event) {
        if (isIncommingCall && TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(event.phoneNumber)) {
            boolean isCallService = LovewinApplication.getConfiguration().getCallServiceStatus(LovewinApplication.getContext());
            if (isCallService) {
                String name = CommonUtils.getContactName(this, event.phoneNumber);
                ((WatchBinder) mBinder).inCommingCall(name, (byte) 0);
            }
            isIncommingCall = false;
        }
    }

    @Override
    public void onCommandSent(byte[] command) {
        if (command != null && command.length != 0) {
            String sendMessage = new String(command);
        }
    }

    @Override
    public void onDataReceived(BluetoothGattCharacteristic characteristic, byte[] data) {
        if (data != null && data.length != 0) {
            handler.post(() -> {
                String receiveData = new String(data);
                if (characteristic.getUuid().equals(mBleManager.PUSH_CHARACTERISTIC_UUID)) {
                    // Starts the ringtone; onAlarmTriggered stops it by itself after 15 seconds
                    // unless the watch sends the stop frame first.
                    if ("FINDPHONE,1".equals(receiveData)) {//查找手机，响铃
                        onAlarmTriggered(null);
                        return;
                    } else if ("FINDPHONE,0".equals(receiveData)) {//停止响铃
                        onAlarmStopped(null);
                        return;
                    } else if (receiveData.startsWith("MUSICCONTROL")) {//音乐控制
                        // MUSICCONTROL is 12 characters long, so index 12 is the first byte after
                        // the prefix; it is passed unchanged as the command extra.
                        byte command = data[12];
                        startActivity(new Intent(this, MusicControlActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("command", command));
                    } else if (receiveData.startsWith("INCOMINGCALL")) {//来电控制，0挂断
                        // INCOMINGCALL is also 12 characters; only a 0 action ends the ringing
                        // call and any other value is ignored.
                        byte command = data[12];
                        if (command == 0) {
                            endCall();
                            return;
                        }
                    } else if (RealTimeNotifyDataTools.isRealTimeSteps(data)) {//实时步数
                        handleData.handleTotalSteps(RealTimeNotifyDataTools.handleStepsCallback(data));
                    } else if (RealTimeNotifyDataTools.isRealTimeHeartRateToggle(data)) {//实时心率开关
                        EventBus.getDefault().post(new DataChangedEvent(DataChangedEvent.DataType.DATA_TYPE_HEARTRATE_TOGGLE).setRealData(data[15]));
                    } else if (RealTimeNotifyDataTools.isRealTimeHeartRate(data)) {//实时心率
                        // Masking gives 0 to 255 instead of a negative value for bytes above 127.
                        int heartRate = data[9] & 0xff;
                        if (heartRate >= 0) {
                            EventBus.getDefault().post(new DataChangedEvent(DataChangedEvent.DataType.DATA_TYPE_HEARTRATE_REALTIME).setRealData(heartRate));
                            //每60秒记录一次心率
                            long current = System.currentTimeMillis();
                            // Stores at most one reading per minute: lastRecordHeartrate starts at
                            // 0, so the first reading is stored; a reading 30 s later is only
                            // posted, and one 61 s later is stored again.
                            if (current - lastRecordHeartrate > 60 * 1000) {
                                lastRecordHeartrate = System.currentTimeMillis();
                                DeviceHeartrateInfo deviceHeartrateInfo = new DeviceHeartrateInfo();
                                deviceHeartrateInfo.number = heartRate;
                                deviceHeartrateInfo.date = LocalDate.now().toString("yyyy-MM-dd");
                                deviceHeartrateInfo.time = LocalTime.now().toString("HH:mm:ss");
                                Timber.i("deviceHeartrateInfo:" + deviceHeartrateInfo.toString());
                                handleData.handleHeartrate(deviceHeartrateInfo);
                            }
                        }
                    } else if (RealTimeNotifyDataTools.isRealTimeVO2Max(data)) {//实时VO2Max
                        int vo2Max = data[6] & 0xff;
                        EventBus.getDefault().post(new DataChangedEvent(DataChangedEvent.DataType.DATA_TYPE_REALTIME_VO2MAX).setRealData(vo2Max));
                    } else if ("GPSSTART".equals(receiveData)) {//开启GPS并发送位置
                        startGPSAndSend();
                    } else if ("GPSSTOP".equals(receiveData)) {//关闭GPS
                        stopGPS();
                    }

                } else if (isOTACallback(data)) {//OTA升级回调

                    handleUploadCallback(true, data);

                } else if (isUbxOfflineCallback(data)) {//离线下载ubx文件
                    // A 14-byte request would also pass isUbxCallback, whose prefix test is
                    // shorter, so these exact-length request checks must stay before it. The flag
                    // is set before sendUbx so both the download and the handler use the
                    // assistance-data path.
                    uploadUbxFlag = new UploadUbxFlag();
                    uploadUbxFlag.isNeedUpload = true;
                    uploadUbxFlag.isOnLine = false;
                    LwBluetoothManager.getInstance().getWearableHelper().sendUbx(LovewinApplication.getLocationInfo());
                } else if (isUbxOnlineCallback(data)) {//在线下载ubx文件
                    uploadUbxFlag = new UploadUbxFlag();
                    uploadUbxFlag.isNeedUpload = true;
                    uploadUbxFlag.isOnLine = true;
                    // The online request downloads with the position stored by the last GPS fix.
                    LwBluetoothManager.getInstance().getWearableHelper().sendUbx(LovewinApplication.getLocationInfo());
                } else if (isUbxCallback(data)) {//ubx下载回调
                    handleUploadCallback(false, data);
                } else if (characteristic.getUuid().equals(mBleManager.GET_DATA_WRITE_CHARACTERISTIC_UUID)) {
                    if (receiveData.startsWith("STEPINFO")) {
                        // A step reply goes on to the time sync; the watch's acknowledgement of
                        // setting 20 then starts the file lists in handleSettingAck.
                        handleStepsCallback(data);
                        ((WatchBinder) mBinder).syncTime();
                    } else if (data.length > 10 && receiveData.startsWith("DEVICEINFO")) {
                        handleDeviceInfoCallback(data);
                        if (isSyncAll) {
                            ((WatchBinder) mBinder).syncSteps();
                        }
                    } else if (receiveData.startsWith("DAILYLIST") || receiveData.startsWith("SPORTLIST") || receiveData.startsWith("SLEEPLIST")) {
                        // The list reply replaces the file iterator; the type passed on is 2 for
                        // daily, 1 for sport and 3 for sleep, the same codes later used to request
                        // each file.
                        filesIterator = handleFitCallback(data);
                        //下载文件
                        syncNextFile(receiveData.startsWith("DAILYLIST") ? 2 : (receiveData.startsWith("SPORTLIST") ? 1 : 3));
                    } else if (receiveData.startsWith("GETFILE")) {
                        boolean isXorSuccess = handleFitFile(data);
                        Timber.i("onDataReceived handleFitFile  isXorSuccess=" + isXorSuccess);
                    } else if (receiveData.startsWith("LANGUAGELIST")) {
                        // LANGUAGELIST is 12 characters, so byte 12 is the count and each byte
                        // from 13 on is a WatchLanguage ordinal; for example count 2 followed by 0
                        // and 3 gives the first and fourth constants.
                        int size = data[12];
                        List<WatchLanguage> watchLanguageList = new ArrayList<>(size);
                        for (int i = 0; i < size; i++) {
                            watchLanguageList.add(WatchLanguage.values()[data[i + 13]]);
                        }
                        if (((WatchBinder) mBinder).getSupportLanguagesCallback != null) {
                            ((WatchBinder) mBinder).getSupportLanguagesCallback.onSuccess(watchLanguageList);
                        }
                    }
                } else if (characteristic.getUuid().equals(mBleManager.SETTINGS_NOTIFY_WRITE_CHARACTERISTIC_UUID)) {//设置回调
                    if (receiveData.startsWith("GETSETTING")) {
                        handleReciveSettings(data);
                    } else if (receiveData.startsWith("WATCHSETTING")) {
                        handleSettingAck(data);
                    } else if (receiveData.startsWith("BONDCNF")) {//绑定确认
                        ((WatchBinder) mBinder).mIsSupportBund = true;
                        // BONDCNF is 7 characters, so index 7 is the status; 0 confirms the bond
                        // and starts the full sync with syncDeviceInfo(true).
                        if (data[7] == 0) {
                            if (((WatchBinder) mBinder).sendBundCallback != null) {
                                ((WatchBinder) mBinder).sendBundCallback.onSuccess(null);
                            }
                            Timber.e("syncDeviceInfo");
                            ((WatchBinder) mBinder).syncDeviceInfo(true);
                        } else {
                            if (((WatchBinder) mBinder).sendBundCallback != null) {
                                ((WatchBinder) mBinder).sendBundCallback.onError();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Requests the first file of the current list at chunk index 0, or when nothing is left moves
     * to the next list: daily (2) goes to sport, sport (1) goes to sleep when supported and
     * otherwise ends, sleep (3) ends the sync.
     */
    void syncNextFile(int type) {
        if (filesIterator.hasNext()) {
            currentFitFile = filesIterator.next();
            ((WatchBinder) mBinder).syncFitFile(type, currentFitFile.fileName, 0);
        } else {
            Timber.e(type + "没有新的fit文件需要下载");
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
    }

    /**
     * The acknowledgement is WATCHSETTING (12 characters), then the setting type at index 12 and a
     * status at 13 where 0 means success. Each type completes the callback stored by the matching
     * binder setter, and types with no branch, such as 8 or 10, are ignored. Type 20 acknowledges
     * syncTime and starts the daily file list whatever the status.
     */
    void handleSettingAck(byte[] data) {
        int type = data["WATCHSETTING".length()];
        boolean isSuccess = (data["WATCHSETTING".length() + 1] == 0 ? true : false);
        if (type == 1) {//用户信息
            if (((WatchBinder) mBinder).setUserInfoCallback != null) {
                if (isSuccess) {
                    ((WatchBinder) mBinder).setUserInfoCallback.onSuccess(null);
                } else {
                    ((WatchBinder) mBinder).setUserInfoCallback.onError();
                }
            }
        } else if (type == 2) {//目标
            // For type 2 the stored callback may be the one setUserInfo installs, which on success
            // sends the user-info setting, so a goal ack leads to a type 1 ack.
            if (((WatchBinder) mBinder).setUserGoalCallback != null) {
                if (isSuccess) {
                    ((WatchBinder) mBinder).setUserGoalCallback.onSuccess(null);
                } else {
                    ((WatchBinder) mBinder).setUserGoalCallback.onError();
                }
            }
        } else if (type == 4) {//睡眠设置
            if (((WatchBinder) mBinder).setSleepCallback != null) {
                if (isSuccess) {
                    ((WatchBinder) mBinder).setSleepCallback.onSuccess(null);
                } else {
                    ((WatchBinder) mBinder).setSleepCallback.onError();
                }
            }
        } else if (type == 5) {//久坐
            if (((WatchBinder) mBinder).setReminderSettingsCallback != null) {
                if (isSuccess) {
                    ((WatchBinder) mBinder).setReminderSettingsCallback.onSuccess(null);
                } else {
                    ((WatchBinder) mBinder).setReminderSettingsCallback.onError();
                }
            }
        } else if (type == 12) {//闹钟
            if (((WatchBinder) mBinder).setAlarmClockSettingsCallback != null) {
                if (isSuccess) {
                    ((WatchBinder) mBinder).setAlarmClockSettingsCallback.onSuccess(null);
                } else {
                    ((WatchBinder) mBinder).setAlarmClockSettingsCallback.onError();
                }
            }
        } else if (type == 14) {//菜单
            if (((WatchBinder) mBinder).setMenuSettingsCallback != null) {
                if (isSuccess) {
                    ((WatchBinder) mBinder).setMenuSettingsCallback.onSuccess(null);
                } else {
                    ((WatchBinder) mBinder).setMenuSettingsCallback.onError();
                }
            }
        } else if (type == 16) {//勿扰
            if (((WatchBinder) mBinder).setNoDisturbCallback != null) {
                if (isSuccess) {
                    ((WatchBinder) mBinder).setNoDisturbCallback.onSuccess(null);
                } else {
                    ((WatchBinder) mBinder).setNoDisturbCallback.onError();
                }
            }
        } else if (type == 20) {//时间设置完成后同步fit文件
            ((WatchBinder) mBinder).syncFitFileDailyList();
        } else if (type == 22) {//语言
            if (((WatchBinder) mBinder).setLanguageCallback != null) {
                if (isSuccess) {
                    ((WatchBinder) mBinder).setLanguageCallback.onSuccess(null);
                } else {
                    ((WatchBinder) mBinder).setLanguageCallback.onError();
                }
            }
        } else if (type == 24) {//开启实时心率
            if (((WatchBinder) mBinder).openHeartRateCallback != null) {
                if (isSuccess) {
                    ((WatchBinder) mBinder).openHeartRateCallback.onSuccess(null);
                } else {
                    ((WatchBinder) mBinder).openHeartRateCallback.onError();
                }
            }
        }
    }

    /**
     * GetSettingInfo.reciveSettings yields the payload and sets the type read here; each branch
     * decodes that payload and completes the callback stored by the matching get request. Types
     * with no branch complete no callback.
     */
    void handleReciveSettings(byte[] data) {
        GetSettingInfo getSettingInfo = new GetSettingInfo();
        byte[] reciveSettings = getSettingInfo.reciveSettings(data);
        if (getSettingInfo.getType() == 4) {//睡眠设置
            SleepSettingsInfo sleepSettingsInfo = new SleepSettingsInfo();
            sleepSettingsInfo.mSwitch = reciveSettings[0];
            // The sleep payload is a switch byte followed by start and end times, two bytes each;
            // it is the same layout setSleepSettings writes, where a switch of 0 means active.
            sleepSettingsInfo.startTime = LwParserUtils.bytesToint(new byte[]{reciveSettings[1], reciveSettings[2]});
            sleepSettingsInfo.endTime = LwParserUtils.bytesToint(new byte[]{reciveSettings[3], reciveSettings[4]});
            if (((WatchBinder) mBinder).getSleepCallback != null) {
                ((WatchBinder) mBinder).getSleepCallback.onSuccess(sleepSettingsInfo);
            }
        } else if (getSettingInfo.getType() == 16) {//勿扰
            NoDisturbSettingsInfo noDisturbSettingsInfo = new NoDisturbSettingsInfo();
            noDisturbSettingsInfo.mSwitch = reciveSettings[0];
            noDisturbSettingsInfo.startTime = LwParserUtils.bytesToint(new byte[]{reciveSettings[1], reciveSettings[2]});
            noDisturbSettingsInfo.endTime = LwParserUtils.bytesToint(new byte[]{reciveSettings[3], reciveSettings[4]});
            if (((WatchBinder) mBinder).getNoDisturbCallback != null) {
                ((WatchBinder) mBinder).getNoDisturbCallback.onSuccess(noDisturbSettingsInfo);
            }
        } else if (getSettingInfo.getType() == 14) {//菜单
            if (((WatchBinder) mBinder).getMenuSettingsCallback != null) {
                String[] menus = getResources().getStringArray(R.array.settings_menus);
                // The first byte is the item count and must be non-zero and match the bytes that
                // follow; each id indexes the settings_menus array. For example the payload 3, 0,
                // 2, 4 gives three columns, and it fails if the array has only four entries.
                int length = reciveSettings[0];
                if (length == 0 || length != reciveSettings.length - 1) {
                    ((WatchBinder) mBinder).getMenuSettingsCallback.onError();
                    return;
                }
                List<Column> menuList = new ArrayList<>(length);
                for (int i = 0; i < length; i++) {
                    if (reciveSettings[i + 1] >= menus.length) {
                        ((WatchBinder) mBinder).getMenuSettingsCallback.onError();
                        return;
                    }
                    Column column = new Column(reciveSettings[i + 1], menus[reciveSettings[i + 1]]);
                    menuList.add(column);
                }
                ((WatchBinder) mBinder).getMenuSettingsCallback.onSuccess(menuList);
            }
        } else if (getSettingInfo.getType() == 5) {//久坐
            ReminderInfo reminderInfo = new ReminderInfo();
            reminderInfo.toggle = reciveSettings[0];
            reminderInfo.time = reciveSettings[1];
            reminderInfo.startTime = LwParserUtils.bytesToint(reciveSettings[2], reciveSettings[3]);
            reminderInfo.endTime = LwParserUtils.bytesToint(reciveSettings[4], reciveSettings[5]);
            Timber.i("reminderInfo:" + LwParserUtils.parse(reciveSettings) + ",binarys=" + Integer.toBinaryString(reciveSettings[6] & 0xff));
            // Bit 0x40 maps to activeDays[0] and 0x01 to activeDays[6]; for example 0x41 sets days
            // 0 and 6. setReminderSettings builds the byte with the same table.
            int activedays = reciveSettings[6] & 0xff;
            byte[] values = {0x40, 0x20, 0x10, 0x08, 0x04, 0x02, 0x01};
            for (int i = 0; i < values.length; i++) {//转成二进制，判断是否包含
                reminderInfo.activeDays[i] = (values[i] & activedays) == values[i] ? true : false;
            }
            if (((WatchBinder) mBinder).getReminderSettingsCallback != null) {
                ((WatchBinder) mBinder).getReminderSettingsCallback.onSuccess(reminderInfo);
            }
        } else if (getSettingInfo.getType() == 12) {//  闹钟
            Timber.i("AlarmClockInfo[]:" + LwParserUtils.parse(reciveSettings));
            // The payload is a count followed by 7 bytes per alarm (index, toggle, mode, two time
            // bytes, repeat, day mask), so alarm i starts at 1 + 7i; with two alarms they take
            // bytes 1 to 7 and 8 to 14.
            int size = reciveSettings[0];
            AlarmClockInfo[] alarmClockInfos = new AlarmClockInfo[size];
            for (int i = 0; i < alarmClockInfos.length; i++) {
                alarmClockInfos[i] = new AlarmClockInfo();
                alarmClockInfos[i].index = reciveSettings[i * 7 + 1];
                alarmClockInfos[i].toggle = reciveSettings[i * 7 + 2];
                alarmClockInfos[i].mode = reciveSettings[i * 7 + 3];
                alarmClockInfos[i].time = LwParserUtils.bytesToint(reciveSettings[i * 7 + 4], reciveSettings[i * 7 + 5]);
                alarmClockInfos[i].repeat = reciveSettings[i * 7 + 6];
                int activedays = reciveSettings[i * 7 + 7] & 0xff;
                byte[] values = {0x40, 0x20, 0x10, 0x08, 0x04, 0x02, 0x01};
                for (int j = 0; j < values.length; j++) {//转成二进制，判断是否包含
                    alarmClockInfos[i].activeDays[j] = (values[j] & activedays) == values[j] ? true : false;
                }
            }
            if (((WatchBinder) mBinder).getAlarmClockSettingsCallback != null) {
                ((WatchBinder) mBinder).getAlarmClockSettingsCallback.onSuccess(Arrays.asList(alarmClockInfos));
            }
        } else if (getSettingInfo.getType() == 8) {//抬腕亮屏
            if (((WatchBinder) mBinder).getRaiseToWakeSettingsCallback != null) {
                ((WatchBinder) mBinder).getRaiseToWakeSettingsCallback.onSuccess(reciveSettings[0] == 1 ? true : false);
            }
        } else if (getSettingInfo.getType() == 22) {//语言设置
            // The byte is the WatchLanguage ordinal, the same value setLanguage sends.
            WatchLanguage watchLanguage = WatchLanguage.values()[reciveSettings[0]];
            if (((WatchBinder) mBinder).getLanguageCallback != null) {
                ((WatchBinder) mBinder).getLanguageCallback.onSuccess(watchLanguage);
            }
        }
    }


    //处理下载fit文件
    boolean handleFitFile(byte[] data) {
        boolean result = false;
        int headerSize = "GETFILE".length();
        int type = data[headerSize] & 0xff;
        int fileNameSize = data[headerSize + 1] & 0xff;
        String fileName = new String(data, headerSize + 2, fileNameSize);
        if (!isInStorageFolder(fileName)) {
            Timber.e("Fit文件名无效: " + fileName);
            syncEnd();
            return false;
        }

        int status = data[headerSize + 2 + fileNameSize] & 0xff;   //0:继续，1：结束
        int index = LwParserUtils.bytesToint(new byte[]{data[headerSize + 3 + fileNameSize], data[headerSize + 4 + fileNameSize]});  //确认序号
        int length = LwParserUtils.bytesToint(new byte[]{data[headerSize + 5 + fileNameSize], data[headerSize + 6 + fileNameSize]});   //同步长度
        byte[] content = new byte[length];
        System.arraycopy(data, headerSize + 7 + fileNameSize, content, 0, length);

        // The checksum is LwParserUtils.getXor from the type byte with data.length - 2 as the end
        // argument, compared with the last byte.
        byte xor = LwParserUtils.getXor(data, headerSize, data.length - 2);//异或校验

        if (xor == data[data.length - 1]) {//校验通过
            result = true;
            // A status 0 chunk is appended and acknowledged by requesting index + 1, so only one
            // chunk is in flight at a time.
            if (status == 0) {   //0:继续
                if (currentFitFile != null) {
                    fitFileProgress.type = type;
                    long fileSize = writeFitFile(fileName, content, currentFitFile.fileLength);
                    EventBus.getDefault().post(fitFileProgress);
                    Timber.i(fileName + "currentFitFile.fileLength =" + currentFitFile.fileLength + ",已加载=" + fileSize + ",加载总进度=" + fitFileProgress.getCurrentProgress());
                    ((WatchBinder) mBinder).syncFitFile(type, fileName, index + 1);
                    if (currentFitFile.fileLength < fileSize) {
                        Timber.e("currentFitFile.fileLength =" + currentFitFile.fileLength + "加载异常");
                    }
                } else {
                    Timber.e("currentFitFile = null!!!");
                }

            } else if (status == 1) {   //1:结束
                // In the final frame the content is the MD5 the watch computed; only files that
                // match are queued for processing, and a file that fails is deleted so the next
                // list download fetches it again.
                boolean isMD5CheckSuccess = md5FitFile(fileName, content);
                if (isMD5CheckSuccess) {
                    mFileList.add(LovewinApplication.EXTERNAL_STORAGE_PATH + fileName);
                }
                Timber.e("读取下一个Fit文件");
                if (filesIterator.hasNext()) {
                    currentFitFile = filesIterator.next();
                    ((WatchBinder) mBinder).syncFitFile(type, currentFitFile.fileName, 0);
                } else {
                    Timber.e("Fit文件下载完成");
                    // The copy matters because the next list request clears mFileList straight
                    // away, which would otherwise empty the list just handed to HandleData.
                    final ArrayList<String> mTempList = (ArrayList<String>) mFileList.clone();
                    if (type == 2) {//每日运动
                        handleData.handleDailyFit(mTempList);
                        ((WatchBinder) mBinder).syncFitFileSportList();
                    } else if (type == 3) {//睡眠
                        handleData.handleSleepFile(mTempList);
                        syncEnd();
                    } else if (type == 1) {//跑步lap
                        handleData.handleRunFit(mTempList);
                        if (((WatchBinder) mBinder).mIsSupportSleep) {
                            ((WatchBinder) mBinder).syncFitFileSleepList();
                        } else {
                            syncEnd();
                        }
                    }
                }
            }

        } else {//校验失败
            result = false;
            Timber.e("下载文件异或或校验错误");
            // A bad checksum aborts the whole sync instead of retrying the chunk.
            syncEnd();
        }

        return result;
    }

    /**
     * Canonical paths resolve ".." and links before comparing, so a name such as "../x" fails. The
     * target must lie strictly below the base folder; a name that resolves to the folder itself
     * fails the length test, and an unresolvable path gives false.
     */
    private boolean isInStorageFolder(String fileName) {
        if (fileName == null) {
            return false;
        }
        try {
            String base = new File(LovewinApplication.EXTERNAL_STORAGE_PATH).getCanonicalPath();
            String target = new File(LovewinApplication.EXTERNAL_STORAGE_PATH + fileName).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix) && target.length() > prefix.length();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Every path that ends a sync comes here; it clears the shared syncing flag, tells the watch
     * SYNC,END and posts SYNC_END for the UI.
     */
    private void syncEnd() {
        LwBleState.mIsSyncing = false;
        mBleManager.sendGet("SYNC,END".getBytes());
        WearableEvent event = new WearableEvent(WearableEvent.SyncState.SYNC_END);
        event.setMessage(getString(R.string.sync_end));

        EventBus.getDefault().post(event);
    }


    //md5校验文件
    private boolean md5FitFile(String fileName, byte[] content) {
        boolean isMD5CheckSuccess = false;
        String path = LovewinApplication.EXTERNAL_STORAGE_PATH + fileName;
        File file = new File(path);
        if (!file.exists()) {
            Timber.e(path + "->Md5 校验文件不存在");
        } else {
            byte[] md5s = LwParserUtils.getFileMD5(file);
            isMD5CheckSuccess = LwParserUtils.bytesEqual(md5s, content);
            if (!isMD5CheckSuccess) {
                Timber.e(path + "->Md5文件校验失败，删除文件，本地文件MD5：" + LwParserUtils.parse(md5s) + ",设备文件MD5：" + LwParserUtils.parse(content));
                file.delete();
            } else {
                Timber.e(path + "->Md5文件校验成功");
            }
        }

        return isMD5CheckSuccess;
    }

    /**
     * Created by handleFitCallback with the total bytes still to download; writeFitFile adds each
     * written chunk to it, and it is posted after every chunk.
     */
    FitFileProgress fitFileProgress;
    /**
     * The list entry being downloaded; its fileLength is the size the watch reported.
     */
    FitFileInfo currentFitFile = null;
    Iterator<FitFileInfo> filesIterator;
    /**
     * Paths of files whose MD5 matched in the current list; cleared by each list request.
     */
    ArrayList<String> mFileList = new ArrayList<>();

    //写fit文件，返回fit文件大小
    private long writeFitFile(String fileName, byte[] message, long fileLength) {
        String path = LovewinApplication.EXTERNAL_STORAGE_PATH + fileName;
        File file = new File(path);
        BufferedOutputStream out = null;
        try {
            if (file.exists() && file.length() > fileLength) {
                file.delete();
            }
            out = new BufferedOutputStream(new FileOutputStream(path, true));
            out.write(message);
            fitFileProgress.currentSize += message.length;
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


    /**
     * Builds a GETFILER frame: the 8-byte prefix, the name length, the name, status, two-byte
     * index, two-byte length, a result byte and a checksum over the bytes from index 8 in the last
     * byte.
     */
    byte[] handleFitFileAck(byte fileNameSize, String fileName, byte status, int index, int length, byte result) {
        int headerSize = "GETFILER".length();
        byte[] data = new byte[fileName.length() + headerSize + 8];
        System.arraycopy("GETFILER".getBytes(), 0, data, 0, headerSize);
        data[headerSize] = fileNameSize;
        System.arraycopy(fileName.getBytes(), 0, data, 9, fileName.length());
        data[fileName.length() + 9] = status;//0:继续 1：结束
        byte[] indexs = LwParserUtils.intTobytes(index);
        data[fileName.length() + 10] = indexs[0];
        data[fileName.length() + 11] = indexs[1];//确认序号
        byte[] lengths = LwParserUtils.intTobytes(length);
        data[fileName.length() + 12] = lengths[0];
        data[fileName.length() + 13] = lengths[1];//同步长度
        data[fileName.length() + 14] = result;
        data[data.length - 1] = LwParserUtils.getXor(data, 8, fileName.length() + 14);

        return data;
    }


    //解析文件列表，返回需要下载的文件迭代器
    Iterator<FitFileInfo> handleFitCallback(byte[] data) {
        List<FitFileInfo> fitFileInfoList = new ArrayList<>();
        try {
            byte[] lenths = {data[10], data[11]};
            int lenth = LwParserUtils.bytesToint(lenths);
            if (lenth != 0) {
                byte[] jsonBytes = new byte[lenth];
                System.arraycopy(data, 12, jsonBytes, 0, lenth);
                String jsons = new String(jsonBytes);
                Log.i(TAG, "handleDailyFitCallback:" + jsons);
                // The text "{," is turned into "{" before parsing so JSONObject accepts it.
                jsons = jsons.replace("{,", "{");
                File file = new File(LovewinApplication.EXTERNAL_STORAGE_PATH);
                if (!file.exists()) {
                    file.mkdir();
                }
                //[fileName ,length]
                JSONObject jsonObject = new JSONObject(jsons);
                Iterator<String> fileNames = jsonObject.keys();
                int totalSize = 0;
                while (fileNames.hasNext()) {
                    String filename = fileNames.next();
                    if (!isInStorageFolder(filename)) {
                        Timber.e("Fit文件名无效: " + filename);
                        continue;
                    }
                    Long size = Long.valueOf(jsonObject.getString(filename));
                    File fileTemp = new File(LovewinApplication.EXTERNAL_STORAGE_PATH + filename);
                    if (fileTemp.exists()) {
                        if (fileTemp.length() == size) {//文件大小一样不下载
                            continue;
                        } else {
                            fileTemp.delete();
                        }
                    }
                    FitFileInfo fitFileInfo = new FitFileInfo();
                    fitFileInfo.fileName = filename;
                    fitFileInfo.fileLength = size;
                    totalSize += size;
                    fitFileInfoList.add(fitFileInfo);
                }
                // With a zero length this is skipped and the old progress object stays, but the
                // empty iterator means no chunk uses it.
                fitFileProgress = new FitFileProgress(totalSize);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return fitFileInfoList.iterator();
    }

    //获取同步运动总数
    void handleStepsCallback(byte[] data) {
        int lenth = data[8] & (0xff);
        byte[] jsonBytes = new byte[lenth];
        System.arraycopy(data, 9, jsonBytes, 0, lenth);
        String jsons = new String(jsonBytes);
        Log.i(TAG, "handleStepsCallback:" + jsons);
        S11StepInfo stepsInfo = new Gson().fromJson(jsons, S11StepInfo.class);
        DeviceStepsInfo deviceStepsInfo = new DeviceStepsInfo();
        try {
            deviceStepsInfo.calorie = (int) Math.round(Float.valueOf(stepsInfo.getCalorie()) * 10.0);
            deviceStepsInfo.distance = (int) Math.round(Float.valueOf(stepsInfo.getDistance()) * 10000);
        } catch (NumberFormatException e) {
            deviceStepsInfo.calorie = 0;
            deviceStepsInfo.distance = 0;
        }

        deviceStepsInfo.steps = Integer.valueOf(stepsInfo.getStep());
        deviceStepsInfo.date = DateTimeUtils.getCurrentDate();
        handleData.handleTotalSteps(deviceStepsInfo);
    }

    /**
     * DEVICEINFO is 10 characters, so byte 10 is the JSON length and the JSON starts at 11. The
     * device name falls back to the stored paired name when the adapter gives an empty name or the
     * text "null".
     */
    void handleDeviceInfoCallback(byte[] data) {
        int lenth = (data[10] & 0xff);
        byte[] device = new byte[lenth];
        System.arraycopy(data, 11, device, 0, lenth);
        String jsonDevice = new String(device);

        Log.i(TAG, "handleDeviceInfoCallback:" + jsonDevice);
        DeviceInfo deviceInfo = DeviceInfo.jsonToObj(jsonDevice);
        WearableEvent mEvent = new WearableEvent(WearableEvent.SyncState.SYNC_COMMON_INFO);
        mEvent.setMessage(getString(R.string.sync_steps));

        CommonInfo commonInfo = new CommonInfo();
        commonInfo.firmwareVersion = deviceInfo.version;
        commonInfo.chipType = deviceInfo.model;
        if (!TextUtils.isEmpty(mBluetoothDevice.getName()) && !"null".equals(mBluetoothDevice.getName())) {
            commonInfo.deviceName = mBluetoothDevice.getName();
        } else {
            commonInfo.deviceName = LovewinApplication.getConfiguration().getPairedDevice(this);
        }
        commonInfo.address = getDeviceAddress();
        mEvent.setData(commonInfo);
        EventBus.getDefault().post(mEvent);
    }


    /*******************************************OTA升级****************************************/
    boolean isOTACallback(byte[] data) {
        return data != null && data.length >= 14 && "RFFWS,".equals(new String(data, 0, 6));
    }

    boolean isUbxCallback(byte[] data) {
        return data != null && data.length >= 14 && ("ASSISTNOWOF"
                .equals(new String(data, 0, 11)) || "ASSISTNOWON".equals(new String(data, 0, 11)));
    }

    /**
     * Requests are exactly 14 bytes with no payload, unlike the longer progress replies that
     * isUbxCallback accepts.
     */
    boolean isUbxOfflineCallback(byte[] data) {
        return data != null && data.length == 14 && ("ASSISTNOWOFREQ"
                .equals(new String(data, 0, 14)));
    }

    boolean isUbxOnlineCallback(byte[] data) {
        return data != null && data.length == 14 && ("ASSISTNOWONREQ"
                .equals(new String(data, 0, 14)));
    }

    /**
     * Set when the watch requests assistance data; isOnLine picks online or offline data and
     * packet format. It is dropped when an upload ends, fails or the connection changes.
     */
    UploadUbxFlag uploadUbxFlag;

    /**
     * Path of the file the upload thread reads, set by sendOTAVersion for firmware or by a
     * successful assistance-data download.
     */
    String fileName;

    //下载ubx文件
    public void downLoadUbxFile(LocationInfo locationInfo, boolean isOffLine) {
        String path = Environment.getExternalStorageDirectory().getPath() + "/Download/ubx/";
        String filename = "ubxfile.ubx";
        double lat = 0;
        double lon = 0;
        double alt = 0;
        double acc = 999999;
        if (locationInfo != null) {
            lat = locationInfo.getLatitude();
            lon = locationInfo.getLongitude();
            alt = locationInfo.getAltitude();
            acc = locationInfo.getAccuracy();
        }
        String ubxOnLine = "http://online-live1.services.u-blox.com/GetOnlineData.ashx?token=YOUR_UBLOX_TOKEN;" +
                "gnss=gps,bds;datatype=eph,alm;lat=" + lat + ";lon=" + lon + ";alt=" + alt + ";pacc=" + acc;
        DownloadUtil.getInstance().download(isOffLine ? ubxOffline : ubxOnLine, path, filename, "", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {
                fileName = path;
                Log.d(TAG, " onDownloadSuccess ,file path is:" + path);
                File file = new File(path);
                String fileMd5 = LwParserUtils.getFileMD5Str(file);
                // An empty MD5 or a flag cleared during the download means nothing is sent.
                if (!TextUtils.isEmpty(fileMd5) && uploadUbxFlag != null && mBleManager != null) {
                    //升级
                    mBleManager.sendOTA(new UbxInfo(fileMd5).toSendData(uploadUbxFlag.isOnLine));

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

    /**
     * The header is 6 bytes for firmware and 11 for assistance data; the message type follows it,
     * the status is 3 bytes later and the breakpoint is the next 3 bytes. For a firmware reply,
     * type is at 6, status at 9 and the breakpoint at 10 to 12. Type 0 starts the upload, type 1
     * answers each chunk and type 2 reports the MD5 check.
     */
    void handleUploadCallback(boolean isOTA, byte[] data) {
        // A firmware reply while assistance data is in progress drops that upload, so the handler
        // returns to firmware framing.
        if (isOTA && uploadUbxFlag != null) {
            if (otaUpgradeThread != null) {
                otaUpgradeThread.isOTAUpgrade = false;
                otaUpgradeThread.isNextOtaPackage = false;
                otaUpgradeThread = null;
            }
            if (uploadUbxFlag != null) {
                uploadUbxFlag = null;
            }
        }

        int headLen;
        if (isOTA) {
            headLen = 6;
        } else {
            headLen = 11;
        }
        byte msgType = data[headLen];
        byte status = data[headLen + 3];
        // The breakpoint is where the watch wants data to resume; a start reply while an upload is
        // running is ignored so two threads never send at once.
        if (msgType == 0) {//升级开始，返回断点
            byte[] breakPoints = new byte[]{data[headLen + 4],
                    data[headLen + 5], data[headLen + 6]};
            int breakPoint = LwParserUtils.bytesTo24int(breakPoints);//断点   接着这个断点继续
            Timber.i("handleOTACallback breakPoint:" + breakPoint);
            if (otaUpgradeThread != null && otaUpgradeThread.isOTAUpgrade) {
                Timber.e("sendOTAVersion failed !  already started!!");
            } else {
                otaUpgradeThread = new OtaUpgradeThread(fileName, breakPoint, handler);
                otaUpgradeThread.start();
                startTime = System.currentTimeMillis();
            }
        } else if (msgType == 1) {//数据包应答

            if (otaUpgradeThread != null) {
                // Status 0 lets the thread send the next chunk, 1 asks it to resend the current
                // chunk, and any other value aborts the upload as failed.
                if (status == 0) {//当前包写入成功，发送下一包
                    otaUpgradeThread.isNextOtaPackage = true;
                    otaUpgradeThread.postProgress();
                } else if (status == 1) {//数据包接收失败，重发当前包
                    otaUpgradeThread.isReSendData = true;
                } else if (otaUpgradeThread != null) {//OTA升级失败
                    otaUpgradeThread.isOTAUpgrade = false;
                    otaUpgradeThread.isNextOtaPackage = false;
                    Timber.e("无效的固件包");
                    LwBleManager.mConnectionState = LwBleState.STATE_OTA_FAILED;
                    otaUpgradeThread.postSendResult(false);
                    otaUpgradeThread = null;
                }
            }
        } else if (msgType == 2) {//升级包校验
            if (otaUpgradeThread != null) {

                // A status other than 0 or 1 sets no state and posts no result, but the thread and
                // flag are still dropped below.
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
        ((WatchBinder) mBinder).setForceground(AcMain.class, getString(R.string.connected));
        stopGPS();
    }

    @Override
    public void onDeviceConnecting(BluetoothDevice device) {
        super.onDeviceConnecting(device);
        LwBleState.mIsSyncing = false;
        if (uploadUbxFlag != null) {
            uploadUbxFlag = null;
        }
        ((WatchBinder) mBinder).setForceground(AcMain.class, getString(R.string.connecting));
    }

    @Override
    public void onDeviceDisconnected(BluetoothDevice device) {
        LwBleState.mIsSyncing = false;

        mBleManager.reset();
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
        LwBleState.mIsSyncing = false;
        mBleManager.reset();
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
        if (!TextUtils.isEmpty(device.getName())) {
            LovewinApplication.getConfiguration().setPairedDevice(this, device.getName());
        }
        if (!TextUtils.isEmpty(device.getAddress())) {
            LovewinApplication.getConfiguration().setPairedAddress(this, device.getAddress());
        }
        LovewinApplication.getConfiguration().setIsPaired(this, true);
    }

    boolean isAlive;
    /**
     * Set by syncDeviceInfo; when true, a device-info reply goes on to request steps and so
     * continues the full sync.
     */
    public boolean isSyncAll;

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
        if (handleData != null) {
            handleData.stopUpLoadGPS(this);
        }
        handleData = null;
        stopForeground(true);
        super.onDestroy();
    }

    /**
     * Set through the binder and notified when Bluetooth turns on.
     */
    BlueStateListener blueStateListener;

    @Override
    protected void onBluetoothEnabled() {
        Timber.e("----> onBluetoothEnabled ");
        if (blueStateListener != null) {
            blueStateListener.stateOn();
        }
    }

    /**
     * Counts reconnect attempts within one cycle of three.
     */
    int failedTimes = 0;

    @Override
    public void onDeviceDisconnectedRestart(final BluetoothDevice device) {
        LwBleState.mIsSyncing = false;
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            Log.i(TAG, "LwBleProfileService.STATE_RECONNECT ..");
            if (failedTimes != 3) {
                failedTimes++;
            }
            handler.postDelayed(() -> connect(device), failedTimes == 3 ? 20000 : 5000);
            if (failedTimes == 3) {
                failedTimes = 0;
            }
            ((WatchBinder) mBinder).setForceground(AcMain.class, getString(R.string.connecting));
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

    @Override
    protected void onBluetoothDisabled() {
        super.onBluetoothDisabled();
        // Resetting the manager drops its link state while the adapter is off.
        mBleManager.reset();
        ((WatchBinder) mBinder).setForceground(AcMain.class, getString(R.string.bluetooth_off));
    }

    /*****************************提醒*******************************************/
    private Ringtone mRingtoneAlarm;

    /**
     * Loads the default phone ringtone used for find-phone and the vibrator used by playViberate;
     * both must exist before a find-phone frame arrives.
     */
    private void initializeAlarm() {
        //获得系统默认铃声的Uri
        Uri alarmUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
        //获得Ringtone对象，播放系统铃声
        mRingtoneAlarm = RingtoneManager.getRingtone(this, alarmUri);
        //初始化震动
        mViberateAlarm = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    private void playViberate() {
        if (mViberateAlarm != null) {
            // Off 100 ms, on 400 ms, twice; repeat index 0 loops the pattern until stopViberate
            // cancels it.
            long[] pattern = {100, 400, 100, 400}; // OFF/ON/OFF/ON...
            mViberateAlarm.vibrate(pattern, 0);
        }
    }

    private void stopViberate() {
        if (mViberateAlarm != null) {
            mViberateAlarm.cancel();
        }
    }

    public void onAlarmStopped(BluetoothDevice device) {
        // Removing the pending timeout first means an old timeout cannot stop a ring started
        // later.
        handler.removeCallbacks(stopRingRun);
        if (mRingtoneAlarm != null) {
            mRingtoneAlarm.stop();
        }
    }

    public void onAlarmTriggered(BluetoothDevice device) {
        mRingtoneAlarm.play();
        // A second trigger while ringing restarts the 15-second timeout rather than adding another
        // one.
        handler.removeCallbacks(stopRingRun);
        handler.postDelayed(stopRingRun, 15000);
    }

    class StopRingRun implements Runnable {
        @Override
        public void run() {
            onAlarmStopped(null);
        }
    }

    /**
     * A single instance, so removeCallbacks finds the same runnable that postDelayed queued.
     */
    StopRingRun stopRingRun = new StopRingRun();

    @Override
    public void onError(final BluetoothDevice device,
                        final String message, final int errorCode) {
        super.onError(device, message, errorCode);
        mBleManager.reset();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationPost(NotificationEvent event) {
        if (event.action == 1) {//新通知
            if (!TextUtils.isEmpty(event.tickerText)) {
                ((WatchBinder) mBinder).syncNotification(
                        event.arriveTime,
                        event.appName,
                        event.notifTitle,
                        event.tickerText,
                        event.notifId,
                        event.type);
            }
        } else if (event.action == 2) {//移除通知
            ((WatchBinder) mBinder).removeNotification(event.notifId);
        }
    }

    /**
     * Each request method stores its callback in one field per kind and then sends a frame; the
     * reply parsers in the service read those fields. Only the latest callback of each kind is
     * kept, so a second request of the same kind before the reply replaces the first caller. The
     * feature flags decide which sync steps are sent.
     */
    public class WatchBinder extends LocalBinder {
        /**
         * Set once a bond confirmation frame arrives.
         */
        boolean mIsSupportBund = false;
        private boolean mIsSupportSleep;
        private boolean mIsSupportHeartrate;
        private boolean mIsSupportWeather;
        private boolean mIsSupportGps;
        private UseCaseCallback<SleepSettingsInfo> getSleepCallback;
        private UseCaseCallback<NoDisturbSettingsInfo> getNoDisturbCallback;
        private UseCaseCallback<List<Column>> getMenuSettingsCallback;
        private UseCaseCallback<ReminderInfo> getReminderSettingsCallback;
        private UseCaseCallback<List<AlarmClockInfo>> getAlarmClockSettingsCallback;
        private UseCaseCallback<Boolean> getRaiseToWakeSettingsCallback;
        private UseCaseCallback<WatchLanguage> getLanguageCallback;
        private UseCaseCallback<List<WatchLanguage>> getSupportLanguagesCallback;
        private UseCaseCallback setLanguageCallback;
        private UseCaseCallback setAlarmClockSettingsCallback;
        private UseCaseCallback setReminderSettingsCallback;
        private UseCaseCallback setMenuSettingsCallback;
        private UseCaseCallback setNoDisturbCallback;
        private UseCaseCallback openHeartRateCallback;
        private UseCaseCallback setSleepCallback;
        private UseCaseCallback setUserInfoCallback;
        private UseCaseCallback sendBundCallback;
        private UseCaseCallback setUserGoalCallback;

        /**
         * These flags gate the sleep list and the GET sync requests; without sleep support, the
         * sync ends after the sport list.
         */
        public void enableFeatures(final boolean isSleep,
                                   final boolean isHeartrate, final boolean isGps, final boolean isWeather) {
            Timber.e("enableFeatures--------------------isSleep=" + isSleep);
            mIsSupportSleep = isSleep;
            mIsSupportHeartrate = isHeartrate;
            mIsSupportGps = isGps;
            mIsSupportWeather = isWeather;
        }

        public void setBlueStateListener(BlueStateListener blueStateListener) {
            WatchS11Service.this.blueStateListener = blueStateListener;
        }

        /**
         * Records whether the device-info reply should continue the full sync; the battery read is
         * requested first.
         */
        public boolean syncDeviceInfo(boolean isSyncAll) {
            WatchS11Service.this.isSyncAll = isSyncAll;
            Timber.e("syncDeviceInfo--------------------");
            readBattery();
            return mBleManager.sendGet("DEVICEINFO".getBytes());

        }
        public void readBattery(){
            if(mBleManager!=null)mBleManager.readBatteryLevel();
        };
        public boolean syncSteps() {
            return mBleManager.sendGet("STEPINFO".getBytes());
        }

        /**
         * SYNC,START opens the sync on the watch, matched by SYNC,END in syncEnd; clearing
         * mFileList starts the list's verified-file queue empty.
         */
        public boolean syncFitFileDailyList() {//每日运动
            mFileList.clear();
            mBleManager.sendGet("SYNC,START".getBytes());
            return mBleManager.sendGet("DAILYLIST".getBytes());
        }

        public boolean syncFitFileSportList() {//运动
            mFileList.clear();
            return mBleManager.sendGet("SPORTLIST".getBytes());
        }

        /**
         * The frame is GETFILE, the type, the name length, the name, a two-byte chunk index and a
         * checksum, 12 bytes plus the name. For "a.fit" at index 0 it is 17 bytes: type at 7,
         * length at 8, name 9 to 13, index 14 and 15, and the checksum at 16, taken from the type
         * byte with params.length - 2 as the end. An empty name sends nothing and returns false.
         */
        public boolean syncFitFile(int type, String fileName, int index) {//下载fit文件
            // GETFILE
            boolean sent = false;
            if (!TextUtils.isEmpty(fileName)) {
                byte[] headers = "GETFILE".getBytes();
                byte[] indexs = LwParserUtils.intTobytes(index);
                byte[] params = new byte[headers.length + fileName.length() + indexs.length + 3];
                System.arraycopy(headers, 0, params, 0, headers.length);
                params[headers.length] = (byte) type;
                params[headers.length + 1] = (byte) fileName.length();
                System.arraycopy(fileName.getBytes(), 0, params, headers.length + 2, fileName.length());
                params[params.length - 3] = indexs[0];
                params[params.length - 2] = indexs[1];
                params[params.length - 1] = LwParserUtils.getXor(params, headers.length, params.length - 2);
                sent = mBleManager.sendGet(params);
            }
            return sent;
        }

        public boolean syncFitFileSleepList() {//睡眠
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
         * Does nothing unless a watch request set the flag; isOnLine is inverted because
         * downLoadUbxFile takes an offline flag.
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

        public void getLanguage(UseCaseCallback<WatchLanguage> useCaseCallback) {
            getLanguageCallback = useCaseCallback;
            mBleManager.sendSetting(new GetSettingInfo((byte) 22).toSendData());
        }

        public void getSupportLanguages(UseCaseCallback<List<WatchLanguage>> useCaseCallback) {
            getSupportLanguagesCallback = useCaseCallback;
            mBleManager.sendGet("LANGUAGELIST".getBytes());
        }

        public void setLanguage(WatchLanguage watchLanguage, UseCaseCallback<Boolean> useCaseCallback) {
            setLanguageCallback = useCaseCallback;
            int languageCode = watchLanguage.ordinal();
            mBleManager.sendSetting(new SettingInfo((byte) 22, new byte[]{(byte) languageCode}).toSendData());
        }

        /**
         * The frame is INCOMINGCALL, one action byte and the UTF-8 text; the listener sends 0
         * while ringing and 1 when the call goes idle or is answered. For "Ann" it is 12 + 1 + 3 =
         * 16 bytes.
         */
        public void inCommingCall(String phoneNumber, byte action) {

            String header = "INCOMINGCALL";
            byte[] names = phoneNumber.getBytes(Charset.forName("UTF-8"));
            Timber.i("inCommingCall:" + phoneNumber + ",length=" + names.length);
            byte[] commands = new byte[header.length() + 1 + names.length];
            System.arraycopy(header.getBytes(), 0, commands, 0, header.length());
            commands[header.length()] = action;
            System.arraycopy(names, 0, commands, header.length() + 1, names.length);
            mBleManager.sendPush(commands);
        }

        /**
         * Sends the goal (type 2) first; the goal callback installed here sends the user info
         * (type 1) on success, and that ack completes the caller's callback. A failed goal is
         * reported as a user-info error, and the birth date is a fixed string, not a user field.
         */
        public void setUserInfo(User user, UseCaseCallback setUserInfoCallback) {
            TargetInfo targetInfo = new TargetInfo();
            targetInfo.setStep(user.getGoal());
            SendUserInfo sendUserInfo = new SendUserInfo(user.getUsername(), user.getGender(), "19910101", user.getWeight(), user.getHeight(), 0);
            this.setUserInfoCallback = setUserInfoCallback;
            setUserGoalCallback = new UseCaseCallback() {
                @Override
                public void onSuccess(Object response) {
                    mBleManager.sendSetting(new SettingInfo((byte) 1, sendUserInfo.toJson().getBytes()).toSendData());
                }

                @Override
                public void onError() {
                    if (WatchBinder.this.setUserInfoCallback != null) {
                        WatchBinder.this.setUserInfoCallback.onError();
                    }
                }
            };

            mBleManager.sendSetting(new SettingInfo((byte) 2, targetInfo.toByte()).toSendData());
        }

        public void getSleepSettings(UseCaseCallback<SleepSettingsInfo> getSleepCallback) {
            this.getSleepCallback = getSleepCallback;
            mBleManager.sendSetting(new GetSettingInfo((byte) 4).toSendData());
        }

        //开启实时心率
        public void openHeartRate(boolean open, UseCaseCallback useCaseCallback) {
            openHeartRateCallback = useCaseCallback;
            // Sends 1 to open and 0 to close; the type 24 ack completes the stored callback.
            mBleManager.sendSetting(new SettingInfo((byte) 24, new byte[]{(byte) (!open ? 0x00 : 0x01)}).toSendData());
        }

        public void setSleepSettings(boolean isActive, int start, int end, UseCaseCallback useCaseCallback) {
            this.setSleepCallback = useCaseCallback;
            byte[] sends = new byte[5];
            // The switch byte is 0 when active and 1 when not, followed by start and end as two
            // bytes each from intTobytes.
            sends[0] = (byte) (isActive ? 0x00 : 0x01);
            byte[] starts = LwParserUtils.intTobytes(start);
            byte[] ends = LwParserUtils.intTobytes(end);
            System.arraycopy(starts, 0, sends, 1, 2);
            System.arraycopy(ends, 0, sends, 3, 2);
            mBleManager.sendSetting(new SettingInfo((byte) 4, sends).toSendData());
        }

        public void getNoDisturbSettings(UseCaseCallback<NoDisturbSettingsInfo> getNoDisturbCallback) {
            this.getNoDisturbCallback = getNoDisturbCallback;
            mBleManager.sendSetting(new GetSettingInfo((byte) 16).toSendData());
        }

        public void setNoDisturbSettings(boolean isActive, int start, int end, UseCaseCallback useCaseCallback) {
            this.setNoDisturbCallback = useCaseCallback;
            byte[] sends = new byte[5];
            // Same layout and switch encoding as the sleep setting, sent as type 16.
            sends[0] = (byte) (isActive ? 0x00 : 0x01);
            byte[] starts = LwParserUtils.intTobytes(start);
            byte[] ends = LwParserUtils.intTobytes(end);
            System.arraycopy(starts, 0, sends, 1, 2);
            System.arraycopy(ends, 0, sends, 3, 2);
            mBleManager.sendSetting(new SettingInfo((byte) 16, sends).toSendData());
        }

        public void getMenuSettings(UseCaseCallback<List<Column>> getMenuSettingsCallback) {
            this.getMenuSettingsCallback = getMenuSettingsCallback;
            mBleManager.sendSetting(new GetSettingInfo((byte) 14).toSendData());
        }

        /**
         * Sends the count followed by each column id, the layout getMenuSettings decodes.
         */
        public void setMenuSettings(List<Column> columns, UseCaseCallback useCaseCallback) {
            this.setMenuSettingsCallback = useCaseCallback;
            byte[] sends = new byte[columns.size() + 1];
            sends[0] = (byte) columns.size();
            for (int i = 0; i < columns.size(); i++) {
                sends[i + 1] = (byte) columns.get(i).id;
            }
            mBleManager.sendSetting(new SettingInfo((byte) 14, sends).toSendData());
        }

        /**
         * Seven bytes: toggle, interval, start and end times in two bytes each, and the day mask.
         * activeDays[0] maps to 0x40 and activeDays[6] to 0x01, so days 0 and 6 give 0x41.
         */
        public void setReminderSettings(ReminderInfo reminderInfo, UseCaseCallback useCaseCallback) {
            setReminderSettingsCallback = useCaseCallback;
            byte[] sends = new byte[7];
            sends[0] = (byte) reminderInfo.toggle;
            sends[1] = (byte) reminderInfo.time;
            byte[] starts = LwParserUtils.intTobytes(reminderInfo.startTime);
            byte[] ends = LwParserUtils.intTobytes(reminderInfo.endTime);
            System.arraycopy(starts, 0, sends, 2, 2);
            System.arraycopy(ends, 0, sends, 4, 2);
            byte activeDays = 0x00;
            byte[] values = {0x40, 0x20, 0x10, 0x08, 0x04, 0x02, 0x01};
            //按位或，合成生效日期
            for (int i = 0; i < reminderInfo.activeDays.length; i++) {
                if (reminderInfo.activeDays[i]) {
                    activeDays |= values[i];
                }
            }
            sends[6] = activeDays;
            mBleManager.sendSetting(new SettingInfo((byte) 5, sends).toSendData());
        }

        public void getReminderSettings(UseCaseCallback<ReminderInfo> getReminderSettingsCallback) {
            this.getReminderSettingsCallback = getReminderSettingsCallback;
            mBleManager.sendSetting(new GetSettingInfo((byte) 5).toSendData());
        }

        public void getAlarmClockSettings(UseCaseCallback<List<AlarmClockInfo>> getAlarmClockSettingsCallback) {
            this.getAlarmClockSettingsCallback = getAlarmClockSettingsCallback;
            mBleManager.sendSetting(new GetSettingInfo((byte) 12).toSendData());
        }

        /**
         * Writes one alarm in the same 7-byte layout as one entry of the alarm read reply, with
         * its index choosing which alarm is replaced.
         */
        public void setAlarmClockSettings(AlarmClockInfo alarmClockInfo, UseCaseCallback useCaseCallback) {
            this.setAlarmClockSettingsCallback = useCaseCallback;
            byte[] sends = new byte[7];
            sends[0] = (byte) alarmClockInfo.index;
            sends[1] = (byte) alarmClockInfo.toggle;
            sends[2] = (byte) alarmClockInfo.mode;
            byte[] times = LwParserUtils.intTobytes(alarmClockInfo.time);
            System.arraycopy(times, 0, sends, 3, 2);
            sends[5] = (byte) alarmClockInfo.repeat;
            byte activeDays = 0x00;
            byte[] values = {0x40, 0x20, 0x10, 0x08, 0x04, 0x02, 0x01};
            for (int i = 0; i < alarmClockInfo.activeDays.length; i++) {
                if (alarmClockInfo.activeDays[i]) {
                    activeDays |= values[i];
                }
            }
            sends[6] = activeDays;
            mBleManager.sendSetting(new SettingInfo((byte) 12, sends).toSendData());
        }

        /**
         * The string form wraps the text as setting 10; the byte form sends a frame the caller has
         * already built.
         */
        public void setWeather(String content) {
            mBleManager.sendSetting(new SettingInfo((byte) 10, content.getBytes()).toSendData());
        }
        public void setWeather(byte[] content) {
            mBleManager.sendSetting(content);
        }

        public void getRaiseToWake(UseCaseCallback<Boolean> getRaiseToWakeSettingsCallback) {
            this.getRaiseToWakeSettingsCallback = getRaiseToWakeSettingsCallback;
            mBleManager.sendSetting(new GetSettingInfo((byte) 8).toSendData());
        }

        public void setRaiseToWake(boolean open) {
            mBleManager.sendSetting(new SettingInfo((byte) 8, new byte[]{(byte) (!open ? 0x00 : 0x01)}).toSendData());
        }

        /**
         * Sends the bond request with or without a PIN; the BONDCNF reply completes the callback
         * and, on success, starts the full sync.
         */
        public void sendBund(byte[] pinCode, UseCaseCallback sendBundCallback) {
            this.sendBundCallback = sendBundCallback;
            if (pinCode == null) {
                mBleManager.sendSetting(new BundInfo(LwParserUtils.randomUUID(WatchS11Service.this)).toSend());
            } else {
                mBleManager.sendSetting(new BundInfo(pinCode, LwParserUtils.randomUUID(WatchS11Service.this)).toSend());
            }

        }

        public void checkFirmwareVersion(int version) {
        }

        public void disconnectByManual() {

        }

        public void gotoBackground() {
            IWearable mWearableHelper = LwBluetoothManager.getInstance().getWearableHelper();
            mWearableHelper.init(LovewinApplication.getContext());
        }

        /**
         * Toggles find-me: it starts when not finding and stops when already finding.
         */
        public void findMe() {
            mBleManager.findMe(!mBleManager.isFinding());
        }

        public void toggleLinkLossAlert(boolean on) {
            mBleManager.toggleLinkLossAlert(on);
        }

        public boolean isFinding() {
            return mBleManager.isFinding();
        }

        /**
         * Processes one stored file as daily data outside the sync chain.
         */
        public void handleDailyFit(String fileName) {
            ArrayList<String> fileList = new ArrayList<>();
            fileList.add(fileName);
            handleData.handleDailyFit(fileList);
        }

        /**
         * Sends the raw UTC offset in minutes (two bytes) and the local-standard-adjusted seconds
         * since the epoch (four bytes); during daylight time the saving is added to the time
         * rather than the offset. For a raw offset of 28800000 ms the offset field is 480. The
         * type 20 ack starts the daily file list.
         */
        public void syncTime() {
            TimeZone tz = TimeZone.getDefault();
            byte[] offset = LwParserUtils.intTobytes(tz.getRawOffset() / 60000);
            byte[] time;
            if (tz.inDaylightTime(new Date(System.currentTimeMillis()))) {
                time = LwParserUtils.int32Tobytes((System.currentTimeMillis() + tz.getDSTSavings()) / 1000);
            } else {
                time = LwParserUtils.int32Tobytes(System.currentTimeMillis() / 1000);
            }
            byte[] command = LwParserUtils.byteMerge(offset, time);
            mBleManager.sendSetting(new SettingInfo((byte) 20, command).toSendData());
        }

        /**
         * Builds tag-length-value sections: 0 is the id (4 bytes), 1 the app name, 2 the time (4
         * bytes), 3 the title, 4 the content, 5 the type and 6 the action, 1 meaning add. The
         * frame is NOTIFICATION, followed by the two-byte total length and the sections; any
         * exception, such as a null text, is logged and nothing is sent.
         */
        public void syncNotification(long time, String appName, String title, String content, int id, int type) {
            try {
                byte[] sec1Cmd = new byte[]{0, 4};//sec1
                byte[] sec1Val = LwParserUtils.int32Tobytes(id);
                byte[] sec1 = LwParserUtils.byteMerge(sec1Cmd, sec1Val);

                byte[] sec2Cmd = new byte[2];//sec2;
                sec2Cmd[0] = 1;
                byte[] sec2Val = appName.getBytes("UTF-8");
                sec2Cmd[1] = (byte) (sec2Val.length & 0xff);
                byte[] sec2 = LwParserUtils.byteMerge(sec2Cmd, sec2Val);
                byte[] value = LwParserUtils.byteMerge(sec1, sec2);

                byte[] sec3Cmd = new byte[]{2, 4};//sec3
                byte[] sec3Val = LwParserUtils.int32Tobytes(time);
                byte[] sec3 = LwParserUtils.byteMerge(sec3Cmd, sec3Val);
                value = LwParserUtils.byteMerge(value, sec3);

                byte[] sec4Cmd = new byte[2];//sec4
                sec4Cmd[0] = 3;
                byte[] sec4Val = title.getBytes("UTF-8");
                sec4Cmd[1] = (byte) (sec4Val.length & 0xff);
                byte[] sec4 = LwParserUtils.byteMerge(sec4Cmd, sec4Val);
                value = LwParserUtils.byteMerge(value, sec4);

                byte[] sec5Cmd = new byte[2];//sec5
                sec5Cmd[0] = 4;
                byte[] sec5Val = content.getBytes("UTF-8");
                int sec5ValLen = sec5Val.length;
                // Content is cut to 255 bytes so its length fits the one-byte length field.
                if (sec5Val.length > 255) {
                    byte[] sendTexts = new byte[255];
                    sec5ValLen = sendTexts.length;
                    System.arraycopy(sec5Val, 0, sendTexts, 0, sendTexts.length);
                    sec5Val = sendTexts;
                }
                sec5Cmd[1] = (byte) (sec5ValLen & 0xff);
                byte[] sec5 = LwParserUtils.byteMerge(sec5Cmd, sec5Val);
                value = LwParserUtils.byteMerge(value, sec5);

                byte[] sec6Cmd = new byte[3];//sec6
                sec6Cmd[0] = 5;
                sec6Cmd[1] = 1;
                sec6Cmd[2] = (byte) (type & 0xff);
                value = LwParserUtils.byteMerge(value, sec6Cmd);

                byte[] sec7Cmd = new byte[3];//sec7
                sec7Cmd[0] = 6;
                sec7Cmd[1] = 1;
                sec7Cmd[2] = 1;//1=Add
                value = LwParserUtils.byteMerge(value, sec7Cmd);

                byte[] cmdLen = LwParserUtils.intTobytes(value.length);
                byte[] command = LwParserUtils.byteMerge("NOTIFICATION,".getBytes("UTF-8"), cmdLen);
                command = LwParserUtils.byteMerge(command, value);
                mBleManager.sendPush(command);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Sends only the id section and action 2, using the same framing as syncNotification.
         */
        public void removeNotification(int id) {

            byte[] sec1Cmd = new byte[]{0, 4};//sec1
            byte[] sec1Val = LwParserUtils.int32Tobytes(id);
            byte[] sec1 = LwParserUtils.byteMerge(sec1Cmd, sec1Val);

            byte[] sec7Cmd = new byte[]{6, 1, 2};//sec7
            byte[] value = LwParserUtils.byteMerge(sec1, sec7Cmd);

            byte[] cmdLen = LwParserUtils.intTobytes(value.length);
            byte[] command = LwParserUtils.byteMerge("NOTIFICATION,".getBytes(), cmdLen);
            command = LwParserUtils.byteMerge(command, value);
            mBleManager.sendPush(command);

        }

        public void setMute(int value) {
            String command = "SETMUTE," + value;
            mBleManager.sendSetting(command.getBytes());
        }

        public void playAlarm() {
            onAlarmTriggered(null);
        }

        public void playViberate() {
            WatchS11Service.this.playViberate();
        }

        /**
         * Marks the state failed and clears the flags the upload thread was given, then drops it.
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
         * Stores the file path before sending the version packet, because the watch's start reply
         * creates the upload thread from fileName; always returns true.
         */
        public boolean sendOTAVersion(String fileName, String version) {
            WatchS11Service.this.fileName = fileName;
            mBleManager.sendOTA(new UpgradeInfo(version).toSendData());
            return true;
        }

        /**
         * Creates the low-importance channel on API 26 and later, where notifications need one;
         * reusing id 1 means each call replaces the text of the one foreground notification.
         */
        public void setForceground(Class activityClass, String text) {
            Notification.Builder builder = new Notification.Builder(context);
            Intent nfIntent = new Intent(context, activityClass);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, nfIntent, 0);
            String channelID = "channel_name_1";
            String channelName = "channel_name";
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                NotificationChannel channel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_LOW);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                channel.enableVibration(false);
                notificationManager.createNotificationChannel(channel);
            }
            NotificationCompat.Builder compatBuilder = new NotificationCompat.Builder(context, channelID);
            Notification notification = compatBuilder.setContentTitle(getDeviceName())
                    .setContentText(text)
                    .setDefaults(Notification.DEFAULT_LIGHTS)
                    .setTicker(getString(R.string.app_name))
                    .setWhen(System.currentTimeMillis())
                    .setColor(Color.parseColor("#83f660"))
                    .setSmallIcon(R.drawable.ticker)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo))
                    .setContentIntent(pendingIntent)
                    .build();
            startForeground(1, notification);
        }
    }

    /**
     * Set while ringing so a later IncommingEvent can supply a number the call state did not give;
     * phoneNumber keeps the number from the last ringing state.
     */
    boolean isIncommingCall = false;
    String phoneNumber = "";

    /**
     * Ringing records the number and, when the call service is enabled, sends the contact name
     * with action 0; idle and answered clear the ringing flag and send action 1 with the reported
     * number.
     */
    PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE://挂断
                    isIncommingCall = false;
                    NotificationCollectorService.phoneNumber = null;
                    Timber.i("挂断" + incomingNumber);
                    ((WatchBinder) mBinder).inCommingCall(incomingNumber, (byte) 1);
                    break;
                case TelephonyManager.CALL_STATE_RINGING://响铃:来电号码
                    isIncommingCall = true;
                    phoneNumber = incomingNumber;
                    Timber.i("响铃:来电号码" + incomingNumber);
                    if (!TextUtils.isEmpty(incomingNumber)) {
                        boolean isCallService = LovewinApplication.getConfiguration().getCallServiceStatus(LovewinApplication.getContext());
                        if (isCallService) {
                            String name = CommonUtils.getContactName(WatchS11Service.this, incomingNumber);
                            ((WatchBinder) mBinder).inCommingCall(name, (byte) 0);
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK://接听
                    isIncommingCall = false;
                    ((WatchBinder) mBinder).inCommingCall(incomingNumber, (byte) 1);
                    Timber.i("接听" + incomingNumber);
                    break;
            }
        }

    };


    //挂断来电
    private void endCall() {
        TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        Method getITelephony = null;
        try {
            getITelephony = TelephonyManager.class.getDeclaredMethod("getITelephony", (Class[]) null);
            getITelephony.setAccessible(true);

            Log.e(TAG, "End call.");
            ITelephony iTelephony = (ITelephony) getITelephony.invoke(telMgr, (Object[]) null);
            iTelephony.endCall();
        } catch (Exception | NoSuchMethodError e) {
            Log.e(TAG, "Fail to answer ring call.", e);
        }
    }

    HandleData handleData;

    /**
     * Unregisters and drops the location listener; calling it with no listener does nothing.
     */
    private void stopGPS() {
        if (locationUtils != null) {
            locationUtils.unRegisterListener(this);
            locationUtils = null;
        }
    }

    LocationUtils locationUtils;
    /**
     * Time of the last stored heart rate, compared against a one-minute window.
     */
    long lastRecordHeartrate = 0;
    /**
     * Set when an upload thread starts.
     */
    long startTime = 0;

    /**
     * Replaces any existing listener so only one is active. Each fix updates the application's
     * stored position, which later online assistance requests use, is pushed to the watch as a GPS
     * frame and is posted on EventBus.
     */
    private void startGPSAndSend() {
        if (locationUtils != null) {
            locationUtils.unRegisterListener(this);
            locationUtils = null;
        }
        locationUtils = new LocationUtils();
        locationUtils.addLocationListener(this, new LocationUtils.ILocationListener() {


            @Override
            public void onSuccessGetCity(String cityString) {

            }

            @Override
            public void onSuccessLocation(Location location) {
                if (location != null) {
                    Log.i("LocationUtils1", "getTime" + location.getTime() + ",getLatitude" + location.getLatitude()
                            + "," + location.getLongitude() + ",getAccuracy()" + location.getAccuracy() +
                            ",getSpeed=" + location.getSpeed() + ",getBearing=" + location.getBearing());
                    LovewinApplication.getLocationInfo().set(location.getLatitude(), location.getLongitude(), location.getAltitude(), location.getAccuracy());
                    mBleManager.sendPush(new GpsSendInfo(location).toSendData());

                    EventBus.getDefault().post(location);
                }
            }

            @Override
            public void onError() {
            }
        });
    }
}
