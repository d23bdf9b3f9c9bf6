/*
 * Declares every operation the app performs on a watch, so screens and presenters work with one
 * type while LwBluetoothManager decides which helper stands behind it. Each time
 * LwBluetoothManager is initialized it calls init and then enableFeatures with the model's config,
 * sometimes on a helper it has used before. Calls that read or change watch settings report
 * through a UseCase callback rather than a return value.
 */
package com.prileren.android.tsport3.presentation.bluetoothmanager;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.annotation.NonNull;

import com.prileren.android.bluetooth.event.ConnectEvent;
import com.prileren.android.tsport3.data.entities.User;
import com.prileren.android.tsport3.data.entities.Weather;
import com.prileren.android.tsport3.domain.usecase.UseCase;
import com.prileren.android.tsport3.presentation.model.AlarmClockInfo;
import com.prileren.android.tsport3.presentation.model.Column;
import com.prileren.android.tsport3.presentation.model.LocationInfo;
import com.prileren.android.tsport3.presentation.model.NoDisturbSettingsInfo;
import com.prileren.android.tsport3.presentation.model.ReminderInfo;
import com.prileren.android.tsport3.presentation.model.SleepSettingsInfo;
import com.prileren.android.tsport3.presentation.model.WatchLanguage;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app asks of a paired watch, whichever model it is. LwBluetoothManager hands out the
 * implementation for the paired model: WatchS11WearableHelper or WatchS29WearableHelper.
 */
public interface IWearable {

    /** Parameter type of loadAppPackage, which the helpers leave empty. */
    interface LoadAppCallback {
    }

    /**
     * May run again on an instance that is already initialized, because LwBluetoothManager keeps a
     * helper while the protocol family stays the same.
     */
    void init(Context context);

    ArrayList<BluetoothDevice> getConnectedDevices();

    void connect(BluetoothDevice bluetoothDevice);

    ConnectEvent getConnectState();

    boolean isConnected();

    boolean sync();

    void setPairedAddress(String address);

    /**
     * Gets the paired model's entry from the devices config right after init. The feature flags
     * there are ints, while the isSupport queries below answer as booleans.
     */
    void enableFeatures(DevicesConfigLoader.DeviceConfigInfo info);

    DevicesConfigLoader.DeviceConfigInfo getEnableFeatures();

    boolean isSupportFindDvice();

    boolean isSupportSleep();

    boolean isSupportHeartrate();

    boolean isSupportGps();

    boolean isSupportWeather();

    void loadAppPackage(boolean isLoadNative, @NonNull LoadAppCallback callback);

    void saveAppList(boolean state, String packageName);

    /**
     * FindingPresenter calls isFinding right after find to choose what to show, so the new state
     * has to be readable when find returns.
     */
    void find();

    boolean isFinding();

    /**
     * DeviceSettingsActivity calls this each time the disconnect-alert switch changes, after
     * saving the new value in the preferences.
     */
    void toggleLinkLossAlert(boolean isOn);

    void unpair();

    void unregister();

    void checkFirmwareVersion();

    void setUserInfo(User user);

    boolean sendOTAVersion(String filePath, String version);

    void sendWeather(String cityName, ArrayList<Weather> weatherList);

    void setMute(int mute);

    void getDeviceUserInfo();

    void gotoBackground();

    void restartService(Context context);

    void stopAlert();

    void getDeviceInfo();

    void stopOTA();

    void syncTime();

    void inCommingCall(String phoneNumber, byte action);

    void setSleepSettings(boolean switchState, int startTime, int endTime, UseCase.UseCaseCallback callback);

    /**
     * The get methods pass their result to a callback typed with it, while most set methods take
     * an untyped callback.
     */
    void getSleepSettings(UseCase.UseCaseCallback<SleepSettingsInfo> callback);

    void setNoDisturbSettings(boolean switchState, int startTime, int endTime, UseCase.UseCaseCallback callback);

    void getNoDisturbSettings(UseCase.UseCaseCallback<NoDisturbSettingsInfo> callback);

    void getMenuSettings(UseCase.UseCaseCallback<List<Column>> callback);

    void setMenuSettings(List<Column> columnList, UseCase.UseCaseCallback callback);

    void getReminderSettings(UseCase.UseCaseCallback<ReminderInfo> callback);

    void setReminderSettings(ReminderInfo reminderInfo, UseCase.UseCaseCallback callback);

    void getAlarmClockSettings(UseCase.UseCaseCallback<List<AlarmClockInfo>> callback);

    void setAlarmClockSettings(AlarmClockInfo settings, UseCase.UseCaseCallback callback);

    void openHeartRate(boolean openHeartRate, UseCase.UseCaseCallback callback);

    void sendUbx(LocationInfo locationInfo);

    void setRaiseToWake(boolean openRaiseTowake);

    void getRaiseToWake(UseCase.UseCaseCallback callback);

    void setLanguage(WatchLanguage language, UseCase.UseCaseCallback<Boolean> callback);

    void getLanguage(UseCase.UseCaseCallback<WatchLanguage> callback);

    void getSupportLanguages(UseCase.UseCaseCallback<List<WatchLanguage>> callback);

    void syncNotification(long time, String notifyPackageName, String notifyTitle, String notifyText, int id, int type);
}
