package com.prileren.android.tsport3.domain.usecase;

import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.repository.DevicesRepository;

/**
 * <p>
 * Asks the model's OTA URL for the newest firmware; a version newer than the watch's is the
 * answer (download URL, version, MD5), none is an error.
 * </p>
 */
public class CheckOTAVersion extends UseCase<CheckOTAVersion.RequestValues, CheckOTAVersion.ResponseValue> {

    private final DevicesRepository mDevicesRepository;

    public CheckOTAVersion(@NonNull DevicesRepository repository) {
        mDevicesRepository = repository;
    }

    @Override
    protected void execute(final RequestValues requestValues) {
        mDevicesRepository.checkOTAVersion(requestValues.currentVersion, requestValues.otaUrl, new DevicesRepository.CheckOTACallback() {
            @Override
            public void onNewVersion(String version, String downloadUrl, String md5) {
                getUseCaseCallback().onSuccess(new ResponseValue(version, downloadUrl, md5));
            }

            @Override
            public void onNoNewVersion() {
                getUseCaseCallback().onError();
            }
        });
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private final String currentVersion;
        private final String otaUrl;
        private boolean isS11;

        public RequestValues(String currentVersion, String otaUrl) {
            this.currentVersion = currentVersion;
            this.otaUrl = otaUrl;
        }

        /** The watch family; both callers pass true whatever the watch, so it changes nothing. */
        public RequestValues setS11(boolean isS11) {
            this.isS11 = isS11;
            return this;
        }
    }

    public static final class ResponseValue implements UseCase.ResponseValue {
        private final String version;
        private final String downloadUrl;
        private final String md5;

        public ResponseValue(String version, String downloadUrl, String md5) {
            this.version = version;
            this.downloadUrl = downloadUrl;
            this.md5 = md5;
        }

        /** The new version. */
        public String getVersion() {
            return version;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getMd5() {
            return md5;
        }
    }
}
