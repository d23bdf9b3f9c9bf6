/*
 * Backs the unpair screen. start requests the paired device's info from the device repository
 * through the shared use-case handler and caches the converted result. getDeviceInfo returns that
 * cache, and unpair forwards to the Bluetooth wearable helper. setView only stores the view and
 * nothing here calls it back.
 */
package com.prileren.android.tsport3.presentation.unpair;

import com.prileren.android.tsport3.data.repository.DevicesRepository;
import com.prileren.android.tsport3.domain.executor.UseCaseHandler;
import com.prileren.android.tsport3.domain.usecase.GetDeviceInfo;
import com.prileren.android.tsport3.domain.usecase.UseCase;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.bluetoothmanager.IWearable;
import com.prileren.android.tsport3.presentation.bluetoothmanager.LwBluetoothManager;
import com.prileren.android.tsport3.presentation.model.DeviceInfo;

import timber.log.Timber;

public class UnpairPresenter implements UnpairContract.Presenter {
    private UnpairContract.View mView;
    protected IWearable mWearableHelper;
    private GetDeviceInfo mGetDeviceInfo;
    private DeviceInfo mDeviceInfo;

    public UnpairPresenter() {
        // The helper is captured once here, so later unpair calls use whatever helper
        // LwBluetoothManager returned at construction.
        mWearableHelper = LwBluetoothManager.getInstance().getWearableHelper();
        mGetDeviceInfo = new GetDeviceInfo(DevicesRepository.getInstance());
    }

    @Override
    public void setView(UnpairContract.View view) {
        mView = view;
    }

    @Override
    public void start() {
        UseCaseHandler.getInstance().execute(mGetDeviceInfo, new GetDeviceInfo.RequestValues(), new UseCase.UseCaseCallback<GetDeviceInfo.ResponseValue>() {

            @Override
            public void onSuccess(GetDeviceInfo.ResponseValue response) {
                mDeviceInfo = DeviceInfo.fromEntity(LovewinApplication.getContext(), response.getData());
            }

            @Override
            public void onError() {
                // A failure is only logged, and mDeviceInfo keeps its previous value.
                Timber.e("Get the device info failed.");
            }
        });
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public DeviceInfo getDeviceInfo() {
        // Returns null before start's request succeeds, and still null if it failed, so callers
        // must handle null.
        return mDeviceInfo;
    }

    @Override
    public void unpair() {
        mWearableHelper.unpair();
    }
}
