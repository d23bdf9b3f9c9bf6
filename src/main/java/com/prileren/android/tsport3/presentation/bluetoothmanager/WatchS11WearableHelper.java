/*
 * Adapts the IWearable calls to a bound WatchS11Service. connect starts the service (as a
 * foreground service on Android O and later) and binds to it. The ServiceConnection then stores
 * the binder, the device and name the service reports, and passes on the feature flags from the
 * last enableFeatures call. Connection, battery and device-ready broadcasts reach a
 * LocalBroadcastManager receiver registered in init, are kept only when their device address
 * matches mBluetoothDevice, and are reposted as EventBus events. Most other calls forward to the
 * binder when it exists, and the UseCaseCallback ones report onError when it does not. init must
 * run before any broadcast is received, enableFeatures before connect for the flags to reach the
 * service, and unpair unbinds, stops the service and unregisters the receiver.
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
import com.prileren.android.tsport3.presentation.event.BatteryEvent;
import com.prileren.android.tsport3.presentation.event.LogoutEvent;
import com.prileren.android.tsport3.presentation.model.AlarmClockInfo;
import com.prileren.android.tsport3.presentation.model.Column;
import com.prileren.android.tsport3.presentation.model.LocationInfo;
import com.prileren.android.tsport3.presentation.model.NoDisturbSettingsInfo;
import com.prileren.android.tsport3.presentation.model.ReminderInfo;
import com.prileren.android.tsport3.presentation.model.SleepSettingsInfo;
import com.prileren.android.tsport3.presentation.model.WatchLanguage;
import com.prileren.android.tsport3.presentation.notification.AllowNotifyApplicationList;
import com.prileren.android.tsport3.presentation.notification.NotificationCollectorService;
import com.prileren.android.tsport3.s11.WatchS11Service;
import com.prileren.android.tsport3.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class WatchS11WearableHelper implements IWearable {
    /**
     * Last configuration passed to enableFeatures, returned unchanged by getEnableFeatures; null
     * until that first call.
     */
    DevicesConfigLoader.DeviceConfigInfo deviceConfigInfo;
    private static final String TAG = "WatchS11WearableHelper";
    /**
     * Binder of the running WatchS11Service; null before onServiceConnected and after
     * onServiceDisconnected, so each method below that uses it checks it first.
     */
    protected WatchS11Service.WatchBinder mService;
    /**
     * Created and registered in init and set back to null by unregister; the null check in init
     * stops a second init from registering a second receiver.
     */
    MBroadcastReceiver mBroadcastReceiver;
    /**
     * Support flags copied from the device config by enableFeatures; sleep, heart rate, GPS and
     * weather are handed to the service when it binds, find-device is only reported back.
     */
    private boolean mIsSupportFindDevice;
    private boolean mIsSupportSleep;
    private boolean mIsSupportHeartrate;
    private boolean mIsSupportGps;
    private boolean mIsSupportWeather;
    private String mOtaUrl;
    protected String mDeviceName;
    /**
     * Last connection state from the service broadcast, 0 until the first one arrives;
     * getConnectState wraps it with an empty message.
     */
    private int mCurrentState;
    /**
     * Device this helper targets. It is set by connect, by the service on bind, by a connected
     * broadcast and by sync from the stored paired address, and cleared when the service
     * disconnects. Broadcasts for any other address are ignored.
     */
    protected BluetoothDevice mBluetoothDevice;
    private BluetoothAdapter mBluetoothAdapter;
    boolean isReady = false;
    private Context mContext;
    /**
     * Last non-null user passed to setUserInfo.
     */
    public User user;

    @Override
    public void init(Context context) {
        Timber.e("----> WatchWearableHelper init context === " + mContext);
        // The context argument is not used; the context comes from the application class's static
        // getter, which connect and startSync fetch again on their own.
        mContext = LovewinApplication.getContext();
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new MBroadcastReceiver();
            // Registered through the local broadcast manager, so only in-process broadcasts sent
            // through that manager arrive, limited to the actions in makeIntentFilter.
            LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver, makeIntentFilter());
        }

        BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        // The adapter is kept for the link-loss case in the receiver, which shows a different
        // message when Bluetooth is off.
        mBluetoothAdapter = bluetoothManager.getAdapter();
    }

    /**
     * The same instance is passed to bindService in connect and to unbindService in unpair; the
     * unbind only matches a bind made with this exact object.
     */
    public ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the bound service to return a WatchBinder; any other binder throws
            // ClassCastException here.
            mService = (WatchS11Service.WatchBinder) service;
            mBluetoothDevice = mService.getBluetoothDevice();
            mDeviceName = mService.getDeviceName();
            // The flags come from the last enableFeatures call; enableFeatures only updates
            // fields, so calling it after binding does not reach a service that is already bound.
            mService.enableFeatures(mIsSupportSleep, mIsSupportHeartrate, mIsSupportGps, mIsSupportWeather);
            // Reconnect to the current device once Bluetooth is switched back on
            mService.setBlueStateListener(new BlueStateListener() {
                @Override
                public void stateRestart() {

                }

                @Override
                public void stateOn() {
                    // Reconnects to whichever device is current when Bluetooth comes back on,
                    // which may not be the one present at bind time (none after a disconnect).
                    if (mBluetoothDevice != null) connect(mBluetoothDevice);
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Runs when the service goes away and is also called directly from unpair; clearing
            // mBluetoothDevice makes sync fall back to the stored paired address.
            Timber.e("----> onServiceDisconnected");
            mService = null;
            mDeviceName = null;
            mBluetoothDevice = null;
        }
    };

    /**
     * Compares address strings rather than objects, so a different BluetoothDevice instance for
     * the same watch still matches. It returns false when either device is missing, so before
     * connect or after a service disconnect every receiver action is dropped.
     */
    protected boolean isBroadcastForThisDevice(Intent intent) {
        final BluetoothDevice bluetoothDevice = intent.getParcelableExtra("com.lovewin.android.toolbox.EXTRA_DEVICE");
        if (bluetoothDevice == null) {
            Timber.i("bluetoothDevice is  null");
        }else
            Timber.i("bluetoothDevice :"+bluetoothDevice.getAddress());
        if (mBluetoothDevice == null) {
            Timber.i("mBluetoothDevice is null ");
        }else
            Timber.i("mBluetoothDevice :"+mBluetoothDevice.getAddress());
        return mBluetoothDevice != null && bluetoothDevice != null
                && mBluetoothDevice.getAddress().equals(bluetoothDevice.getAddress());
    }

    @Override
    public ArrayList<BluetoothDevice> getConnectedDevices() {
        return new ArrayList<>();
    }

    /**
     * 开启同步
     */
    private synchronized void startSync() {

        // Called only from sync, which already holds this object's lock; entering this
        // synchronized method again is allowed because Java monitors are reentrant. The
        // notification-service check runs before the connection test, so it happens even when no
        // sync starts.
        mContext = LovewinApplication.getContext();
        CommonUtils.checkNotifyService(mContext, NotificationCollectorService.class);

        if(mService != null && mService.isConnected()){
            Timber.e("syncDeviceInfo");
            // Passing true here and false in getDeviceInfo is the only difference this class makes
            // between a full sync and a device-info request.
            mService.syncDeviceInfo(true);
        }else {
            Timber.e(" mService is null or mService.isDisconnected");
            // Resets the shared static syncing flag so it does not stay set when no sync was
            // started.
            LwBleState.mIsSyncing = false;
        }
    }

    /**
     * 跟服务接受到的广播过滤器
     *
     * @return intent-filter
     */
    private static IntentFilter makeIntentFilter() {
        // Must list every action the receiver switches on; an action left out here is never
        // delivered to it.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lovewin.android.toolbox.BROADCAST_CONNECTION_STATE");
        intentFilter.addAction("com.lovewin.android.toolbox.BROADCAST_SERVICES_DISCOVERED");
        intentFilter.addAction("com.lovewin.android.toolbox.DEVICE_READY");
        intentFilter.addAction("com.lovewin.android.toolbox.BROADCAST_BOND_STATE");
        intentFilter.addAction("com.lovewin.android.toolbox.BROADCAST_BATTERY_LEVEL");
        intentFilter.addAction("com.lovewin.android.toolbox.BROADCAST_ERROR");
        return intentFilter;
    }

    private static IntentFilter makeCustomerFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lovewin.android.bluetooth.BROADCAST_USER_INFO");
        intentFilter.addAction("com.lovewin.android.bluetooth.BROADCAST_DEVICE_RESPONSE");
        intentFilter.addAction("com.lovewin.android.bluetooth.BROADCAST_ALL_RESPONSE");
        intentFilter.addAction("com.lovewin.android.bluetooth.BROADCAST_HEALTH_RESPONSE");
        intentFilter.addAction("com.lovewin.android.bluetooth.BROADCAST_SLEEP_RESPONSE");
        intentFilter.addAction("com.lovewin.android.bluetooth.BROADCAST_HEARTRATE_RESPONSE");
        intentFilter.addAction("com.lovewin.android.bluetooth.BROADCAST_GPS_RESPONSE");
        return intentFilter;
    }

    @Override
    public void connect(BluetoothDevice bluetoothDevice) {
        Timber.i("mContext.bindService connect : " + bluetoothDevice.getAddress() + ",name=" + bluetoothDevice.getName());
        // The device address also becomes the application's user id and is saved as the paired
        // address, which is what sync reads back after mBluetoothDevice has been cleared.
        LovewinApplication.userId = bluetoothDevice.getAddress();
        mBluetoothDevice = bluetoothDevice;
        LovewinApplication.getConfiguration().setPairedAddress(LovewinApplication.getContext(), bluetoothDevice.getAddress());
        mContext = LovewinApplication.getContext();
        Intent service = new Intent(mContext, WatchS11Service.class);

        service.putExtra("com.lovewin.android.toolbox.EXTRA_DEVICE_ADDRESS", bluetoothDevice.getAddress());
        service.putExtra("com.lovewin.android.toolbox.EXTRA_DEVICE_NAME", bluetoothDevice.getName());
        // From Android O on, starting a service while the app may be in the background requires
        // startForegroundService, which in turn requires the service to call startForeground soon
        // after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startForegroundService(service);
        } else {
            mContext.startService(service);
        }
        // Flags 0 means no BIND_AUTO_CREATE: the bind attaches to the service started just above
        // and does not create it by itself.
        mContext.bindService(service, mServiceConnection, 0);
    }

    @Override
    public ConnectEvent getConnectState() {
        // The message is empty; only the events posted by the receiver carry text.
        return new ConnectEvent(mCurrentState, "");
    }

    @Override
    public boolean isConnected() {
        // False both when the service is unbound and when it reports no link.
        return mService != null && mService.isConnected();
    }

    @Override
    public synchronized boolean sync() {
        Timber.e("ConnectionState:" + LwBleManager.mConnectionState + "，-----> mService === " + mService);
        // Always returns true, whether it started a sync, a reconnect or nothing. When not
        // connected it tries the current device first, then the stored paired address; with
        // neither it does nothing. connect itself does not start a sync.
        if (mService != null && mService.isConnected()){
            startSync();
        }else {
            // Cleared before reconnecting so the flag is not left set while no sync runs.
            LwBleState.mIsSyncing = false;
            if (mBluetoothDevice != null){
                connect(mBluetoothDevice);
            }else {
                // Reconnect to the last paired address, if any
                String address = LovewinApplication.getConfiguration().getPairedAddress(LovewinApplication.getContext());
                if (!TextUtils.isEmpty(address)) {
                    // getRemoteDevice throws IllegalArgumentException for a malformed address, so
                    // the stored value must be a valid hardware address string.
                    final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    mBluetoothDevice = adapter.getRemoteDevice(address);
                    connect(mBluetoothDevice);

                }
            }

        }
        return true;
    }

    BluetoothDevice getPairedDevice() {
        return null;
    }

    @Override
    public void setPairedAddress(String address) {

    }

    @Override
    public void enableFeatures(DevicesConfigLoader.DeviceConfigInfo info) {
        deviceConfigInfo = info;
        // Each flag is true only when its config value is exactly 1; 0, 2 or any other number
        // counts as unsupported. A null info throws NullPointerException at the first getter.
        mIsSupportFindDevice = info.getIsSupportFindDevice() == 1;
        mIsSupportSleep = info.getIsSupportSleep() == 1;
        mIsSupportHeartrate = info.getIsSupportHeartrate() == 1;
        mIsSupportGps = info.getIsSupportGps() == 1;
        mIsSupportWeather = info.getIsSupportWeather() == 1;
        mOtaUrl = info.getOtaUrl();
    }

    @Override
    public DevicesConfigLoader.DeviceConfigInfo getEnableFeatures() {
        return deviceConfigInfo;
    }

    @Override
    public boolean isSupportFindDvice() {
        // Unlike the other four flags, this one is never sent to the service; it only answers this
        // query.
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
     * Drops every intent whose device does not match mBluetoothDevice, then handles it by action.
     * Switching on the action string needs it to be non-null, which the intent filter's action
     * match ensures.
     */
    class MBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isBroadcastForThisDevice(intent)) {
                final String action = intent.getAction();
                String message;
                final BluetoothDevice bluetoothDevice =
                        intent.getParcelableExtra("com.lovewin.android.toolbox.EXTRA_DEVICE");
                switch (action) {
                    case "com.lovewin.android.toolbox.BROADCAST_ERROR":

                        intent.getStringExtra("com.lovewin.android.toolbox.EXTRA_ERROR_MESSAGE");
                        break;
                    case "com.lovewin.android.toolbox.BROADCAST_CONNECTION_STATE":
                        // A missing extra reads as 0, which goes to whichever case equals 0 or
                        // otherwise to default.
                        mCurrentState = intent.getIntExtra("com.lovewin.android.toolbox.EXTRA_CONNECTION_STATE", 0);
                        switch (mCurrentState) {
                            case LwBleProfileService.STATE_LINK_LOSS:
                                Log.i(TAG, "LwBleProfileService.STATE_LINK_LOSS ..");
                                // With Bluetooth off, a link loss is reported as Bluetooth being
                                // off rather than as a lost link; both messages take the stored
                                // device name as their format argument.
                                if (mBluetoothAdapter.isEnabled()) {
                                    message = mContext.getString(R.string.proximity_notification_linkloss_alert,
                                            mDeviceName);
                                } else {
                                    message = mContext.getString(R.string.bluetooth_off_alert, mDeviceName);
                                }
                                break;
                            case LwBleProfileService.STATE_CONNECTING:
                                Log.i(TAG, "LwBleProfileService.STATE_CONNECTING ..");
                                message = mContext.getString(R.string.connecting);
                                break;
                            case LwBleProfileService.STATE_CONNECTED:
                                // Only this case updates the shared static connection state; the
                                // other states leave LwBleManager.mConnectionState as it was.
                                LwBleManager.mConnectionState = LwBleState.STATE_CONNECTED;
                                Log.i(TAG, "LwBleProfileService.STATE_CONNECTED ..");
                                mDeviceName = intent.getStringExtra("com.lovewin.android.toolbox.EXTRA_DEVICE_NAME");
                                // The address already matched the filter, so only the object and
                                // the name are refreshed here.
                                mBluetoothDevice = bluetoothDevice;
                                message = mContext.getString(R.string.connected);
                                break;
                            case LwBleProfileService.STATE_DISCONNECTED:
                                Log.i(TAG, "LwBleProfileService.STATE_DISCONNECTED ..");
                                message = mContext.getString(R.string.disconnect);
                                break;
                            default:
                                // Any state not listed above clears the stored name and is
                                // reported with the disconnect text.
                                mDeviceName = null;
                                message = mContext.getString(R.string.disconnect);
                                break;
                        }
                        Timber.e("----> onReceive state ===" + mCurrentState + "," + message);
                        // Subscribers get the raw state code together with the localized message
                        // chosen above.
                        EventBus.getDefault().post(new ConnectEvent(mCurrentState, message));
                        break;
                    case "com.lovewin.android.toolbox.BROADCAST_SERVICES_DISCOVERED":
                        intent.getBooleanExtra("com.lovewin.android.toolbox.EXTRA_SERVICE_PRIMARY", false);
                        intent.getBooleanExtra("com.lovewin.android.toolbox.EXTRA_SERVICE_SECONDARY", false);

                        break;
                    case "com.lovewin.android.toolbox.BROADCAST_BATTERY_LEVEL":
                        // A missing level reads as 0 and is still posted as 0 percent.
                        final int batteryLevel = intent.getIntExtra("com.lovewin.android.toolbox.EXTRA_BATTERY_LEVEL", 0);
                        Log.d(TAG, "----> onBatteryValueReceived: EventBus:" + batteryLevel + "%");
                        EventBus.getDefault().post(new BatteryEvent(batteryLevel));
                        break;
                    case "com.lovewin.android.toolbox.DEVICE_READY":
                        Log.e("onDeviceReady", "BROADCAST_DEVICE_READY");
                        // Readiness clears the syncing flag; the sendBund call with two null
                        // arguments runs only while the service is bound and connected.
                        LwBleState.mIsSyncing = false;
                        if (mService != null && mService.isConnected()) {
                            mService.sendBund(null, null);
                        } else {
                            Log.e("onDeviceReady", "mService is null or mService disconnected");
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void loadAppPackage(boolean isLoadNative, @NonNull LoadAppCallback callback) {
    }

    @Override
    public void saveAppList(boolean state, String packageName) {
        try {
            // Read, modify and write back: enabling adds the package only if it is absent, so no
            // duplicates arise; disabling removes one occurrence, and a package not in the list
            // leaves it unchanged. Any NullPointerException inside is printed and the save is
            // skipped.
            List<String> allowedList = AllowNotifyApplicationList.getInstance(mContext).getAllowList();
            if (state) {
                if (!allowedList.contains(packageName))
                    allowedList.add(packageName);
            } else {
                allowedList.remove(packageName);
            }
            AllowNotifyApplicationList.getInstance(mContext).saveAllowList(allowedList);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void find() {
        if (mService != null) {
            mService.findMe();
        }
    }

    @Override
    public boolean isFinding() {
        // Reports false while no service is bound.
        return mService == null ? false : mService.isFinding();
    }

    @Override
    public void toggleLinkLossAlert(boolean isOn) {
        if (mService != null) {
            mService.toggleLinkLossAlert(isOn);
        }
    }

    @Override
    public void unpair() {
        //设备取消连接之后，发出事件通知取消。
        EventBus.getDefault().post(new LogoutEvent(true));

        if (mService != null) {
            mService.disconnectByManual();
            // Once unbound, the connection hears no disconnect: it is cleared here as at one.
            mContext.unbindService(mServiceConnection);
            mServiceConnection.onServiceDisconnected(null);
        }

        // stopService runs even without a binder, so a service that was started but never bound is
        // stopped too.
        Intent service = new Intent(mContext, WatchS11Service.class);
        mContext.stopService(service);
        // unregister clears the receiver and the context; init must run again before broadcasts
        // are received.
        unregister();
    }

    @Override
    public void unregister() {
        // Must follow init: the manager is looked up through mContext, which this method then sets
        // to null.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
        mBroadcastReceiver = null;
        mContext = null;
    }

    Handler handler = new Handler();

    @Override
    public void checkFirmwareVersion() {

    }

    @Override
    public void setUserInfo(User user) {
        // A null user keeps the previously stored user but is still forwarded to the service as
        // null.
        if (user != null) this.user = user;
        if (mService != null) {
            mService.setUserInfo(user, null);
        }
    }

    @Override
    public boolean sendOTAVersion(String filePath, String version) {
        if (mService != null) {
            // False when unbound; otherwise whatever the service returns.
            return mService.sendOTAVersion(filePath, version);
        } else {
            return false;
        }
    }


    @Override
    public void sendWeather(String cityName, ArrayList<Weather> weatherList) {
        if (mService != null) {
            // Builds a single string: the city name and a comma, then for each day eight
            // comma-separated fields ending in a bar, e.g. one day gives
            // city,date,temp,min,max,pressure,humidity,id,group| and nothing is sent while
            // unbound.
            String content = cityName + ",";
            for (int i = 0; i < weatherList.size(); i++) {
                final Weather weather = weatherList.get(i);
                String strGroup = weather.getGroup();
                // Without a context the groups are sent untranslated.
                if (mContext != null) {
                    // A group such as "light rain" is looked up as "light_rain", matching
                    // resource-style names.
                    if (strGroup.contains(" ")) {
                        // 有空格就替换
                        strGroup = strGroup.replace(" ", "_");
                    }
                    // A non-empty result replaces the group on the caller's Weather object itself;
                    // an empty one keeps the original text.
                    String value = CommonUtils.getString(mContext, strGroup);
                    if (!TextUtils.isEmpty(value)) {
                        weather.setGroup(value);
                    }
                }
                Log.d("sendWeather", "sendWeather:" + weather.getGroup());
                content += weather.getDate() + "," + weather.getTemp() + "," + weather.getMinTemp() + "," + weather.getMaxTemp() + "," + weather.getPressure() + "," + weather.getHumidity() + ',' + weather.getWeatherId() + "," + weather.getGroup() + '|';
            }

            Timber.e("----> content === " + content);

            mService.setWeather(content);
        }

    }

    @Override
    public void setMute(int mute) {
    }

    @Override
    public void getDeviceUserInfo() {
        // Needs a live link, unlike most forwarding methods here, which only need the binder.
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

    @Override
    public void getDeviceInfo() {
        if (mService != null) {
            Timber.e("syncDeviceInfo","----------------------------ss----------------------------------------");
            // Same service call as startSync but with false, and without its connection check or
            // notification-service check.
            mService.syncDeviceInfo(false);
        }
    }

    @Override
    public void stopOTA() {
        if (mService != null)
            mService.stopOTA();
    }

    @Override
    public void syncTime() {
        if (mService != null) {
            mService.syncTime();
        }
    }

    public void handleDailyFit(String filename) {
        if (mService != null) {
            mService.handleDailyFit(filename);
        }
    }

    @Override
    public void inCommingCall(String phoneNumber, byte action) {
        if (mService != null)
            mService.inCommingCall(phoneNumber, action);
    }

    @Override
    public void setSleepSettings(boolean switchState, int startTime, int endTime, UseCase.UseCaseCallback callback) {
        // Without a binder the callback fails at once through onError, so a null callback throws
        // in that case; the same pattern holds for every callback method below.
        if (mService != null) mService.setSleepSettings(switchState, startTime, endTime, callback);
        else callback.onError();
    }

    @Override
    public void getSleepSettings(UseCase.UseCaseCallback<SleepSettingsInfo> callback) {
        if (mService != null) mService.getSleepSettings(callback);
        else callback.onError();
    }

    @Override
    public void setNoDisturbSettings(boolean switchState, int startTime, int endTime, UseCase.UseCaseCallback callback) {
        if (mService != null)
            mService.setNoDisturbSettings(switchState, startTime, endTime, callback);
        else callback.onError();
    }

    @Override
    public void getNoDisturbSettings(UseCase.UseCaseCallback<NoDisturbSettingsInfo> callback) {
        if (mService != null) mService.getNoDisturbSettings(callback);
        else {
            callback.onError();
        }
    }

    @Override
    public void getMenuSettings(UseCase.UseCaseCallback<List<Column>> callback) {
        if (mService != null) mService.getMenuSettings(callback);
        else callback.onError();
    }

    @Override
    public void setMenuSettings(List<Column> columnList, UseCase.UseCaseCallback callback) {
        if (mService != null) mService.setMenuSettings(columnList, callback);
        else callback.onError();
    }

    @Override
    public void getReminderSettings(UseCase.UseCaseCallback<ReminderInfo> callback) {
        if (mService != null) mService.getReminderSettings(callback);
        else callback.onError();
    }

    @Override
    public void setReminderSettings(ReminderInfo reminderInfo, UseCase.UseCaseCallback callback) {
        if (mService != null) mService.setReminderSettings(reminderInfo, callback);
        else callback.onError();
    }

    @Override
    public void getAlarmClockSettings(UseCase.UseCaseCallback<List<AlarmClockInfo>> callback) {
        if (mService != null) mService.getAlarmClockSettings(callback);
        else callback.onError();
    }

    @Override
    public void setAlarmClockSettings(AlarmClockInfo settings, UseCase.UseCaseCallback callback) {
        if (mService != null) mService.setAlarmClockSettings(settings, callback);
        else callback.onError();
    }

    @Override
    public void openHeartRate(boolean openHeartRate, UseCase.UseCaseCallback callback) {
        // The callback gets onError when unbound; otherwise the service reports through it.
        if (mService != null) mService.openHeartRate(openHeartRate, callback);
        else callback.onError();
    }

    @Override
    public void sendUbx(LocationInfo locationInfo) {
        if (mService != null) {
            // Silently dropped when unbound, since there is no callback to report the failure.
            mService.sendUbx(locationInfo);
        }
    }

    @Override
    public void setRaiseToWake(boolean openRaiseTowake) {
        if (mService != null) {
            // Unlike getRaiseToWake, the setter has no callback, so a call while unbound is
            // silently ignored.
            mService.setRaiseToWake(openRaiseTowake);
        }
    }

    @Override
    public void getRaiseToWake(UseCase.UseCaseCallback callback) {
        if (mService != null) {
            mService.getRaiseToWake(callback);
        } else {
            callback.onError();
        }
    }

    @Override
    public void setLanguage(WatchLanguage language, UseCase.UseCaseCallback<Boolean> callback) {
        if (mService != null) {
            mService.setLanguage(language,callback);
        } else {
            callback.onError();
        }
    }

    @Override
    public void getLanguage(UseCase.UseCaseCallback<WatchLanguage> callback) {
        if (mService != null) {
            mService.getLanguage(callback);
        } else {
            callback.onError();
        }
    }

    @Override
    public void getSupportLanguages(UseCase.UseCaseCallback<List<WatchLanguage>> callback) {
        if (mService != null) {
            mService.getSupportLanguages(callback);
        } else {
            callback.onError();
        }
    }


    @Override
    public void syncNotification(long time, String notifyPackageName, String notifyTitle, String notifyText, int id, int type) {
        if (mService != null) {
            // Only the binder is checked, not the link state, as in find, syncTime and the other
            // void forwards.
            mService.syncNotification(time, notifyPackageName, notifyTitle, notifyText, id, type);
        }
    }
}
