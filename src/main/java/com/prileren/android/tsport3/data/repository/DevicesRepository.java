/*
 * Serves the paired watch's stored record, and checks for and fetches new firmware. Device reads
 * and writes go straight to a local data source that is fixed when getInstance first runs.
 * checkOTAVersion makes a blocking HTTP request, compares the reported version with the current
 * one through compareVersion, and answers through onNewVersion or onNoNewVersion.
 * downloadOTAVersion saves the package through DownloadUtil and hands a FirmwareInfo to the
 * caller's DownLoadCallBack.
 */
package com.prileren.android.tsport3.data.repository;

import android.os.Environment;
import android.support.annotation.NonNull;

import com.prileren.android.bluetooth.LovewinConfiguration;
import com.prileren.android.bluetooth.ota.DownLoadCallBack;
import com.prileren.android.bluetooth.ota.FirmwareInfo;
import com.prileren.android.tsport3.data.entities.Device;
import com.prileren.android.tsport3.data.repository.datasource.DevicesDataSource;
import com.prileren.android.tsport3.data.repository.datasource.local.DevicesLocalDataSource;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.utils.DownloadUtil;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The paired watch's info, backed by the local database, and its firmware on the model's OTA
 * server. One instance for the process.
 */
public class DevicesRepository implements DevicesDataSource {

    private static DevicesRepository INSTANCE = null;

    private final DevicesDataSource mDevicesLocalDataSource;

    private DevicesRepository(@NonNull DevicesDataSource localDataSource) {
        mDevicesLocalDataSource = localDataSource;
    }

    /**
     * Synchronized so that two threads that both see null cannot each build an instance.
     */
    public static synchronized DevicesRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DevicesRepository(new DevicesLocalDataSource());
        }
        return INSTANCE;
    }

    @Override
    public void getDevice(@NonNull GetDeviceCallback callback) {
        mDevicesLocalDataSource.getDevice(callback);
    }

    @Override
    public void saveDevice(@NonNull Device device) {
        mDevicesLocalDataSource.saveDevice(device);
    }

    public interface CheckOTACallback {
        void onNewVersion(String version, String downloadUrl, String md5);

        void onNoNewVersion();
    }

    /**
     * Asks otaUrl for the newest firmware, answered as {"version":"1.0.4","url":"...","md5":"..."}
     * (md5: 32 hex digits); blocks. Anything but a higher version than currentVersion (or an
     * unreadable answer) is onNoNewVersion.
     */
    public void checkOTAVersion(String currentVersion, String otaUrl, @NonNull CheckOTACallback callback) {
        try {
            // OkHttp's url() throws IllegalArgumentException for a malformed address, and the
            // catch below turns that into onNoNewVersion.
            Request request = new Request.Builder().url(LovewinConfiguration.getServerUrl(LovewinApplication.getContext(), otaUrl)).build();
            // execute() blocks, so call this off the main thread; try-with-resources closes the
            // response on every path.
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (response.isSuccessful()) {
                    JSONObject json = new JSONObject(response.body().string());
                    String version = json.getString("version");
                    // E.g. server 1.0.4 against current 1.0.3 gives 1 and reports the update. An
                    // equal or lower version gives 0 or less and falls through, as does a missing
                    // version key, which throws JSONException.
                    if (compareVersion(version, currentVersion) > 0) {
                        // optString yields an empty string when md5 is absent, whereas a missing
                        // url throws and ends in onNoNewVersion.
                        callback.onNewVersion(version, json.getString("url"), json.optString("md5"));
                        return;
                    }
                }
            }
        } catch (IOException | JSONException | IllegalArgumentException e) {
            Timber.e("Check the firmware at " + otaUrl + " failed: " + e.getMessage());
        }
        // Reached after a non-2xx reply, after a version no higher than the current one, or after
        // a caught exception.
        callback.onNoNewVersion();
    }

    /** Compares dotted versions ("1.0.10" > "1.0.9"); a part that is not a number counts as 0. */
    static int compareVersion(String first, String second) {
        String[] a = first.split("\\.");
        // first must not be null. A null second becomes no parts, so every part compares against 0
        // and "1.0" ranks above null.
        String[] b = second == null ? new String[0] : second.split("\\.");
        // Loops to the longer length, so missing parts count as 0 and "1.0" equals "1.0.0".
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // E.g. "1.2" against "1.10": the first parts tie at 1, then 2 < 10 gives -1.
            int diff = Integer.compare(versionPart(a, i), versionPart(b, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        try {
            // Trims before parsing, so " 3" reads as 3, while a part such as "3a" reads as 0.
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Downloads the firmware to the Download folder (named by the URL's last segment). */
    public void downloadOTAVersion(String downloadUrl, String version, String md5, @NonNull DownLoadCallBack callBack) {
        String dir = Environment.getExternalStorageDirectory().getPath() + "/Download/";
        // The file name is the text after the last slash, e.g. "watch_104.bin". With no slash,
        // lastIndexOf gives -1 and the whole URL becomes the name.
        DownloadUtil.getInstance().download(downloadUrl, dir, downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1), md5,
                new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(String path) {
                        FirmwareInfo firmwareInfo = new FirmwareInfo();
                        firmwareInfo.pkgPath = new File(path);
                        firmwareInfo.targetVer = version;
                        callBack.onSuccess(firmwareInfo);
                    }

                    @Override
                    public void onDownloading(int percent) {
                        callBack.onDownloading(percent);
                    }

                    @Override
                    public void onDownloadFailed() {
                        // -1 is the only error code passed on, since onDownloadFailed carries no
                        // detail to forward.
                        callBack.onError(-1);
                    }
                });
    }
}
