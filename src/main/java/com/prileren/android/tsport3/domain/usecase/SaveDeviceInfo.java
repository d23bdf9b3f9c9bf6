/*
 * Writes a Device through DevicesRepository.saveDevice and then reports success with an empty
 * ResponseValue. The save call takes no callback, so onSuccess follows as soon as saveDevice
 * returns. execute has no path that calls onError.
 */
package com.prileren.android.tsport3.domain.usecase;

import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.entities.Device;
import com.prileren.android.tsport3.data.repository.DevicesRepository;

/**
 * <p>
 * Stores the info of the paired watch, replacing the stored one.
 * </p>
 */
public class SaveDeviceInfo extends UseCase<SaveDeviceInfo.RequestValues, SaveDeviceInfo.ResponseValue> {

    private final DevicesRepository mDevicesRepository;

    public SaveDeviceInfo(@NonNull DevicesRepository repository) {
        mDevicesRepository = repository;
    }

    @Override
    protected void execute(final SaveDeviceInfo.RequestValues requestValues) {
        // If saveDevice throws, the exception leaves execute before onSuccess, and the callback
        // receives nothing.
        mDevicesRepository.saveDevice(requestValues.getDevice());
        getUseCaseCallback().onSuccess(new ResponseValue());
    }

    public static final class RequestValues implements UseCase.RequestValues {

        private final Device mDevice;

        public RequestValues(@NonNull Device device) {
            mDevice = device;
        }

        public Device getDevice() {
            return mDevice;
        }
    }

    public static final class ResponseValue implements UseCase.ResponseValue {
    }
}
