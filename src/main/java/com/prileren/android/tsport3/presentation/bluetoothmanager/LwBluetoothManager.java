package com.prileren.android.tsport3.presentation.bluetoothmanager;

import android.content.Context;

import com.prileren.android.tsport3.presentation.LovewinApplication;

import timber.log.Timber;

/**
 * Hands out the IWearable of the paired watch model. init() looks the device type up in the
 * devices config, picks the helper of the model's protocol family, initializes it and gives it the
 * model's features; the model's config also becomes LovewinApplication's config.
 */
public class LwBluetoothManager {
    /** Used for a device type the config does not list. */
    private static final String DEFAULT_DEVICE_TYPE = "lovewin-s27";
    private static LwBluetoothManager sInstance;
    private IWearable mWearableHelper;

    public static synchronized LwBluetoothManager getInstance() {
        if (sInstance == null) {
            sInstance = new LwBluetoothManager();
        }
        return sInstance;
    }

    public synchronized IWearable init(Context context, String deviceType) {
        DevicesConfigLoader loader = DevicesConfigLoader.getInstance(context);
        DevicesConfigLoader.DeviceConfigInfo config = loader.getDeviceConfig(deviceType);
        if (config == null) {
            Timber.w("unknown device type " + deviceType);
            config = loader.getDeviceConfig(DEFAULT_DEVICE_TYPE);
        }
        boolean isS29 = DevicesConfigLoader.DeviceConfigInfo.PROTOCOL_S29.equals(config.getProtocol());
        // A helper holds the service binding, so it is kept while the family stays the same.
        if (isS29 ? !(mWearableHelper instanceof WatchS29WearableHelper)
                : !(mWearableHelper instanceof WatchS11WearableHelper)) {
            mWearableHelper = isS29 ? new WatchS29WearableHelper() : new WatchS11WearableHelper();
        }
        mWearableHelper.init(context);
        mWearableHelper.enableFeatures(config);
        LovewinApplication.setConfig(config);
        return mWearableHelper;
    }

    public IWearable getWearableHelper() {
        return mWearableHelper;
    }
}
