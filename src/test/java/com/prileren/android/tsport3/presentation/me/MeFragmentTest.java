package com.prileren.android.tsport3.presentation.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.prileren.android.tsport3.AppRig;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.data.entities.Device;
import com.prileren.android.tsport3.data.repository.DevicesRepository;
import com.prileren.android.tsport3.presentation.WatchSettingsActivity;
import com.prileren.android.tsport3.presentation.PrivatePolicy.PrivatePolicyActivity;
import com.prileren.android.tsport3.presentation.devicesettings.DeviceSettingsActivity;
import com.prileren.android.tsport3.presentation.finding.FindingDeviceActivity;
import com.prileren.android.tsport3.presentation.unpair.UnpairActivity;
import com.prileren.android.tsport3.presentation.version.VersionActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Watch;

/** The older "me" page, which nothing in the app hosts: here in a plain activity with its presenter. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    @Rule
    public final AppRig rig = new AppRig();

    @Test
    public void showsTheStoredWatchAndItsRowsOpenTheirScreens() {
        rig.connect(Watch.Family.S11);
        Device device = new Device();
        device.setName("S11");
        DevicesRepository.getInstance().saveDevice(device);
        FragmentActivity host = AppRig.open(FragmentActivity.class);
        MeFragment me = MeFragment.newInstance();
        MePresenter presenter = new MePresenter();
        presenter.setView(me);
        me.setPresenter(presenter);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        TextView name = host.findViewById(R.id.me_device_name);
        AppRig.waitFor(() -> "S11".equals(name.getText().toString()));

        int[] rows = {R.id.me_version_info, R.id.me_private_policy, R.id.me_device_finding, R.id.me_device_setting, R.id.me_device_state,
                R.id.me_watch_setting};
        Class<?>[] screens = {VersionActivity.class, PrivatePolicyActivity.class, FindingDeviceActivity.class, DeviceSettingsActivity.class, UnpairActivity.class,
                WatchSettingsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            AppRig.idle(10);
            host.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
