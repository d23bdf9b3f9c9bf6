/*
 * Runs a BLE scan and lists each watch whose advertised name matches a model known to the
 * ChooseDevicePresenter. The presenter hands the models to showData, which stores them in mModels;
 * onScanResult checks every result against them and appends a new device to three lists kept in
 * step, so one list position names the same device, model and row. Scanning starts once location
 * permission is granted and stops on a pick or on destroy.
 */
package com.prileren.android.tsport3.presentation.scan;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.newface.activity.AcMain;
import com.prileren.android.tsport3.newface.activity.ToolBarBaseActivity;
import com.prileren.android.tsport3.presentation.bluetoothmanager.DevicesConfigLoader;
import com.prileren.android.tsport3.presentation.choosedevice.ChooseDeviceContract;
import com.prileren.android.tsport3.presentation.choosedevice.ChooseDevicePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans for watches over BLE and lists those advertising a model name the app knows. A pick stores
 * the model as the device type and opens AcMain with the device, which connects to it.
 */
public class ScanActivity extends ToolBarBaseActivity implements ChooseDeviceContract.View {
    /**
     * Request code that ties onRequestPermissionsResult to this permission request.
     */
    private static final int REQUEST_LOCATION = 37;

    private ChooseDeviceContract.Presenter mPresenter;
    /**
     * Replaced, not filled, by showData; while it is empty every scan result is ignored.
     */
    private List<DevicesConfigLoader.DeviceConfigInfo> mModels = new ArrayList<>();
    /**
     * mDevices, mModelNames and the adapter rows grow together, one entry per device, so the same
     * index names a device, its model and its row.
     */
    private final List<BluetoothDevice> mDevices = new ArrayList<>();
    private final List<String> mModelNames = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private TextView mState;
    private BluetoothLeScanner mScanner;

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            // The name in the advertisement is preferred; the device's own name is the fallback
            // when the scan record is missing or has none.
            String name = result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : null;
            if (name == null) {
                name = device.getName();
            }
            DevicesConfigLoader.DeviceConfigInfo model = findModel(name);
            // Unknown names and devices already listed are dropped, so a watch that keeps
            // advertising is listed once.
            if (model == null || mDevices.contains(device)) {
                return;
            }
            mDevices.add(device);
            // The configured model name is kept rather than the advertised one, whose letter case
            // may differ.
            mModelNames.add(model.getName());
            mAdapter.add(name + "\n" + device.getAddress());
            // The count comes from mDevices: after the third new watch it reads 3.
            mState.setText(getString(R.string.scan_found, mDevices.size()));
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_scan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.title_scan);
        mState = findViewById(R.id.scan_state);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.scan_list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> pick(position));

        // The presenter is created here and must get the view before start, which delivers the
        // models to showData.
        setPresenter(new ChooseDevicePresenter());
        mPresenter.setView(this);
        mPresenter.start();

        // Scanning needs location on API 23+.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Coarse and fine location are asked for together; if granted, the scan starts from
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_LOCATION);
        } else {
            startScan();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION) {
            // Only the first result, coarse location, decides; an empty result array, as when the
            // request is cancelled, counts as refused.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScan();
            } else {
                mState.setText(R.string.scan_no_location);
            }
        }
    }

    private void startScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A missing or disabled adapter leaves mScanner null, so a later stopScan does nothing.
        if (adapter == null || !adapter.isEnabled()) {
            mState.setText(R.string.bluetooth_off);
            return;
        }
        mScanner = adapter.getBluetoothLeScanner();
        // Results arrive through mScanCallback, the same object stopScan must pass to end this
        // scan.
        mScanner.startScan(mScanCallback);
        mState.setText(R.string.scan_scanning);
    }

    private void stopScan() {
        // mScanner is null when no scan runs, so a second call does nothing.
        if (mScanner != null) {
            mScanner.stopScan(mScanCallback);
            mScanner = null;
        }
    }

    private DevicesConfigLoader.DeviceConfigInfo findModel(String name) {
        for (DevicesConfigLoader.DeviceConfigInfo model : mModels) {
            // Names are compared without regard to case; a null name matches no model, since
            // equalsIgnoreCase returns false for null.
            if (model.getName().equalsIgnoreCase(name)) {
                return model;
            }
        }
        return null;
    }

    private void pick(int position) {
        // The scan stops before leaving, so no more results reach this activity.
        stopScan();
        // The model name stored at the tapped row's position is what configDevice receives.
        mPresenter.configDevice(mModelNames.get(position));
        Intent intent = new Intent(this, AcMain.class);
        // BluetoothDevice is Parcelable, so the chosen device travels in the intent under the key
        // bluetooth_device.
        intent.putExtra("bluetooth_device", mDevices.get(position));
        startActivity(intent);
        // finish takes the scan screen off the back stack, so going back from AcMain does not
        // return here.
        finish();
    }

    @Override
    public void showData(List<DevicesConfigLoader.DeviceConfigInfo> devices) {
        mModels = devices;
    }

    @Override
    public void setPresenter(ChooseDeviceContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
    }

    @Override
    public void showNoData() {
    }

    @Override
    protected void onDestroy() {
        // stopScan comes before the presenter is destroyed, so no scan outlives the activity.
        stopScan();
        mPresenter.destroy();
        super.onDestroy();
    }
}
