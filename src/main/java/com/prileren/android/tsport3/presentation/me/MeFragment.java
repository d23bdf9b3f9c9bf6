/*
 * Shows the app's "me" screen: the paired device's name and last sync date, the app version, and
 * rows that open other screens when tapped. onCreateView inflates the layout and binds the views.
 * It hides the find-device and map rows when the wearable helper reports no support, then asks the
 * presenter to start. The presenter, supplied through setPresenter, reports back through
 * showDeviceInfo or showNoData. Those calls also record in mNoData what a tap on the device-state
 * row does.
 */
package com.prileren.android.tsport3.presentation.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.NotificationSettings.NotificationSettingsActivity;
import com.prileren.android.tsport3.presentation.PrivatePolicy.PrivatePolicyActivity;
import com.prileren.android.tsport3.presentation.WatchSettingsActivity;
import com.prileren.android.tsport3.presentation.bluetoothmanager.IWearable;
import com.prileren.android.tsport3.presentation.bluetoothmanager.LwBluetoothManager;
import com.prileren.android.tsport3.presentation.devicesettings.DeviceSettingsActivity;
import com.prileren.android.tsport3.presentation.finding.FindingDeviceActivity;
import com.prileren.android.tsport3.presentation.home.HomeItemFragment;
import com.prileren.android.tsport3.presentation.mapsettings.MapSettingActivity;
import com.prileren.android.tsport3.presentation.profile.ProfileActivity;
import com.prileren.android.tsport3.presentation.scan.ScanActivity;
import com.prileren.android.tsport3.presentation.unpair.UnpairActivity;
import com.prileren.android.tsport3.presentation.version.VersionActivity;
import com.prileren.android.tsport3.presentation.widget.Show;

public class MeFragment extends Fragment implements HomeItemFragment, MeContract.View {


    /**
     * Assigned in onCreateView and null before it; the visibility checks there and
     * onClickWatchSettings both call into it.
     */
    IWearable mWearableHelper ;


    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle forwarder skips the call until setPresenter has run, so the fragment
        // works without a presenter.
        if (mPresenter != null) {
            mPresenter.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }

    /**
     * These fields are filled by MeFragment_ViewBinding's constructor and set to null by its
     * unbind, so they are non-null only between onCreateView and onDestroyView.
     */
    @BindView(R.id.me_version_info)
    protected RelativeLayout mVersionInfo;
    @BindView(R.id.me_private_policy)
    protected RelativeLayout mPrivatePolicy;
    @BindView(R.id.me_notification_setting)
    protected RelativeLayout mNotification;
    @BindView(R.id.me_user_info)
    protected RelativeLayout mUserInfo;
    @BindView(R.id.me_device_finding)
    protected RelativeLayout mDeviceFinding;
    @BindView(R.id.me_device_setting)
    protected RelativeLayout mDeviceSetting;
    @BindView(R.id.me_device_state)
    protected RelativeLayout mDeviceState;

