/*
 * Parses the JSON list of watch models from the app's assets once, in the constructor, and keeps
 * it in a lazily created singleton for the rest of the process. LwBluetoothManager asks
 * getDeviceConfig for the paired device type and reads the protocol and features of the entry it
 * gets. Only the constructor reads the asset, so a changed file shows only in a new process.
 */
package com.prileren.android.tsport3.presentation.bluetoothmanager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The watch models the app knows, read once from assets/devices.json: each model's name (the
 * device type the app stores), protocol family (s11 or s29), artwork type, features and OTA URL.
 */
public class DevicesConfigLoader {
    private static final String CONFIG_FILE = "devices.json";
    private static DevicesConfigLoader sInstance;
    private final List<DeviceConfigInfo> mDevicesList;

    private DevicesConfigLoader(Context context) {
        List<DeviceConfigInfo> list = new ArrayList<>();
        // try-with-resources closes the reader, and with it the asset stream, whether parsing
        // succeeds or not; the bytes are decoded as UTF-8.
        try (Reader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE), "UTF-8")) {
            list = new Gson().fromJson(reader, new TypeToken<List<DeviceConfigInfo>>() {}.getType());
        } catch (IOException e) {
            // A failure to open or read the asset is only logged, and the list stays empty, so
            // every lookup then returns null.
            Timber.e(e, "cannot read " + CONFIG_FILE);
        }
        mDevicesList = list;
    }

    /**
     * synchronized so that two threads cannot both build and parse; the context passed on later
     * calls is ignored because the file is read only once.
     */
    public static synchronized DevicesConfigLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DevicesConfigLoader(context.getApplicationContext());
        }
        return sInstance;
    }

    public List<DeviceConfigInfo> getDevicesList() {
        return mDevicesList;
    }

    /** The model named deviceType, or null when no model has that name. */
    public DeviceConfigInfo getDeviceConfig(String deviceType) {
        // Linear scan in file order with names matched ignoring case: "Lovewin-S27" finds
        // "lovewin-s27", the first of two equal names wins, and a null deviceType matches nothing.
        for (DeviceConfigInfo info : mDevicesList) {
            if (info.getName().equalsIgnoreCase(deviceType)) {
                return info;
            }
        }
        return null;
    }

    /**
     * One element of the JSON array. Gson fills each field from the key with the same name, such
     * as dev_type or isSupportGps, and leaves an int field at 0 when its key is absent.
     */
    public static class DeviceConfigInfo {
        /**
         * LwBluetoothManager compares getProtocol() with this exactly, case included, and any
         * other value gets the S11 helper.
         */
        public static final String PROTOCOL_S29 = "s29";
        private String name;
        private String protocol;
        private int dev_type;
        private int isSupportFindDevice;
        private int isSupportSleep;
        private int isSupportHeartrate;
        private int isSupportGps;
        private int isSupportWeather;
        private int isSupportDefineMenu;
        public int isSupportSedentaryReminder;
        private String otaUrl;

        public String getName() {
            return name;
        }

        public String getProtocol() {
            return protocol;
        }

        public int getDev_type() {
            return dev_type;
        }

        public int getIsSupportFindDevice() {
            return isSupportFindDevice;
        }

        public int getIsSupportSleep() {
            return isSupportSleep;
        }

        public int getIsSupportHeartrate() {
            return isSupportHeartrate;
        }

        public int getIsSupportGps() {
            return isSupportGps;
        }

        public int getIsSupportWeather() {
            return isSupportWeather;
        }

        public int getIsSupportDefineMenu() {
            return isSupportDefineMenu;
        }

        public String getOtaUrl() {
            return otaUrl;
        }
    }
}
