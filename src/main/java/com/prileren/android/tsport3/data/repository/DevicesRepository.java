package com.prileren.android.tsport3.data.repository;

import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.entities.Device;
import com.prileren.android.tsport3.data.repository.datasource.DevicesDataSource;
import com.prileren.android.tsport3.data.repository.datasource.local.DevicesLocalDataSource;

/**
 * The paired watch's info. Backed by the local database; one instance for the process.
 */
public class DevicesRepository implements DevicesDataSource {

    private static DevicesRepository INSTANCE = null;

    private final DevicesDataSource mDevicesLocalDataSource;

    private DevicesRepository(@NonNull DevicesDataSource localDataSource) {
        mDevicesLocalDataSource = localDataSource;
    }

    public static synchronized DevicesRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DevicesRepository(new DevicesLocalDataSource());
        }
        return INSTANCE;
    }

    @Override
    public void getDevice(@NonNull GetDeviceCallback callback) {
        mDevicesLocalDataSource.getDevice(callback);
    }

    @Override
    public void saveDevice(@NonNull Device device) {
        mDevicesLocalDataSource.saveDevice(device);
    }
}
