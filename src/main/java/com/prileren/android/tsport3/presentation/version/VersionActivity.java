/*
 * Shows the app version and the paired device's Bluetooth address under a custom toolbar, and lets
 * the user start an update check. onCreate styles the window bars, registers the activity with the
 * ActivityUtils manager, binds the views and fills them in. The back arrow and the system back key
 * both close the screen through that manager. The update button hands off to Bugly's
 * Beta.checkUpgrade.
 */
package com.prileren.android.tsport3.presentation.version;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.bluetoothmanager.IWearable;
import com.prileren.android.tsport3.presentation.bluetoothmanager.LwBluetoothManager;
import com.prileren.android.tsport3.utils.ActivityUtils;
import com.tencent.bugly.beta.Beta;

/**
 * 版本信息
 */
public class VersionActivity extends AppCompatActivity {
    public static final String TAG = "VersionActivity";
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    protected TextView mTitle;
    @BindView(R.id.me_version_value)
    protected TextView mVersionValue;
    @BindView(R.id.mac_value)
    protected TextView macValue;
    @BindView(R.id.left_image)
    public ImageView mLeftImage;
    @BindView(R.id.update_button)
    Button btnCheckUpdate;

    protected IWearable mWearableHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opaque system bars with a light status bar drawn by the app
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Registering here lets onBackPressed close the screen later through the same manager's
        // finishActivity.
        ActivityUtils.getManager().addActivity(this);
        setContentView(R.layout.activity_version);
        // Binding has to follow setContentView, because the @BindView fields are looked up in the
        // inflated layout, and every field use below depends on it.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        // The built-in title is hidden, so the toolbar shows only the mTitle text view.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mTitle.setText(R.string.version);
        mLeftImage.setImageResource(R.mipmap.left_arrow);
        // Appending an empty string turns the address into text, so a null address shows as the
        // word null.
        macValue.setText(LovewinApplication.getConfiguration().getPairedAddress(this) + "");
        mVersionValue.setText(LovewinApplication.getVersion());
        mWearableHelper = LwBluetoothManager.getInstance().getWearableHelper();
    }

    @Override
    @OnClick(R.id.left_image)
    public void onBackPressed() {
        ActivityUtils.getManager().finishActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.update_button)
    public void checkUpdate() {
        Beta.checkUpgrade();
    }


}
