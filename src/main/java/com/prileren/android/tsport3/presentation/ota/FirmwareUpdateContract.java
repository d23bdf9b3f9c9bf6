package com.prileren.android.tsport3.presentation.ota;

import com.prileren.android.tsport3.presentation.base.BasePresenter;
import com.prileren.android.tsport3.presentation.base.BaseView;

/**
 * The firmware update screen: the presenter downloads the firmware and sends it to the watch;
 * the view shows the progress of both and the result.
 */
public interface FirmwareUpdateContract {

    interface View extends BaseView<Presenter> {

        /** percent: 0-100 of the download, then of the transfer to the watch. */
        void showProgress(int progress);

        void downLoadSuccess();

        /** The download failed. */
        void showError();

        void upgradeResult(boolean isSuccess);
    }

    interface Presenter extends BasePresenter<View> {

        void getFirmWare();

        void download(String downloadUrl, String version, String md5);
    }
}
