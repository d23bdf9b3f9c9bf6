package com.prileren.android.tsport3.presentation.me;

import com.prileren.android.tsport3.presentation.base.BasePresenter;
import com.prileren.android.tsport3.presentation.base.BaseView;

/**
 * The "me" page: the paired watch's name and last sync date.
 */
public interface MeContract {

    interface View extends BaseView<Presenter> {

        void showDeviceInfo(String deviceName, String syncDate);
    }

    interface Presenter extends BasePresenter<View> {
    }
}
