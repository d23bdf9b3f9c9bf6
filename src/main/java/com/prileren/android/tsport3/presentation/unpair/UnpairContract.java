/*
 * Pairs a view that adds nothing to BaseView with a presenter that exposes device info and an
 * unpair call.
 */
package com.prileren.android.tsport3.presentation.unpair;

import com.prileren.android.tsport3.presentation.base.BasePresenter;
import com.prileren.android.tsport3.presentation.base.BaseView;
import com.prileren.android.tsport3.presentation.model.DeviceInfo;

/**
 * Unpairing the watch.
 */
public interface UnpairContract {

    interface View extends BaseView<Presenter> {
    }

    interface Presenter extends BasePresenter<View> {

        /**
         * Returns its value directly, unlike the void calls.
         */
        DeviceInfo getDeviceInfo();

        void unpair();
    }
}
