/*
 * Passes the URL, version and MD5 to the device repository's download and adapts its
 * DownLoadCallBack to the use-case callback. The FirmwareInfo it reports becomes the response. Any
 * error code becomes a plain onError.
 */
package com.prileren.android.tsport3.domain.usecase;

import android.support.annotation.NonNull;

import com.prileren.android.bluetooth.ota.DownLoadCallBack;
import com.prileren.android.bluetooth.ota.FirmwareInfo;
import com.prileren.android.tsport3.data.repository.DevicesRepository;

/**
 * <p>
 * Downloads a firmware (URL, version and MD5 from CheckOTAVersion) and answers the saved file
 * with its version; a failed download or a wrong MD5 is an error.
 * </p>
 */
public class DownloadOTAVersion extends UseCase<DownloadOTAVersion.RequestValues, DownloadOTAVersion.ResponseValue> {

    private final DevicesRepository mDevicesRepository;

    public DownloadOTAVersion(@NonNull DevicesRepository repository) {
        mDevicesRepository = repository;
    }

    @Override
    protected void execute(final RequestValues requestValues) {
        // The three request values go to the repository in this order: URL, version, MD5.
        mDevicesRepository.downloadOTAVersion(requestValues.downloadUrl, requestValues.version, requestValues.md5, new DownLoadCallBack() {
            @Override
            public void onSuccess(FirmwareInfo firmwareInfo) {
                getUseCaseCallback().onSuccess(new ResponseValue(firmwareInfo));
            }

            // Progress reports are dropped, so callers of this use case see no download progress.
            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onError(int errorCode) {
                // The error code is discarded, so callers cannot tell one failure from another.
                getUseCaseCallback().onError();
            }
        });
    }

    /**
     * Holds the download URL, version and MD5 exactly as given, with no checks.
     */
    public static final class RequestValues implements UseCase.RequestValues {
        private final String downloadUrl;
        private final String version;
        private final String md5;

        public RequestValues(String downloadUrl, String version, String md5) {
            this.downloadUrl = downloadUrl;
            this.version = version;
            this.md5 = md5;
        }
    }

    public static final class ResponseValue implements UseCase.ResponseValue {
        private final FirmwareInfo firmwareInfo;

        public ResponseValue(@NonNull FirmwareInfo firmwareInfo) {
            this.firmwareInfo = firmwareInfo;
        }

        /**
         * Returns the FirmwareInfo that the download callback reported.
         */
        public FirmwareInfo getData() {
            return firmwareInfo;
        }
    }
}
