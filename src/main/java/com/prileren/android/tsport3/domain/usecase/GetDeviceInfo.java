/*
 * Reads the stored Device from DevicesRepository and reports it through the callback that
 * UseCase.run stored. A loaded device is wrapped in a ResponseValue for onSuccess.
 * onDataNotAvailable maps to onError, which carries no details.
 */
package com.prileren.android.tsport3.domain.usecase;

import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.entities.Device;
import com.prileren.android.tsport3.data.repository.DevicesRepository;
import com.prileren.android.tsport3.data.repository.datasource.DevicesDataSource;

/**
 * <p>
 * Loads the stored info of the paired watch; none is an error.
 * </p>
 */
public class GetDeviceInfo extends UseCase<GetDeviceInfo.RequestValues, GetDeviceInfo.ResponseValue> {

    private final DevicesRepository mDevicesRepository;

    public GetDeviceInfo(@NonNull DevicesRepository repository) {
        mDevicesRepository = repository;
    }

    @Override
    protected void execute(final GetDeviceInfo.RequestValues requestValues) {
        // The empty RequestValues is not read; getDevice takes only the callback.
        mDevicesRepository.getDevice(new DevicesDataSource.GetDeviceCallback() {
            @Override
            public void onDeviceLoaded(Device device) {
                getUseCaseCallback().onSuccess(new ResponseValue(device));
            }

            @Override
            public void onDataNotAvailable() {
                getUseCaseCallback().onError();
            }
        });
    }

    public static final class RequestValues implements UseCase.RequestValues {
    }

    public static final class ResponseValue implements UseCase.ResponseValue {

        /**
         * Kept as received from the repository; getData returns this same reference, not a copy.
         */
        private final Device device;

        public ResponseValue(@NonNull Device device) {
            this.device = device;
        }

        public Device getData() {
            return device;
        }
    }
}
