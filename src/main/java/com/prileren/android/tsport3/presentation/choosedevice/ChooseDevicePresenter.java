/*
 * Feeds the device list from DevicesConfigLoader to the view when started. When the user picks a
 * device, it stores the name in the app configuration and sets up the Bluetooth manager for it.
 * setView must run before start, because start uses the view without a null check.
 */
package com.prileren.android.tsport3.presentation.choosedevice;

import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.bluetoothmanager.DevicesConfigLoader;
import com.prileren.android.tsport3.presentation.bluetoothmanager.LwBluetoothManager;

public class ChooseDevicePresenter implements ChooseDeviceContract.Presenter {

    private ChooseDeviceContract.View mView;

    @Override
    public void setView(ChooseDeviceContract.View view) {
        mView = view;
    }

    @Override
    public void start() {
        mView.showData(DevicesConfigLoader.getInstance(LovewinApplication.getContext()).getDevicesList());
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
    public void configDevice(String deviceName){
        // save
        LovewinApplication.getConfiguration().setIsPaired(LovewinApplication.getContext(), false);
        // The paired flag is cleared before the new type is stored, so a newly chosen device
        // starts out unpaired.
        LovewinApplication.getConfiguration().setDeviceType(LovewinApplication.getContext(), deviceName);
        LwBluetoothManager.getInstance().init(LovewinApplication.getContext(), deviceName);
    }
}
