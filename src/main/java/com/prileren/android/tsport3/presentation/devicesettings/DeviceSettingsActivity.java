/*
 * Shows the three alert switches with their saved values and saves each change as the user flips a
 * switch. Only the disconnect alert is also sent to the watch, through the helper that
 * LwBluetoothManager holds at the time. The view fields must be bound by the time super.onCreate
 * returns, because they are used right after it.
 */
package com.prileren.android.tsport3.presentation.devicesettings;

import android.os.Bundle;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.prileren.android.bluetooth.LovewinConfiguration;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.newface.activity.ToolBarBaseActivity;
import com.prileren.android.tsport3.presentation.bluetoothmanager.IWearable;
import com.prileren.android.tsport3.presentation.bluetoothmanager.LwBluetoothManager;
import com.prileren.android.tsport3.utils.ActivityUtils;

/**
 * Alerts when the watch is lost: the disconnect alert (kept in the preferences and written to the
 * watch's link-loss alert), and whether the phone rings and vibrates for it.
 */
public class DeviceSettingsActivity extends ToolBarBaseActivity {

    @BindView(R.id.toolbar_title)
    protected TextView mTitle;
    @BindView(R.id.switch_disconnect_alert)
    protected Switch mDisconnectAlert;
    @BindView(R.id.switch_ringtone_alert)
    protected Switch mRingtoneAlert;
    @BindView(R.id.switch_vibrate_alert)
    protected Switch mVibrateAlert;

    protected IWearable mWearableHelper;

    @Override
    protected int getContentViewId() {
        return R.layout.ac_device_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle.setText(R.string.title_device_settings);
        // Read once per screen; it is whichever helper LwBluetoothManager created most recently.
        mWearableHelper = LwBluetoothManager.getInstance().getWearableHelper();

        LovewinConfiguration configuration = new LovewinConfiguration();
        // The saved values are applied before any listener is set, so restoring them neither
        // rewrites the preferences nor sends a link-loss command to the watch.
        mDisconnectAlert.setChecked(configuration.getDisconnectAlert(this));
        mRingtoneAlert.setChecked(configuration.getRingtoneAlert(this));
        mVibrateAlert.setChecked(configuration.getVibrateAlert(this));
        mDisconnectAlert.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The choice is stored first and then written to the watch's link-loss alert.
            configuration.setDisconnectAlert(this, isChecked);
            mWearableHelper.toggleLinkLossAlert(isChecked);
        });
        // The ringtone and vibrate choices stay on the phone and only change the preferences.
        mRingtoneAlert.setOnCheckedChangeListener((buttonView, isChecked) -> configuration.setRingtoneAlert(this, isChecked));
        mVibrateAlert.setOnCheckedChangeListener((buttonView, isChecked) -> configuration.setVibrateAlert(this, isChecked));
    }

    @Override
    public void onBackPressed() {
        // Leaves through ActivityUtils' manager rather than through the base activity's default
        // back handling.
        ActivityUtils.getManager().finishActivity(this);
    }
}
