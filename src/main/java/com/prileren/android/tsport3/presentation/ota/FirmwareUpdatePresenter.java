/*
 * Drives a firmware update: download fetches the image into the external Download folder, then
 * hands the file to the wearable helper to send to the device, and view updates from the download
 * callbacks are posted through a handler. The presenter registers with EventBus in its constructor
 * and unregisters in destroy, so destroy must be called to stop event delivery.
 * UpgradeProgressInfo events report send progress and the final result to the view. download_url
 * and downloading are shared by the download callbacks and the connection handler, which retries a
 * failed download after a reconnect.
 */
package com.prileren.android.tsport3.presentation.ota;

import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.prileren.android.bluetooth.common.profile.LwBleManager;
import com.prileren.android.bluetooth.common.profile.LwBleState;
import com.prileren.android.bluetooth.event.ConnectEvent;
import com.prileren.android.bluetooth.ota.DownLoadCallBack;
import com.prileren.android.bluetooth.ota.FirmwareInfo;
import com.prileren.android.bluetooth.ota.FotaFirmWareInfo;
import com.prileren.android.bluetooth.ota.UpgradeProgressInfo;
import com.prileren.android.tsport3.data.repository.DevicesRepository;
import com.prileren.android.tsport3.domain.usecase.DownloadOTAVersion;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.bluetoothmanager.IWearable;
import com.prileren.android.tsport3.presentation.bluetoothmanager.LwBluetoothManager;
import com.prileren.android.tsport3.utils.DownloadUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class FirmwareUpdatePresenter implements FirmwareUpdateContract.Presenter {
    private final String TAG = "FirmwareUpdatePresenter";
    private FirmwareUpdateContract.View mView;


    /**
     * Fixed image path built once when the class loads; only removeVersionFile uses it.
     */
    private static String FIRMWARE_VERSION_FILE = LovewinApplication.EXTERNAL_STORAGE_PATH + "image.bin";

    protected IWearable mWearableHelper;
    private DownloadOTAVersion mDownloadOTAVersion;

    public FirmwareUpdatePresenter() {
        // The helper is read once here; the download and DownCallback send paths use this
        // reference.
        mWearableHelper = LwBluetoothManager.getInstance().getWearableHelper();
        mDownloadOTAVersion = new DownloadOTAVersion(DevicesRepository.getInstance());
        EventBus.getDefault().register(this);
    }

    @Override
    public void setView(FirmwareUpdateContract.View view) {
        this.mView = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void getFirmWare() {
    // This presenter only logs FotaFirmWareInfo events in onFirmwareVersion.
    mWearableHelper.checkFirmwareVersion();
    }


    /**
     * Created on the thread that builds the presenter; view updates from download callbacks and
     * the delayed retry run there.
     */
    Handler handler = new Handler();


    // 待下载的对象: null once downloaded, so a reconnect restarts only a download that failed
    String download_url;
    /**
     * Version and md5 are kept so a retry repeats the download with the same values.
     */
    String version;
    String md5;
    /** True while a download runs or waits to restart: a reconnect then starts no other. */
    volatile boolean downloading;

    @Override
    public void download(String downloadurl, String version, String md5) {
        this.download_url = downloadurl;
        // downloading is set before the download starts, so a connected event arriving meanwhile
        // starts no second one.
        this.downloading = true;
        this.version = version;
        this.md5 = md5;

        //放入/Download/目录下
        String path = Environment.getExternalStorageDirectory().getPath()
                + "/Download/";
        // The file name is the last path segment: "a/b/fw.bin" gives "fw.bin"; with no slash,
        // lastIndexOf returns -1 and the whole string is used.
        String name =  downloadurl.substring(downloadurl.lastIndexOf("/") + 1);

        DownloadUtil.getInstance().download(downloadurl, path, name, md5, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {
                download_url = null;
                downloading = false;
                // The view reports success before the image is sent; a send that cannot start
                // ends the update as failed.
                handler.post(() -> mView.downLoadSuccess());
                Log.d(TAG," onDownloadSuccess ,file path is:" + path);
                // The state is set to upgrading before the send and switched to failed when the
                // send reports false.
                LwBleManager.mConnectionState = LwBleState.STATE_OTA_UPGRADING;
                boolean result = mWearableHelper.sendOTAVersion(path,version);
                Log.i(TAG,"调用发送是否成功:" + result);
                if (!result) {
                    LwBleManager.mConnectionState = LwBleState.STATE_OTA_FAILED;
                    handler.post(() -> mView.upgradeResult(false));
                }
            }

            @Override
            public void onDownloading(int progress) {
                handler.post(() -> {
                    Log.i(TAG, "onDownloading percent :" + progress + "%");
                    mView.showProgress(progress);
                });

            }

            @Override
            public void onDownloadFailed() {
                // download_url stays set here, which is what lets a later connected event retry.
                downloading = false;
                Log.e(TAG," onDownloadFailed !!!!! ");
                handler.post(()-> mView.showError());
            }

        });
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFirmwareVersion(FotaFirmWareInfo result) {
        // Events of this type are only logged; no view update follows.
        Log.i(TAG,"" + result.toString());
    }


    /**
     * Callback following the same success path as the listener in download, but it takes the file
     * and target version from FirmwareInfo and does nothing for a null result. onError calls the
     * view directly instead of posting, so it runs on the caller's thread.
     */
    class DownCallback implements DownLoadCallBack {
        @Override
        public void onSuccess(FirmwareInfo firmwareInfo) {
            if (firmwareInfo != null) {
                handler.post(() -> mView.downLoadSuccess());
                Log.i(TAG, "下载成功:" + firmwareInfo.pkgPath);
                LwBleManager.mConnectionState = LwBleState.STATE_OTA_UPGRADING;
                boolean result = mWearableHelper.sendOTAVersion(firmwareInfo.pkgPath.getAbsolutePath(),firmwareInfo.targetVer);
                Log.i(TAG,"调用发送是否成功:" + result);
                if (!result) {
                    LwBleManager.mConnectionState = LwBleState.STATE_OTA_FAILED;
                    handler.post(() -> mView.upgradeResult(false));
                }
            }

        }

        @Override
        public void onDownloading(int progress) {
            handler.post(() -> {
                Log.i(TAG, "onDownloading percent :" + progress + "%");
                mView.showProgress(progress);
            });
        }


        @Override
        public void onError(int errorCode) {
            Log.e(TAG, "下载失败:" + errorCode);
            mView.showError();
        }
    }

    /**
     * Deletes the fixed image file if it exists; a false result from delete is ignored and
     * exceptions are only logged.
     */
    private void removeVersionFile() {
        File firmwareFile = new File(FIRMWARE_VERSION_FILE);

        try {
            //删除之前的文件
            if (firmwareFile.exists()) {
                Timber.d("[onFirmwareVersion] Remove the previous file " + FIRMWARE_VERSION_FILE);
                firmwareFile.delete();
            }
        } catch (Exception e) {
            Timber.e("Remove the image file failed: " + e.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpgradeProgressInfo upgradeProgressInfo) {
        if (upgradeProgressInfo != null) {
            // Type 0 or TYPE_PROGRESS updates progress; any other type ends the update with
            // isSuccess. A null event is ignored.
            if (upgradeProgressInfo.type == 0 || upgradeProgressInfo.type == UpgradeProgressInfo.TYPE_PROGRESS) {
                mView.showProgress(upgradeProgressInfo.progress);
            } else {
                mView.upgradeResult(upgradeProgressInfo.isSuccess);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectChangeEvent(ConnectEvent connectEvent) {
        Log.e("onConnectChangeEvent","getConnectState==" + connectEvent.getConnectState().name());
        // Only STATE_CONNECTED acts; every other state does nothing.
        if (ConnectEvent.ConnectState.STATE_BLE_DISABLED == connectEvent.getConnectState()) {

        } else if (ConnectEvent.ConnectState.STATE_CONNECT_LOST == connectEvent.getConnectState()) {

        } else if (ConnectEvent.ConnectState.STATE_DISCONNECTED == connectEvent.getConnectState()) {

        } else if (ConnectEvent.ConnectState.STATE_NONE == connectEvent.getConnectState()) {

        } else if (ConnectEvent.ConnectState.STATE_RECONNECT == connectEvent.getConnectState()) {

        } else if (ConnectEvent.ConnectState.STATE_CONNECTED == connectEvent.getConnectState()) {
            // 重连后继续下载,尚未开始下载时不处理
            if (download_url != null && !downloading) {
                // A connected event schedules a new try of a download that failed after 5 s;
                // nothing happens while one runs or waits, or once the file was downloaded.
                downloading = true;
                // The lambda reads the fields when it runs 5 s later, not when it is posted.
                handler.postDelayed(() -> download(download_url,version,md5),5000);
            }
        }
    }

}
