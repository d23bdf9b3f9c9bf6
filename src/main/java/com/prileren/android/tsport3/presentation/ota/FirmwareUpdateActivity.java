/*
 * Hosts the firmware update screen, passing its fragment and presenter classes to the base
 * activity and keeping the screen on while it is shown. The back button, the back key and the
 * toolbar's left image all open one confirm dialog. Confirming stops the OTA through the shared
 * wearable helper and closes the screen; cancelling only closes the dialog.
 */
package com.prileren.android.tsport3.presentation.ota;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.base.BaseActivity;
import com.prileren.android.tsport3.presentation.bluetoothmanager.LwBluetoothManager;

public class FirmwareUpdateActivity extends BaseActivity<FirmwareUpdateFragment, FirmwareUpdatePresenter> {
    @BindView(R.id.left_image)
    public ImageView mLeftImage;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_base);
        // mLeftImage is usable here only once the view binding has run for this activity.
        mLeftImage.setImageResource(R.mipmap.left_arrow);
    }



    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.title_update_firmware);
    }

    @Override
    protected Class<FirmwareUpdateFragment> getViewClass() {
        return FirmwareUpdateFragment.class;
    }

    @Override
    protected Class<FirmwareUpdatePresenter> getPresenterClass() {
        return FirmwareUpdatePresenter.class;
    }

    /**
     * super.onBackPressed is never called, so this screen closes only through the dialog's OK
     * button.
     */
    @Override
    @OnClick(R.id.left_image)
    public void onBackPressed() {
        showExitDialog();
    }


    void showExitDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.alert_setting))
                .setMessage(getString(R.string.upgrad_break_alert))
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // OTA is stopped before finish so the transfer does not go on after the screen
                    // is closed.
                    LwBluetoothManager.getInstance().getWearableHelper().stopOTA();
                    finish();
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming KEYCODE_BACK here means the back key opens the dialog without reaching
        // onBackPressed; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
