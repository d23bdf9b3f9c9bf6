/*
 * Watch settings screen that opens the sub-settings pages, syncs the raise-to-wake switch with the
 * watch, shows the firmware version and offers updates. onCreate binds the views, registers on
 * EventBus, hides rows the device config doesn't support and reads raise-to-wake from the watch.
 * setting_version asks for device info and arms isShowUpdateDialog when an OTA url is configured.
 * The SYNC_COMMON_INFO event that follows shows the version and, when armed, runs CheckOTAVersion
 * and may offer the upgrade dialog. onDestroy unregisters from EventBus.
 */
package com.prileren.android.tsport3.presentation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prileren.android.bluetooth.event.CommonInfo;
import com.prileren.android.bluetooth.event.WearableEvent;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.data.repository.DevicesRepository;
import com.prileren.android.tsport3.domain.executor.UseCaseHandler;
import com.prileren.android.tsport3.domain.usecase.CheckOTAVersion;
import com.prileren.android.tsport3.domain.usecase.UseCase;
import com.prileren.android.tsport3.presentation.base.AcBase;
import com.prileren.android.tsport3.presentation.bluetoothmanager.DevicesConfigLoader;
import com.prileren.android.tsport3.presentation.bluetoothmanager.IWearable;
import com.prileren.android.tsport3.presentation.bluetoothmanager.LwBluetoothManager;
import com.prileren.android.tsport3.presentation.ota.FirmwareUpdateActivity;
import com.prileren.android.tsport3.presentation.widget.Show;
import com.prileren.android.tsport3.utils.ActivityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WatchSettingsActivity extends AcBase {

    /**
     * Set in onCreate; showConfirmDialog builds its dialog on it.
     */
    Context context;
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    protected TextView mTitle;
    @BindView(R.id.left_image)
    public ImageView mLeftImage;
    @BindView(R.id.setting_language)
    public RelativeLayout setting_language;
    @BindView(R.id.firmware_version)
    protected TextView firmware_version;
    /**
     * Taken from LwBluetoothManager in onCreate and used for every request to the watch.
     */
    protected IWearable mWearableHelper;
    @BindView(R.id.setting_reminder)
    public RelativeLayout setting_reminder;
    @BindView(R.id.setting_menu)
    public RelativeLayout setting_menu;
    @BindView(R.id.setting_sleep)
    public RelativeLayout setting_sleep;
    @BindView(R.id.setting_raise_to_wake_switch)
    public Switch setting_raise_to_wake_switch;
    /**
     * Static, so the last known value outlives this screen and is shown at once before the watch
     * answers.
     */
    public static boolean isRaiseToWake = true;


    private CheckOTAVersion mCheckFirmWare;
    /**
     * One-shot flag: set by setting_version and cleared when an info event uses it, so each
     * version request triggers at most one update check.
     */
    boolean isShowUpdateDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.watch_settings_activity);
        // Binding must come before setSupportActionBar, since mToolbar is filled in by the
        // binding.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        EventBus.getDefault().register(this);

        mWearableHelper = LwBluetoothManager.getInstance().getWearableHelper();
        mTitle.setText(R.string.me_device);
        mLeftImage.setImageResource(R.mipmap.left_arrow);
        DevicesConfigLoader.DeviceConfigInfo deviceConfigInfo = mWearableHelper.getEnableFeatures();

        // With no config, all three rows keep their layout visibility; otherwise each row shows
        // only when its flag equals 1.
        if (deviceConfigInfo != null) {
            setting_sleep.setVisibility(deviceConfigInfo.getIsSupportSleep() == 1 ? View.VISIBLE : View.GONE);
            setting_menu.setVisibility(deviceConfigInfo.getIsSupportDefineMenu() == 1 ? View.VISIBLE : View.GONE);
            setting_reminder.setVisibility(deviceConfigInfo.isSupportSedentaryReminder == 1 ? View.VISIBLE : View.GONE);
        }
        setting_raise_to_wake_switch.setChecked(isRaiseToWake);

        mWearableHelper.getRaiseToWake(new UseCase.UseCaseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                isRaiseToWake = response;
                // If this answer arrives after the listener below is attached and changes the
                // switch, the listener fires and sends the same value back to the watch.
                setting_raise_to_wake_switch.setChecked(response);
            }

            @Override
            public void onError() {

            }
        });

        // Every user toggle is sent to the watch at once.
        setting_raise_to_wake_switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mWearableHelper.setRaiseToWake(isChecked);
        });

        setting_version();
        // Clearing the flag right after the startup call means that info arriving after onCreate
        // only updates the version text. A tap on the version row arms the update check again.
        isShowUpdateDialog = false;
    }

    @Override
    @OnClick(R.id.left_image)
    public void onBackPressed() {
        // Both the back arrow and the system back key close the screen through the ActivityUtils
        // manager.
        ActivityUtils.getManager().finishActivity(this);
    }

    //睡眠设置点击事件
    @OnClick(R.id.setting_sleep)
    public void onClickSleepSettings() {
        startActivity(new Intent(this, AcSleepSettings.class));
    }


    @OnClick(R.id.setting_no_disturb)
    public void setting_no_disturb() {
        startActivity(new Intent(this, AcNoDisturbSettings.class));
    }

    //菜单编辑点击事件
    @OnClick(R.id.setting_menu)
    public void setting_menu() {
        startActivity(new Intent(this, AcMenuEditSettings.class));
    }

    //久坐提醒点击事件
    @OnClick(R.id.setting_reminder)
    public void setting_reminder() {
        startActivity(new Intent(this, AcSedentaryReminder.class));
    }

    //闹钟页面跳转
    @OnClick(R.id.setting_alarm_clock)
    public void setting_alarm_clock() {
        startActivity(new Intent(this, AcAlarmClock.class));
    }


    @OnClick(R.id.setting_language)
    public void setting_language() {
        startActivity(new Intent(this, AcLanguageSelect.class));
    }

    @OnClick(R.id.setting_version)
    public void setting_version() {
        // Without an OTA url nothing is requested and the flag stays as it was.
        DevicesConfigLoader.DeviceConfigInfo configInfo = LovewinApplication.getConfig();
        if (configInfo != null && !TextUtils.isEmpty(configInfo.getOtaUrl())) {
            mWearableHelper.getDeviceInfo();
            isShowUpdateDialog = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncStateChange(WearableEvent event) {
        // Events with no sync state, and any state other than SYNC_COMMON_INFO, are ignored.
        if (event.getSyncState() != null) {
            switch (event.getSyncState()) {
                case SYNC_COMMON_INFO:
                    CommonInfo commonInfo = (CommonInfo) event.getData();
                    firmware_version.setText("" + commonInfo.firmwareVersion);
                    if (isShowUpdateDialog) {
                        // Cleared before the asynchronous check, so later info events don't start
                        // a second one.
                        isShowUpdateDialog = false;
                        // Created on first use and reused for later checks.
                        if (mCheckFirmWare == null) {
                            mCheckFirmWare = new CheckOTAVersion(DevicesRepository.getInstance());
                        }
                        DevicesConfigLoader.DeviceConfigInfo configInfo = LovewinApplication.getConfig();
                        if (configInfo != null && !TextUtils.isEmpty(configInfo.getOtaUrl())) {
                            // Sends the watch's current firmware version and the OTA url. On
                            // success the dialog is offered with the download url, version and
                            // md5; on error a no-firmware toast is shown.
                            UseCaseHandler.getInstance().execute(mCheckFirmWare, new CheckOTAVersion.RequestValues(commonInfo.firmwareVersion, configInfo.getOtaUrl()).setS11(true),
                                    new UseCase.UseCaseCallback<CheckOTAVersion.ResponseValue>() {
                                        @Override
                                        public void onSuccess(CheckOTAVersion.ResponseValue response) {
                                            showConfirmDialog(response.getDownloadUrl(), response.getVersion(), response.getMd5());

                                        }

                                        @Override
                                        public void onError() {
                                            Show.toast(WatchSettingsActivity.this, R.string.update_no_firmware);
                                        }
                                    });
                        }
                    }

                    break;
            }
        }
    }

    void showConfirmDialog(String download_url, String version, String md5) {
        // A check that returns after the screen was left or destroyed shows nothing.
        if (context != null && !isFinishing() && !isDestroyed()) {
            new AlertDialog.Builder(context)
                    .setTitle(getString(R.string.upgrade))
                    .setMessage(getString(R.string.upgrade_new_version))
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The three extras carry the update details to FirmwareUpdateActivity,
                            // and finish closes this screen behind it.
                            Intent intent = new Intent(WatchSettingsActivity.this, FirmwareUpdateActivity.class);
                            intent.putExtra("downloadUrl", download_url);
                            intent.putExtra("version", version);
                            intent.putExtra("md5", md5);
                            startActivity(intent);
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    
    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate, so the bus stops delivering sync events to a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
