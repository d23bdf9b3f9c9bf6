/*
 * Base for screens without an action bar. onCreate shows a warning toast when the device lacks
 * Bluetooth LE and sets the window to lay out under a light status bar. It then registers the
 * activity with the ActivityUtils manager, sets the subclass's layout and binds its views;
 * onDestroy unregisters it again. The layout must be set before ButterKnife.bind, because binding
 * searches the inflated views.
 */
package com.prileren.android.tsport3.newface.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.utils.ActivityUtils;

public abstract class NoActionBarBaseActivity extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ensureBLESupported();
        Window window=getWindow();
        // Translucent flags are cleared and system-bar backgrounds enabled so the window paints
        // the status bar itself; the light-status-bar flag gives it dark icons.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        ActivityUtils.getManager().addActivity(this);
        setContentView(getContentViewId());
        ButterKnife.bind(this);
    }
    protected void ensureBLESupported() {
        // The check only warns; the activity still opens on a device without BLE.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.no_ble, Toast.LENGTH_LONG).show();
        }
    }
    protected abstract int getContentViewId();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.getManager().finishActivity(this);
    }
}
