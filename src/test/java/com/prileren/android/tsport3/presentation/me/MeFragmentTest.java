/*
 * Drives the Me tab (tab index 4) of the main AcMain screen after AppRig pairs an S11 watch. It
 * checks the device name, the sync date and the screen each row starts. The first test stores the
 * device itself before starting; the second relies on the first sync to store it.
 */
package com.prileren.android.tsport3.presentation.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.prileren.android.tsport3.AppRig;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.data.entities.Device;
import com.prileren.android.tsport3.data.repository.DevicesRepository;
import com.prileren.android.tsport3.newface.activity.AcMain;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.WatchSettingsActivity;
import com.prileren.android.tsport3.presentation.PrivatePolicy.PrivatePolicyActivity;
import com.prileren.android.tsport3.presentation.devicesettings.DeviceSettingsActivity;
import com.prileren.android.tsport3.presentation.finding.FindingDeviceActivity;
import com.prileren.android.tsport3.presentation.unpair.UnpairActivity;
import com.prileren.android.tsport3.presentation.version.VersionActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Watch;

/** The Me tab of the main screen, with the watch paired and stored by an earlier sync. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    @Rule
    public final AppRig rig = new AppRig();

    @Test
    public void showsTheStoredWatchAndItsRowsOpenTheirScreens() {
        rig.pair(Watch.Family.S11);
        // Stored before AcMain starts, at AppRig.ADDRESS, with the name the tab is expected to
        // show.
        DevicesRepository.getInstance().saveDevice(new Device(null, "S11", "1.0.3", null, AppRig.ADDRESS));
        AcMain main = rig.start();
        MeFragment me = (MeFragment) AppRig.tab(main, 4);
        assertEquals(main.getString(R.string.menu_me), AppRig.text(main, R.id.tv_home_title));
        assertEquals("S11", AppRig.text(me, R.id.me_device_name));

        // rows and screens run in parallel: the row at index i should start the activity at index
        // i.
        int[] rows = {R.id.me_version_info, R.id.me_private_policy, R.id.me_device_finding, R.id.me_device_setting, R.id.me_device_state,
                R.id.me_watch_setting};
        Class<?>[] screens = {VersionActivity.class, PrivatePolicyActivity.class, FindingDeviceActivity.class, DeviceSettingsActivity.class, UnpairActivity.class,
                WatchSettingsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // Each getNextStartedActivity call removes the intent it returns, so every click is
            // checked against the one start it caused. The short idle lets queued work run before
            // the click.
            AppRig.idle(10);
            me.getView().findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** On the first start after pairing, the Me tab follows the watch that the first sync stores. */
    @Test
    public void followsTheWatchStoredByTheFirstSync() {
        rig.pair(Watch.Family.S11);
        AcMain main = rig.start();
        MeFragment me = (MeFragment) AppRig.tab(main, 4);
        // No device was saved here, so the name appears only once the first sync has stored the
        // watch; the test waits for it.
        AppRig.waitFor(() -> "S11".equals(AppRig.text(me, R.id.me_device_name)));
        // The expected sync label formats the stored last-login time as MM-dd HH:mm in the default
        // locale.
        String synced = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(LovewinApplication.getConfiguration().getLastLogin(main)));
        assertEquals(main.getString(R.string.sync_date, synced), AppRig.text(me, R.id.me_sync_date));
        // The device state row opens the unpair screen without unpairing anything itself, so the
        // paired flag stays true.
        me.getView().findViewById(R.id.me_device_state).performClick();
        assertEquals(UnpairActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(LovewinApplication.getConfiguration().getIsPaired(main));
    }
}