    @BindView(R.id.me_device_name)
    protected TextView mDeviceName;
    @BindView(R.id.me_sync_date)
    protected TextView mSyncDate;
    @BindView(R.id.me_version_value)
    protected TextView mVersionValue;
    @BindView(R.id.me_map_setting)
    protected RelativeLayout mMapSettings;
    @BindView(R.id.me_watch_setting)
    protected RelativeLayout mWatchSettings;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The helper has to be fetched before the visibility checks below, which call it.
        mWearableHelper=LwBluetoothManager.getInstance().getWearableHelper();
        View root = inflater.inflate(R.layout.fragment_me, container, false);
        // Binding must come before any use of the view fields; the Unbinder is kept so
        // onDestroyView can undo it.
        mUnbinder = ButterKnife.bind(this, root);
        mDeviceFinding.setVisibility(mWearableHelper.isSupportFindDvice()?View.VISIBLE:View.GONE);
        mMapSettings.setVisibility(mWearableHelper.isSupportGps() ?View.VISIBLE:View.GONE);
        mVersionValue.setText(LovewinApplication.getVersion());
        // Starting the presenter only after binding means a result it delivers right away finds
        // mDeviceName set.
        if (mPresenter != null) {
            mPresenter.start();
        }
        return root;
    }

    private MeContract.Presenter mPresenter;
    private Unbinder mUnbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the bound fields, which is what the null checks in showNoData and
        // showDeviceInfo detect; a second unbind throws IllegalStateException.
        mUnbinder.unbind();
    }

    @Override
    public void setPresenter(MeContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    /**
     * Starts false, so until a callback arrives a tap on the device-state row opens
     * UnpairActivity.
     */
    private boolean mNoData;

    @Override
    public void showNoData() {
        mNoData = true;
        // As in showDeviceInfo, a result while no view is bound is dropped.
        if (mDeviceName == null) {
            return;
        }
        mDeviceName.setText(getString(R.string.no_device));
    }

    @Override
    public int getTitle() {
        return R.string.menu_me;
    }

    @Override
    public void reload() {
        // Unlike the lifecycle methods, this has no null check, so setPresenter must have run
        // first.
        mPresenter.start();
    }


    @Override
    public void showDeviceInfo(String deviceName, String syncDate) {
        // Set before the view check, so the flag follows the newest result even when the text
        // update is dropped.
        mNoData = false;

        if (mDeviceName == null) {
            Log.e("showDeviceInfo", "showDeviceInfo  mDeviceName is null");
            return;
        }
        // String concatenation shows a null deviceName as the text null instead of throwing.
        mDeviceName.setText("" + deviceName);
        mSyncDate.setText(getString(R.string.sync_date, syncDate));
        if (deviceName != null && deviceName.contains("W09")) {

        }
    }

    @OnClick(R.id.me_device_state)
    public void onClickDeviceState() {
        // With no device info, the stored paired address and device are overwritten and the paired
        // flag is set false. The wearable is told to unpair, and ScanActivity replaces the host
        // activity.
        if (mNoData) {
            LovewinApplication.getConfiguration().setPairedAddress(getActivity(), "");
            LovewinApplication.getConfiguration().setPairedDevice(getActivity(), "");
            LovewinApplication.getConfiguration().setIsPaired(getActivity(), false);
            LwBluetoothManager.getInstance().getWearableHelper().unpair();
            Intent intent = new Intent(getActivity(), ScanActivity.class);
            startActivity(intent);
            getActivity().finish();

        } else {
            // Started through the host activity, so the result for request code 18 reaches the
            // activity's onActivityResult, not this fragment's.
            getActivity().startActivityForResult(new Intent(getActivity(), UnpairActivity.class), 18);
        }
    }

    @OnClick(R.id.me_device_setting)
    public void onClickSetting() {
        startActivity(new Intent(getActivity(), DeviceSettingsActivity.class));
    }

    @OnClick(R.id.me_device_finding)
    public void onClickFinding() {
        startActivity(new Intent(getActivity(), FindingDeviceActivity.class));
    }

    @OnClick(R.id.me_user_info)
    public void onClickUserInfo() {
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        // As with the unpair screen, the result for request code 1 goes to the host activity.
        intent.putExtra("fromSettings", true);
        getActivity().startActivityForResult(intent, 1);
    }

    @OnClick(R.id.me_notification_setting)
    public void onClickNotification() {
        Intent intent = new Intent(getActivity(), NotificationSettingsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.me_version_info)
    public void onClickVersion() {
        Intent intent = new Intent(getActivity(), VersionActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.me_private_policy)
    public void onClickPrivatePolicy() {
        Intent intent = new Intent(getActivity(), PrivatePolicyActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.me_map_setting)
    public void onClickMapSettings() {
        Intent intent = new Intent(getActivity(), MapSettingActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.me_watch_setting)
    public void onClickWatchSettings() {
        // The connection is checked at tap time; when disconnected, a toast is shown and no screen
        // opens.
        if(mWearableHelper.isConnected()) {
            startActivity(new Intent(getActivity(), WatchSettingsActivity.class));
        }else{
            Show.toast(getActivity(), getString(R.string.disconnect));
        }
    }
}
