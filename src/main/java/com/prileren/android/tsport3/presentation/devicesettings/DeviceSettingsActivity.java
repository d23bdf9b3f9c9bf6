package com.prileren.android.tsport3.presentation.devicesettings;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prileren.android.bluetooth.LovewinConfiguration;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.base.AcBase;
import com.prileren.android.tsport3.presentation.bluetoothmanager.IWearable;
import com.prileren.android.tsport3.presentation.bluetoothmanager.LwBluetoothManager;
import com.prileren.android.tsport3.utils.ActivityUtils;

/**
 * Alerts when the watch is lost: the disconnect alert (kept in the preferences and written to the
 * watch's link-loss alert), and whether the phone rings and vibrates for it.
 */
public class DeviceSettingsActivity extends AcBase {

    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    protected TextView mTitle;
    @BindView(R.id.left_image)
    public ImageView mLeftImage;
    @BindView(R.id.switch_disconnect_alert)
    protected Switch mDisconnectAlert;
    @BindView(R.id.switch_ringtone_alert)
    protected Switch mRingtoneAlert;
    @BindView(R.id.switch_vibrate_alert)
    protected Switch mVibrateAlert;

    protected IWearable mWearableHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_device_settings);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle.setText(R.string.title_device_settings);
        mLeftImage.setImageResource(R.mipmap.left_arrow);
        mWearableHelper = LwBluetoothManager.getInstance().getWearableHelper();

        LovewinConfiguration configuration = new LovewinConfiguration();
        mDisconnectAlert.setChecked(configuration.getDisconnectAlert(this));
        mRingtoneAlert.setChecked(configuration.getRingtoneAlert(this));
        mVibrateAlert.setChecked(configuration.getVibrateAlert(this));
        mDisconnectAlert.setOnCheckedChangeListener((buttonView, isChecked) -> {
            configuration.setDisconnectAlert(this, isChecked);
            mWearableHelper.toggleLinkLossAlert(isChecked);
        });
        mRingtoneAlert.setOnCheckedChangeListener((buttonView, isChecked) -> configuration.setRingtoneAlert(this, isChecked));
        mVibrateAlert.setOnCheckedChangeListener((buttonView, isChecked) -> configuration.setVibrateAlert(this, isChecked));
    }

    @Override
    @OnClick(R.id.left_image)
    public void onBackPressed() {
        ActivityUtils.getManager().finishActivity(this);
    }
}
