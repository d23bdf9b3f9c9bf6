/*
 * Connects the app to one S29 watch by starting and binding WatchS29Service, then forwards feature
 * calls to the service's WatchBinder. The connect method starts the service (as a foreground
 * service on Android O and later) and binds it. The ServiceConnection stores the binder, device
 * and name, and clears them again on disconnect. A local broadcast receiver, registered in init,
 * drops broadcasts for other devices and tracks the connection state, posting a ConnectEvent on
 * EventBus for each state change. When the device reports ready, the receiver sends a bind, then
 * the user info on a first connect, then a full device sync. Callers should run init before
 * connect, because the receiver and adapter it sets up are needed once broadcasts arrive.
 */
package com.prileren.android.tsport3.presentation.bluetoothmanager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.prileren.android.bluetooth.common.profile.LwBleManager;
import com.prileren.android.bluetooth.common.profile.LwBleProfileService;
import com.prileren.android.bluetooth.common.profile.LwBleState;
import com.prileren.android.bluetooth.event.ConnectEvent;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.data.entities.User;
import com.prileren.android.tsport3.data.entities.Weather;
import com.prileren.android.tsport3.domain.usecase.UseCase;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.event.LogoutEvent;
import com.prileren.android.tsport3.presentation.model.AlarmClockInfo;
import com.prileren.android.tsport3.presentation.model.Column;
import com.prileren.android.tsport3.presentation.model.LocationInfo;
import com.prileren.android.tsport3.presentation.model.NoDisturbSettingsInfo;
import com.prileren.android.tsport3.presentation.model.ReminderInfo;
import com.prileren.android.tsport3.presentation.model.SleepSettingsInfo;
import com.prileren.android.tsport3.presentation.model.WatchLanguage;
import com.prileren.android.tsport3.presentation.model.WeatherInfo;
import com.prileren.android.tsport3.presentation.notification.AllowNotifyApplicationList;
import com.prileren.android.tsport3.presentation.notification.NotificationCollectorService;
import com.prileren.android.tsport3.s29.WatchS29Service;
import com.prileren.android.tsport3.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class WatchS29WearableHelper implements IWearable {
    private static final String TAG = "WatchS29WearableHelper";
    /**
     * Set in init and read only when a link-loss state arrives, to choose between the link-loss
     * and Bluetooth-off messages, so init must run before such a broadcast.
     */
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Capability flags filled by enableFeatures. They reach the service only in
     * onServiceConnected, so a change made after the bind has completed is not pushed until the
     * next bind.
     */
    private boolean mIsSupportSleep;
    private boolean mIsSupportHeartrate;
    private boolean mIsSupportGps;
    private boolean mIsSupportWeather;
    private boolean mIsSupportFindDevice;

    private String mOtaUrl;
    /**
     * Name shown in the link-loss alert text. It is filled from the service on bind and from a
     * connected broadcast, and cleared on service disconnect or on an unrecognised connection
     * state.
     */
    protected String mDeviceName;
    MBroadcastReceiver mBroadcastReceiver;

    protected BluetoothDevice mBluetoothDevice;
    /**
     * Binder of the running WatchS29Service. It is null until onServiceConnected and again after
     * onServiceDisconnected, and each forwarding method checks it before calling through.
     */
    protected WatchS29Service.WatchBinder mService;
    private Context mContext;
    /**
     * Last value from a connection-state broadcast, or 0 when the extra is missing.
     * getConnectState wraps it in a fresh ConnectEvent with an empty message.
     */
    private int mCurrentState;

    /**
     * Profile kept for the device-ready handshake. setUserInfo only replaces it with a non-null
     * value.
     */
    public User user;
    /**
     * Stays true until the user info has been written successfully after a device-ready. While it
     * is true and user is set, each device-ready pushes the user info before syncing.
     */
    boolean isFirstConnect = true;

    boolean isReady = false;
    DevicesConfigLoader.DeviceConfigInfo deviceConfigInfo;

    @Override
    public void init(Context context) {

        // The context argument is ignored. The application context is taken instead, so the
        // receiver and the service outlive any single screen.
        Timber.e("----> WatchWearableHelper init context === " + mContext);
        mContext = LovewinApplication.getContext();

        // The null guard keeps repeated init calls from registering a second receiver. unregister
        // sets the field back to null, so a later init registers again.
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new MBroadcastReceiver();
            LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver, makeIntentFilter());
        }

        final BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
    }

    /**
     * Matches broadcasts to the current device by MAC address. Both devices must be non-null. For
     * example, a broadcast for AA:BB arriving while mBluetoothDevice is null, or while it is
     * CC:DD, returns false, and the receiver ignores it.
     */
    protected boolean isBroadcastForThisDevice(final Intent intent) {
        final BluetoothDevice bluetoothDevice = intent.getParcelableExtra("com.lovewin.android.toolbox.EXTRA_DEVICE");
        if (bluetoothDevice == null) Timber.i("bluetoothDevice is  null");
        else Timber.i("bluetoothDevice :" + bluetoothDevice.getAddress());
        if (mBluetoothDevice == null) Timber.i("mBluetoothDevice is null ");
        else Timber.i("mBluetoothDevice :" + mBluetoothDevice.getAddress());

        return (mBluetoothDevice != null && bluetoothDevice != null
                && mBluetoothDevice.getAddress().equals(bluetoothDevice.getAddress()));
    }

    /**
     * Returns a new empty list on every call. The connected device is tracked in mBluetoothDevice
     * instead.
     */
    @Override
    public ArrayList<BluetoothDevice> getConnectedDevices() {
        return new ArrayList<>();
    }

    /**
     * Synchronized on the helper, as sync is. sync calls this while already holding the lock,
     * which Java's reentrant monitors allow.
     */
    private synchronized void startSync() {
        mContext = LovewinApplication.getContext();
        CommonUtils.checkNotifyService(mContext, NotificationCollectorService.class);
        if (null != mService && mService.isConnected()) {
            Timber.e("syncDeviceInfo");
            mService.syncDeviceInfo(true);
        } else {
            Timber.e(" mService is null or mService.isDisconnected");
            // Clears the global syncing flag when no connected binder exists, so a sync that
            // cannot start does not leave the flag set.
            LwBleState.mIsSyncing = false;
        }
    }

    /**
     * The receiver acts on the connection-state, device-ready, services-discovered and error
     * actions. The bond-state and battery-level actions are received but match no case in its
     * switch.
     */
    private static IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lovewin.android.toolbox.BROADCAST_CONNECTION_STATE");
        intentFilter.addAction("com.lovewin.android.toolbox.BROADCAST_SERVICES_DISCOVERED");
        intentFilter.addAction("com.lovewin.android.toolbox.DEVICE_READY");
        intentFilter.addAction("com.lovewin.android.toolbox.BROADCAST_BOND_STATE");
        intentFilter.addAction("com.lovewin.android.toolbox.BROADCAST_BATTERY_LEVEL");
        intentFilter.addAction("com.lovewin.android.toolbox.BROADCAST_ERROR");
        return intentFilter;
    }

    @Override
    public void connect(BluetoothDevice device) {
        Timber.i("mContext.bindService connect : " + device.getAddress() + ",name=" + device.getName());
        // The device address is stored as the application user id and as the paired address. That
        // stored address is what sync reconnects to after the in-memory device has been cleared.
        LovewinApplication.userId = device.getAddress();
        mBluetoothDevice = device;
        LovewinApplication.getConfiguration().setPairedAddress(LovewinApplication.getContext(), device.getAddress());

        mContext = LovewinApplication.getContext();
        Intent service = new Intent(mContext, WatchS29Service.class);
        service.putExtra("com.lovewin.android.toolbox.EXTRA_DEVICE_ADDRESS", device.getAddress());
        service.putExtra("com.lovewin.android.toolbox.EXTRA_DEVICE_NAME", device.getName());

        // Starting the service before binding matters because the bind flags are 0, without
        // BIND_AUTO_CREATE. The bind then attaches only to the service that this start call
        // created, and the service keeps running after an unbind until it is stopped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startForegroundService(service);
        } else {
            mContext.startService(service);
        }

        mContext.bindService(service, mServiceConnection, 0);
    }

    @Override
    public void setPairedAddress(String address) {
    }

    BluetoothDevice getPairedDevice() {
        return null;
    }

    /**
     * Each capability counts as supported only when its config value is exactly 1. For example,
     * getIsSupportGps() returning 0 or 2 gives mIsSupportGps false. A null config throws a
     * NullPointerException on the first getter.
     */
    @Override
    public void enableFeatures(DevicesConfigLoader.DeviceConfigInfo deviceConfigInfo) {
        this.deviceConfigInfo = deviceConfigInfo;
        this.mIsSupportFindDevice = deviceConfigInfo.getIsSupportFindDevice() == 1;
        this.mIsSupportSleep = deviceConfigInfo.getIsSupportSleep() == 1;
        this.mIsSupportHeartrate = deviceConfigInfo.getIsSupportHeartrate() == 1;
        this.mIsSupportGps = deviceConfigInfo.getIsSupportGps() == 1;
        this.mIsSupportWeather = deviceConfigInfo.getIsSupportWeather() == 1;
        this.mOtaUrl = deviceConfigInfo.getOtaUrl();
    }

    @Override
    public DevicesConfigLoader.DeviceConfigInfo getEnableFeatures() {
        return deviceConfigInfo;
    }

    @Override
    public ConnectEvent getConnectState() {
        return new ConnectEvent(mCurrentState, "");
    }

    @Override
    public boolean isConnected() {
        return mService != null && mService.isConnected();
    }

    @Override
    public boolean isSupportFindDvice() {
        return mIsSupportFindDevice;
    }

    @Override
    public boolean isSupportSleep() {
        return mIsSupportSleep;
    }

    @Override
    public boolean isSupportHeartrate() {

        return mIsSupportHeartrate;
    }

    @Override
    public boolean isSupportGps() {
        return mIsSupportGps;
    }

    @Override
    public boolean isSupportWeather() {

        return mIsSupportWeather;
    }

    /**
     * Syncs when the binder reports a connection. Otherwise it clears the syncing flag and
     * reconnects, first to the last known device, then to the stored paired address. If neither
     * exists it does nothing. It returns true in every case, so the result does not tell whether a
     * sync started.
     */
    @Override
    public synchronized boolean sync() {
        Timber.e("ConnectionState:"
                + LwBleManager.mConnectionState + "，-----> mService === " + mService);
        if (mService != null && mService.isConnected()) {
            startSync();
        } else {
            LwBleState.mIsSyncing = false;
            if (mBluetoothDevice != null) {
                connect(mBluetoothDevice);
            } else {
                // Reconnect to the previously paired address, if any
                String address = LovewinApplication.getConfiguration().getPairedAddress(LovewinApplication.getContext());
                if (!TextUtils.isEmpty(address)) {
                    final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    // getRemoteDevice throws IllegalArgumentException when the stored string is
                    // not a valid Bluetooth address.
                    mBluetoothDevice = adapter.getRemoteDevice(address);
                    connect(mBluetoothDevice);
                }
            }
        }
        return true;
    }

    /**
     * Needs mContext to have been set by init, connect or startSync. Afterwards mContext is null,
     * so sendWeather skips its group lookup until a later connect or sync sets the context again.
     */
    @Override
    public void unregister() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
        mBroadcastReceiver = null;
        mContext = null;
    }

    @Override
    public void loadAppPackage(boolean isDefaultApp, @NonNull LoadAppCallback callback) {

    }

    /**
     * Keeps the package at most once in the allow list. A check adds it only when absent, and an
     * uncheck removes its single entry. A NullPointerException anywhere in the lookup or the save
     * is caught and printed, and then no list is saved.
     */
    @Override
    public void saveAppList(boolean isChecked, String packageName) {
        //save checkbox status
        try {
            List<String> allowList = AllowNotifyApplicationList.getInstance(mContext).getAllowList();
            if (isChecked) {
                if (!allowList.contains(packageName)) {
                    allowList.add(packageName);
                }
            } else {
                allowList.remove(packageName);
            }
            AllowNotifyApplicationList.getInstance(mContext).saveAllowList(allowList);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void find() {
        if (mService != null)
            mService.findMe();
    }

    @Override
    public boolean isFinding() {
        if (mService == null) return false;
        return mService.isFinding();
    }

    @Override
    public void toggleLinkLossAlert(boolean isChecked) {
        if (mService != null) {
            mService.toggleLinkLossAlert(isChecked);
        }
    }

    @Override
    public void unpair() {
        // Posted first, so that subscribers see the logout even when no service is bound.
        EventBus.getDefault().post(new LogoutEvent(true));
        if (mService != null) {
            mService.disconnectByManual();
            // Once unbound, the connection hears no disconnect: it is cleared here as at one.
            mContext.unbindService(mServiceConnection);
            mServiceConnection.onServiceDisconnected(null);
        }
        // Stopping is needed as well as unbinding, because the service was started with
        // startService or startForegroundService and would keep running otherwise. unregister then
        // removes the receiver and drops the context.
        Intent service = new Intent(mContext, WatchS29Service.class);
        mContext.stopService(service);
        unregister();
    }

    @Override
    public void checkFirmwareVersion() {

    }

    /**
     * The stored user is kept when the argument is null, but the service receives the argument
     * itself, null included, with no completion callback.
     */
    @Override
    public void setUserInfo(User user) {
        if (user != null) this.user = user;
        if (mService != null) {
            mService.setUserInfo(user, null);
        }
    }

    @Override
    public boolean sendOTAVersion(String file, String version) {
        if (mService != null) {
            return mService.sendOTAVersion(file, version);
        } else return false;
    }

    /**
     * Only acts when a binder exists. Each Weather's group is translated in place, so the caller's
     * list objects are modified. For example, "light rain" becomes the key "light_rain", and a
     * non-empty string from CommonUtils.getString replaces the group. The pipe-separated text
     * "city,date,temp,min,max,pressure,humidity,id,group|…" is only logged. What reaches the watch
     * is WeatherInfo.toSend() built from the same list.
     */
    @Override
    public void sendWeather(String cityName, ArrayList<Weather> weatherList) {

        if (mService != null) {
            String weather = cityName + ",";
            for (int i = 0; i < weatherList.size(); i++) {
                Weather w = weatherList.get(i);
                String group = w.getGroup();
                // Without a context, as after unregister, groups are sent exactly as supplied.
                if (mContext != null) {

                    if (group.contains(" ")) group = group.replace(" ", "_");

                    String str = CommonUtils.getString(mContext, group);
                    if (!TextUtils.isEmpty(str)) {
                        w.setGroup(str);
                    }
                }
                Log.d("sendWeather", "sendWeather:" + w.getGroup());
                weather += w.getDate() + "," + w.getTemp() + "," + w.getMinTemp() + "," + w.getMaxTemp() + ","
                        + w.getPressure() + "," + w.getHumidity() + "," + w.getWeatherId() + "," + w.getGroup()
                        + "|";
            }

            Timber.e("----> content === " + weather);

            WeatherInfo weatherInfo = new WeatherInfo(cityName, weatherList);
            mService.pushWeather(weatherInfo.toSend());
        }
    }

    @Override
    public void setMute(int mute) {

    }

    /**
     * Unlike most forwarders, which only need a non-null binder, this one also requires a live
     * connection before it asks the watch for its user info.
     */
    @Override
    public void getDeviceUserInfo() {

        if (mService != null && mService.isConnected()) {
            mService.getUserInfo();
        }
    }

    @Override
    public void gotoBackground() {
        if (mService != null) {
            mService.gotoBackground();
        }
    }

    @Override
    public void restartService(Context context) {

    }

    @Override
    public void stopAlert() {
        if (mService != null) {
            mService.stopAlert();
        }
    }

    /**
     * Requests device info with false. The sync paths in startSync and the device-ready handler
     * pass true.
     */
    @Override
    public void getDeviceInfo() {
        if (mService != null) {
            Timber.e("syncDeviceInfo", "----------------------------ss----------------------------------------");
            mService.syncDeviceInfo(false);
        }
    }

    @Override
    public void stopOTA() {
        if (mService != null) {
            mService.stopOTA();
        }
    }

    @Override
    public void syncTime() {
        if (mService != null) {
            mService.syncTime();
        }
    }

    /**
     * A public method that is not part of IWearable, so callers need this concrete type to reach
     * it.
     */
    public void handleDailyFit(String path) {
        if (mService != null) {
            mService.handleDailyFit(path);
        }
    }

    @Override
    public void inCommingCall(String latestCaller, byte status) {
        if (mService != null) {
            mService.inCommingCall(latestCaller, status);
        }
    }

    /**
     * This and the following get/set settings methods share one pattern. With a binder, the
     * callback is handed to the service, which reports the outcome. Without one, onError is called
     * at once on the caller's thread. A null callback then throws.
     */
    @Override
    public void setSleepSettings(boolean isSleepOpen, int startTime, int endTime, UseCase.UseCaseCallback useCaseCallback) {
        if (mService != null) {
            mService.setSleepSettings(isSleepOpen, startTime, endTime, useCaseCallback);
        } else useCaseCallback.onError();
    }

    @Override
    public void getSleepSettings(UseCase.UseCaseCallback<SleepSettingsInfo> useCaseCallback) {
        if (mService != null) {
            mService.getSleepSettings(useCaseCallback);
        } else useCaseCallback.onError();
    }

    @Override
    public void setNoDisturbSettings(boolean isNoDisturbOpen, int startTime, int endTime, UseCase.UseCaseCallback useCaseCallback) {
        if (mService != null) {
            mService.setNoDisturbSettings(isNoDisturbOpen, startTime, endTime, useCaseCallback);
        } else useCaseCallback.onError();
    }

    @Override
    public void getNoDisturbSettings(UseCase.UseCaseCallback<NoDisturbSettingsInfo> useCaseCallback) {
        if (mService != null) {
            mService.getNoDisturbSettings(useCaseCallback);
        } else useCaseCallback.onError();
    }

    @Override
    public void getMenuSettings(UseCase.UseCaseCallback<List<Column>> useCaseCallback) {
        if (mService != null) {
            mService.getMenuSettings(useCaseCallback);
        } else useCaseCallback.onError();
    }

    @Override
    public void setMenuSettings(List<Column> menuSettingInfoList, UseCase.UseCaseCallback useCaseCallback) {
        if (mService != null) {
            mService.setMenuSettings(menuSettingInfoList, useCaseCallback);
        } else useCaseCallback.onError();
    }

    @Override
    public void getReminderSettings(UseCase.UseCaseCallback<ReminderInfo> useCaseCallback) {
        if (mService != null) {
            mService.getReminderSettings(useCaseCallback);
        } else useCaseCallback.onError();
    }

    @Override
    public void setReminderSettings(ReminderInfo reminderInfo, UseCase.UseCaseCallback useCaseCallback) {
        if (mService != null) {
            mService.setReminderSettings(reminderInfo, useCaseCallback);
        } else useCaseCallback.onError();
    }

    @Override
    public void getAlarmClockSettings(UseCase.UseCaseCallback<List<AlarmClockInfo>> useCaseCallback) {
        if (mService != null) {
            mService.getAlarmClockSettings(useCaseCallback);
        } else useCaseCallback.onError();
    }

    @Override
    public void setAlarmClockSettings(AlarmClockInfo alarmClockSettings, UseCase.UseCaseCallback useCaseCallback) {
        if (mService != null) {
            mService.setAlarmClockSettings(alarmClockSettings, useCaseCallback);
        } else useCaseCallback.onError();
    }

    @Override
    public void openHeartRate(boolean isHeartRateOpen, UseCase.UseCaseCallback useCaseCallback) {
        if (mService != null) {
            mService.openHeartRate(isHeartRateOpen, useCaseCallback);
        } else useCaseCallback.onError();
    }

    /**
     * Fire-and-forget: with no binder, the location is dropped and the caller is not told.
     */
    @Override
    public void sendUbx(LocationInfo locationInfo) {
        if (mService != null)
            mService.sendUbx(locationInfo);
    }

    @Override
    public void setRaiseToWake(boolean isRaiseToWakeOpen) {
        if (mService != null)
            mService.setRaiseToWake(isRaiseToWakeOpen);
    }

    @Override
    public void getRaiseToWake(UseCase.UseCaseCallback useCaseCallback) {
        if (mService != null)
            mService.getRaiseToWake(useCaseCallback);
        else useCaseCallback.onError();
    }

    @Override
    public void setLanguage(WatchLanguage watchLanguage, UseCase.UseCaseCallback<Boolean> useCaseCallback) {
        if (mService != null)
            mService.setLanguage(watchLanguage, useCaseCallback);
        else useCaseCallback.onError();
    }

    @Override
    public void getLanguage(UseCase.UseCaseCallback<WatchLanguage> useCaseCallback) {
        if (mService != null)
            mService.getLanguage(useCaseCallback);
        else useCaseCallback.onError();
    }

    @Override
    public void getSupportLanguages(UseCase.UseCaseCallback<List<WatchLanguage>> useCaseCallback) {
        if (mService != null) {
            mService.getSupportLanguages(useCaseCallback);
        } else {
            useCaseCallback.onError();
        }
    }

    /**
     * Notifications are dropped when no binder exists, and nothing is queued for later delivery.
     */
    @Override
    public void syncNotification(long dateTime, String packageName, String title, String content, int id, int type) {
        if (mService != null) mService.syncNotification(dateTime, packageName, title, content, id, type);
    }

    /**
     * Runs on the main thread through LocalBroadcastManager. It reads and writes the helper's
     * state fields directly.
     */
    class MBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isBroadcastForThisDevice(intent))
                return;

            final BluetoothDevice bluetoothDevice = intent.getParcelableExtra("com.lovewin.android.toolbox.EXTRA_DEVICE");
            final String action = intent.getAction();
            switch (action) {
                case "com.lovewin.android.toolbox.BROADCAST_SERVICES_DISCOVERED":
                    final boolean primaryService = intent.getBooleanExtra("com.lovewin.android.toolbox.EXTRA_SERVICE_PRIMARY", false);
                    final boolean secondaryService = intent.getBooleanExtra("com.lovewin.android.toolbox.EXTRA_SERVICE_SECONDARY", false);
                    break;
                // Handshake after the watch is ready. It sends a bind, then either writes the user
                // info and syncs (first connect with a user) or syncs straight away. Both onError
                // handlers are empty, so a failed bind or user-info write ends the chain with no
                // sync. If user is null, isFirstConnect stays true and a later device-ready with a
                // user set still pushes it.
                case "com.lovewin.android.toolbox.DEVICE_READY":

                    Log.e("onDeviceReady", "BROADCAST_DEVICE_READY");
                    // Cleared before the handshake, so a flag left from a sync cut off by the
                    // disconnect does not block the new one.
                    LwBleState.mIsSyncing = false;
                    if (mService != null && mService.isConnected()) {
                        mService.sendBund(null, new UseCase.UseCaseCallback() {
                            @Override
                            public void onSuccess(Object response) {
                                if (isFirstConnect && user != null) {
                                    mService.setUserInfo(user, new UseCase.UseCaseCallback() {
                                        @Override
                                        public void onSuccess(Object response) {
                                            mService.syncDeviceInfo(true);
                                            isFirstConnect = false;
                                        }

                                        @Override
                                        public void onError() {

                                        }
                                    });
                                } else {
                                    mService.syncDeviceInfo(true);
                                }
                            }

                            @Override
                            public void onError() {

                            }
                        });
                    } else {
                        Log.e("onDeviceReady", "mService is null or mService disconnected");
                    }
                    break;
                case "com.lovewin.android.toolbox.BROADCAST_ERROR":
                    final String error = intent.getStringExtra("com.lovewin.android.toolbox.EXTRA_ERROR_MESSAGE");
                    break;
                case "com.lovewin.android.toolbox.BROADCAST_CONNECTION_STATE":
                    // A missing extra yields 0. That value then goes through the same switch and
                    // into the posted event.
                    mCurrentState = intent.getIntExtra("com.lovewin.android.toolbox.EXTRA_CONNECTION_STATE", 0);

                    String msg;
                    switch (mCurrentState) {
                        case LwBleProfileService.STATE_LINK_LOSS:
                            Log.i(TAG, "LwBleProfileService.STATE_LINK_LOSS ..");

                            // Chooses the alert text by whether the adapter is still on, so a link
                            // loss caused by switching Bluetooth off reads differently.
                            // mDeviceName fills the format argument and can be null at this point.
                            if (mBluetoothAdapter.isEnabled()) {
                                msg = WatchS29WearableHelper.this.mContext.getString(R.string.proximity_notification_linkloss_alert, mDeviceName);
                            } else {
                                msg = WatchS29WearableHelper.this.mContext.getString(R.string.bluetooth_off_alert, mDeviceName);
                            }

                            break;
                        case LwBleProfileService.STATE_CONNECTED:
                            // Updates the shared LwBleManager state that sync logs, and takes the
                            // device and name from the broadcast, which overrides what connect or
                            // the binder supplied.
                            LwBleManager.mConnectionState = LwBleState.STATE_CONNECTED;
                            Log.i(TAG, "LwBleProfileService.STATE_CONNECTED ..");
                            mDeviceName = intent.getStringExtra("com.lovewin.android.toolbox.EXTRA_DEVICE_NAME");
                            mBluetoothDevice = bluetoothDevice;

                            msg = WatchS29WearableHelper.this.mContext.getString(R.string.connected);
                            break;
                        case LwBleProfileService.STATE_DISCONNECTED:
                            Log.i(TAG, "LwBleProfileService.STATE_DISCONNECTED ..");
                            msg = WatchS29WearableHelper.this.mContext.getString(R.string.disconnect);
                            break;
                        case LwBleProfileService.STATE_CONNECTING:
                            Log.i(TAG, "LwBleProfileService.STATE_CONNECTING ..");
                            msg = WatchS29WearableHelper.this.mContext.getString(R.string.connecting);
                            break;
                        // Any other state counts as disconnected and forgets the device name,
                        // while mBluetoothDevice is kept for a later reconnect.
                        default:
                            msg = WatchS29WearableHelper.this.mContext.getString(R.string.disconnect);
                            mDeviceName = null;
                            break;
                    }

                    Timber.e("----> onReceive state ===" + mCurrentState + "," + msg);

                    // Posted for every connection-state broadcast that passed the device filter,
                    // including repeats of the same state.
                    EventBus.getDefault().post(new ConnectEvent(mCurrentState, msg));
                    break;
            }
        }
    }

    /**
     * Public so that unpair can call onServiceDisconnected itself. The same instance is bound by
     * each connect call.
     */
    public ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName componentName, final IBinder service) {
            mService = (WatchS29Service.WatchBinder) service;
            // The device and name reported by the service replace the ones connect stored. The
            // feature flags are sent now, so enableFeatures must run before the bind completes for
            // them to take effect.
            mBluetoothDevice = mService.getBluetoothDevice();
            mDeviceName = mService.getDeviceName();
            mService.enableFeatures(mIsSupportSleep, mIsSupportHeartrate, mIsSupportGps, mIsSupportWeather);

            mService.setBlueStateListener(new BlueStateListener() {
                @Override
                public void stateOn() {
                    // Reads mBluetoothDevice when Bluetooth turns back on, not when the listener
                    // was set. If the service has disconnected by then, it is null: nothing to reconnect.
                    if (mBluetoothDevice != null) connect(mBluetoothDevice);
                }

                @Override
                public void stateRestart() {

                }
            });
        }

        @Override
        public void onServiceDisconnected(final ComponentName componentName) {
            Timber.e("----> onServiceDisconnected");
            mService = null;
            mDeviceName = null;
            mBluetoothDevice = null;
        }
    };

    /**
     * Created when the helper is constructed, so the constructing thread must have a Looper.
     * Otherwise the Handler constructor throws.
     */
    Handler handler = new Handler();

}
