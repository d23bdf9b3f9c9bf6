package com.prileren.android.tsport3.presentation.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.prileren.android.bluetooth.LovewinConfiguration;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.newface.activity.AcMain;
import com.prileren.android.tsport3.presentation.AcLogo;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.time.Duration;

import standin.ServiceHost;
import standin.Watch;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    private static final String ADDRESS = "C0:11:22:33:44:55";
    private final Application app = RuntimeEnvironment.getApplication();
    private final LovewinConfiguration configuration = LovewinApplication.getConfiguration();

    @Before
    public void setUp() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ServiceHost.install();
        configuration.setIsFirst(app, false);
    }

    @After
    public void tearDown() {
        ServiceHost.install().shutdown();
    }

    private static void idle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    private static String online(Activity main) {
        return ((TextView) main.findViewById(R.id.home_online_txt)).getText().toString();
    }

    private static ShadowBluetoothLeScanner scanner() {
        return shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
    }

    @Test
    public void pickedWatchConnectsInTheMainScreenAndTheNextLaunchGoesStraightThere() throws Exception {
        Watch watch = new Watch(Watch.Family.S11, "S11", ADDRESS, "1.0.0");
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        new Watch(Watch.Family.S11, "Headset", "C0:11:22:33:44:66", "1.0.0").advertise();
        watch.advertise();
        watch.advertise();
        ListView list = scan.findViewById(R.id.scan_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("S11\n" + ADDRESS, list.getAdapter().getItem(0));

        list.performItemClick(null, 0, 0);
        assertTrue(scanner().getActiveScans().isEmpty());
        assertEquals("S11", configuration.getDeviceType(app));
        assertEquals("S11", LovewinApplication.getConfig().getName());
        assertEquals("", configuration.getPairedAddress(app));
        assertFalse(configuration.getIsPaired(app));
        assertTrue(scan.isFinishing());
        Intent intent = shadowOf(scan).getNextStartedActivity();
        assertEquals(AcMain.class.getName(), intent.getComponent().getClassName());
        assertEquals(ADDRESS, intent.<BluetoothDevice>getParcelableExtra("bluetooth_device").getAddress());

        ActivityController<AcMain> first = Robolectric.buildActivity(AcMain.class, intent).setup();
        idle(3);
        assertTrue(watch.isConnected());
        assertEquals(app.getString(R.string.connected), online(first.get()));
        assertTrue(configuration.getIsPaired(app));
        assertEquals(ADDRESS, configuration.getPairedAddress(app));
        watch.setInRange(false);
        idle(1);
        assertEquals(app.getString(R.string.disconnect), online(first.get()));

        first.pause().stop().destroy();
        ServiceHost.install().shutdown();
        watch.setInRange(true);
        AcLogo logo = Robolectric.buildActivity(AcLogo.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        intent = shadowOf(logo).getNextStartedActivity();
        assertEquals(AcMain.class.getName(), intent.getComponent().getClassName());
        ActivityController<AcMain> second = Robolectric.buildActivity(AcMain.class, intent).setup();
        AcMain main = second.get();
        SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        for (int i = 0; i < 100 && (i < 10 || refresh.isRefreshing()); i++) {
            idle(1);
        }
        assertFalse(refresh.isRefreshing());
        assertTrue(watch.isConnected());
        assertEquals(app.getString(R.string.connected), online(main));
        assertNotEquals("", ((TextView) main.findViewById(R.id.home_user_last_login)).getText().toString());
        second.pause().stop().destroy();
    }

    @Test
    public void scansOnlyWithLocationAndBluetooth() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        TextView state = scan.findViewById(R.id.scan_state);
        assertTrue(scanner().getActiveScans().isEmpty());
        scan.onRequestPermissionsResult(37, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.scan_no_location), state.getText().toString());
        scan.onRequestPermissionsResult(37, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, scanner().getActiveScans().size());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        assertEquals(app.getString(R.string.bluetooth_off), ((TextView) scan.findViewById(R.id.scan_state)).getText().toString());
    }
}
