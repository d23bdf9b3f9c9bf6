/*
 * Sets up every subclass activity on creation. It shows a toast when the device lacks Bluetooth
 * LE, lets the window draw behind a coloured status bar with dark icons, and registers the
 * activity with the ActivityUtils manager. onDestroy hands the activity back to that manager
 * through finishActivity.
 */
package com.prileren.android.tsport3.presentation.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.utils.ActivityUtils;

public abstract class AcBase extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ensureBLESupported();
        Window window = this.getWindow();
        // The translucent flags must be cleared, since while they are set the system ignores the
        // colour given to setStatusBarColor.
        window.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Without this flag the window does not draw the bar background, and the colour set on the
        // next line has no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.trans));
        ActivityUtils.getManager().addActivity(this);
    }

    /**
     * Ensure BLE is supported on the device.  If BLE is not supported then an error is
     * displayed.
     */
    protected void ensureBLESupported() {
        // This is only a warning: the activity keeps running without BLE.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.no_ble, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.getManager().finishActivity(this);
    }
}
