package com.prileren.android.tsport3.data.repository.datasource;

import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.entities.Device;

/**
 * Storage of the paired watch's info.
 */
public interface DevicesDataSource {

    interface GetDeviceCallback {

        void onDeviceLoaded(Device device);

        void onDataNotAvailable();
    }

    void getDevice(@NonNull GetDeviceCallback callback);

    /**
     * Replaces the stored device; a device without id takes the stored one's id.
     */
    void saveDevice(@NonNull Device device);
}
