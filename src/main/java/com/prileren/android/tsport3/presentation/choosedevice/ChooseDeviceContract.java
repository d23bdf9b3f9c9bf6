package com.prileren.android.tsport3.presentation.choosedevice;

import com.prileren.android.tsport3.presentation.base.BasePresenter;
import com.prileren.android.tsport3.presentation.base.BaseView;
import com.prileren.android.tsport3.presentation.bluetoothmanager.DevicesConfigLoader;

import java.util.List;

/**
 * Picking the watch model: the view gets the models the app knows, the presenter stores the
 * picked one as the device type.
 */
public interface ChooseDeviceContract {

    interface View extends BaseView<Presenter> {
        void showData(List<DevicesConfigLoader.DeviceConfigInfo> devices);
    }

    interface Presenter extends BasePresenter<View> {
        void configDevice(String deviceName);
    }
}
