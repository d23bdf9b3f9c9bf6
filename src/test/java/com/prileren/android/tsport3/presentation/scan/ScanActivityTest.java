/*
 * Covers scanning for a watch and the first connection: which advertising devices the scan lists,
 * what picking one stores and starts, how the main screen connects, reports loss of range and
 * connects again on the next launch, and when scanning waits for location permission or Bluetooth.
 * setUp grants the needed permissions and marks the app as past its first run, so launches skip
 * the welcome screens.
 */
package com.prileren.android.tsport3.presentation.scan;

import static com.prileren.android.tsport3.AppRig.idle;
import static com.prileren.android.tsport3.AppRig.open;
import static com.prileren.android.tsport3.AppRig.started;
import static com.prileren.android.tsport3.AppRig.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;
import android.widget.TextView;

import com.prileren.android.bluetooth.LovewinConfiguration;
import com.prileren.android.tsport3.AppRig;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.newface.activity.AcMain;
import com.prileren.android.tsport3.presentation.AcLogo;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import standin.ServiceHost;
import standin.Watch;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    @Rule
    public final AppRig rig = new AppRig();
    private final Application app = rig.app;
    private final LovewinConfiguration configuration = LovewinApplication.getConfiguration();

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        configuration.setIsFirst(app, false);
    }

    /**
     * The shadow of the default adapter's LE scanner; its active scan list shows whether the
     * screen is scanning.
     */
    private static ShadowBluetoothLeScanner scanner() {
        return shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
    }

    @Test
    public void pickedWatchConnectsInTheMainScreenAndTheNextLaunchGoesStraightThere() throws Exception {
        Watch watch = new Watch(Watch.Family.S11, "S11", AppRig.ADDRESS, "1.0.3");
        ScanActivity scan = open(ScanActivity.class);
        // A device named Headset also advertises and the S11 advertises twice, yet the list must
        // hold one row: the other device is left out and the repeat is not added twice.
        new Watch(Watch.Family.S11, "Headset", "C0:11:22:33:44:66", "1.0.0").advertise();
        watch.advertise();
        watch.advertise();
        ListView list = scan.findViewById(R.id.scan_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("S11\n" + AppRig.ADDRESS, list.getAdapter().getItem(0));

        // Picking stops the scan and stores the type and name at once, while the paired flag and
        // address stay empty until the main screen has connected.
        list.performItemClick(null, 0, 0);
        assertTrue(scanner().getActiveScans().isEmpty());
        assertEquals("S11", configuration.getDeviceType(app));
        assertEquals("S11", LovewinApplication.getConfig().getName());
        assertEquals("", configuration.getPairedAddress(app));
        assertFalse(configuration.getIsPaired(app));
        assertTrue(scan.isFinishing());
        Intent intent = shadowOf(scan).getNextStartedActivity();
        assertEquals(AcMain.class.getName(), intent.getComponent().getClassName());
        // The chosen device reaches the main screen as a parcelable extra, so its address is
        // checked on that extra.
        assertEquals(AppRig.ADDRESS, intent.<BluetoothDevice>getParcelableExtra("bluetooth_device").getAddress());

        // The main screen is built from the exact intent the scan started, and three seconds of
        // idle time let it connect.
        ActivityController<AcMain> first = Robolectric.buildActivity(AcMain.class, intent).setup();
        idle(3000);
        assertTrue(watch.isConnected());
        assertEquals(app.getString(R.string.connected), text(first.get(), R.id.home_online_txt));
        assertTrue(configuration.getIsPaired(app));
        assertEquals(AppRig.ADDRESS, configuration.getPairedAddress(app));
        // Taking the watch out of range must switch the status text to disconnected within a
        // second.
        watch.setInRange(false);
        idle(1000);
        assertEquals(app.getString(R.string.disconnect), text(first.get(), R.id.home_online_txt));

        // Destroying the screen and shutting down the service host end the running connection, so
        // the later connection has to come from the stored pairing.
        first.pause().stop().destroy();
        ServiceHost.install().shutdown();
        watch.setInRange(true);
        open(AcLogo.class);
        idle(1000);
        // With a paired address stored, the launch screen starts the main screen directly; it must
        // not be stuck refreshing and must show a last-login text.
        AcMain main = rig.start(started(AcMain.class));
        assertFalse(((SmartRefreshLayout) main.findViewById(R.id.refreshLayout)).isRefreshing());
        assertTrue(watch.isConnected());
        assertEquals(app.getString(R.string.connected), text(main, R.id.home_online_txt));
        assertNotEquals("", text(main, R.id.home_user_last_login));
    }

    @Test
    public void scansOnlyWithLocationAndBluetooth() {
        // With coarse location denied, opening the screen starts no scan.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ScanActivity scan = open(ScanActivity.class);
        TextView state = scan.findViewById(R.id.scan_state);
        assertTrue(scanner().getActiveScans().isEmpty());
        // A denied result leaves the location message showing; the granted result that follows
        // starts exactly one scan.
        scan.onRequestPermissionsResult(37, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.scan_no_location), state.getText().toString());
        scan.onRequestPermissionsResult(37, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, scanner().getActiveScans().size());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // A new scan screen opened with the adapter disabled shows the Bluetooth-off message,
        // although every permission is granted.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        assertEquals(app.getString(R.string.bluetooth_off), text(open(ScanActivity.class), R.id.scan_state));
    }
}
