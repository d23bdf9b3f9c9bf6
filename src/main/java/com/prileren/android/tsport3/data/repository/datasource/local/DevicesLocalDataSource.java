/*
 * Keeps the paired watch's info as a single row of the device table. It is read as the first row,
 * and an upsert writes it back under that row's id.
 */
package com.prileren.android.tsport3.data.repository.datasource.local;

import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.dao.DeviceDao;
import com.prileren.android.tsport3.data.entities.Device;
import com.prileren.android.tsport3.data.repository.datasource.DevicesDataSource;

/**
 * The paired watch's info in the local database: one row.
 */
public class DevicesLocalDataSource extends LocalDataSource<Device, DeviceDao> implements DevicesDataSource {

    @Override
    public void getDevice(@NonNull GetDeviceCallback callback) {
        // limit(1) lets unique() see at most one row, so extra rows never raise an error here.
        Device device = mDao.queryBuilder().limit(1).build().unique();
        if (device != null) {
            callback.onDeviceLoaded(device);
        } else {
            callback.onDataNotAvailable();
        }
    }

    @Override
    public void saveDevice(@NonNull final Device device) {
        // The read and the replace share one transaction, so the id copied from the stored row
        // still belongs to it. Example: stored row id 3 and a new device with a null id; the
        // device gets 3 and replaces row 3.
        mDaoSession.runInTx(() -> {
            Device existed = mDao.queryBuilder().limit(1).build().unique();
            if (device.getId() == null && existed != null) {
                device.setId(existed.getId());
            }
            mDao.insertOrReplace(device);
        });
    }

    @Override
    protected DeviceDao getDao() {
        return mDaoSession.getDeviceDao();
    }
}
