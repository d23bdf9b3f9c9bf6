package com.prileren.android.tsport3;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.prileren.android.bluetooth.LovewinConfiguration;
import com.prileren.android.bluetooth.event.WearableEvent;
import com.prileren.android.hosts.LocalHosts;
import com.prileren.android.tsport3.data.entities.User;
import com.prileren.android.tsport3.data.repository.UserRepository;
import com.prileren.android.tsport3.data.repository.datasource.local.DBManager;
import com.prileren.android.tsport3.newface.activity.AcMain;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.bluetoothmanager.LwBluetoothManager;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.ServiceHost;
import standin.Watch;

/**
 * A phone paired with a stand-in watch, with only a stored user, location permission and the local
 * hosts (LocalHosts) its server setting points at; start() opens the app (AcMain), which connects
 * and syncs.
 */
public class PairedPhone {
    public final Application app = RuntimeEnvironment.getApplication();
    public final LocalHosts hosts;
    public final Watch watch;
    public final LocationManager location;
    public AcMain main;
    private volatile int syncEnds;

    public PairedPhone(Watch.Family family, String model, String firmware) throws IOException {
        ServiceHost.install();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        location = app.getSystemService(LocationManager.class);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        watch = new Watch(family, model, family == Watch.Family.S11 ? "C0:11:22:33:44:01" : "C0:11:22:33:44:29", firmware);
        LovewinConfiguration configuration = LovewinApplication.getConfiguration();
        configuration.setIsPaired(app, true);
        configuration.setPairedAddress(app, watch.device.getAddress());
        configuration.setDeviceType(app, model);
        LwBluetoothManager.getInstance().init(app, model);
        for (AbstractDao<?, ?> dao : DBManager.getDaoSession().getAllDaos()) {
            dao.deleteAll();
        }
        UserRepository.getInstance().saveUser(new User(null, "Ann", "", 1, 170, 60, 8000, 190));
        hosts = LocalHosts.start(app);
    }

    /** Opens the app and waits until it has synced with the watch. */
    public AcMain start() {
        EventBus.getDefault().register(this);
        main = Robolectric.buildActivity(AcMain.class).setup().get();
        waitFor(() -> syncEnds > 0);
        return main;
    }

    @Subscribe
    public void onSync(WearableEvent event) {
        if (event.getSyncState() == WearableEvent.SyncState.SYNC_END) {
            syncEnds++;
        }
    }

    /** Ends the hosts and the app's services. */
    public void stop() {
        EventBus.getDefault().unregister(this);
        hosts.stop();
        ServiceHost.install().shutdown();
    }

    /** The phone's last known position (the fix getBestLocation finds). */
    public void at(double latitude, double longitude) {
        shadowOf(location).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(latitude, longitude, 0));
    }

    /** A GPS fix taken the given seconds after the epoch (time and elapsed realtime). */
    public static Location fix(double latitude, double longitude, long seconds) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(seconds * 1000);
        fix.setElapsedRealtimeNanos(seconds * 1000000000L);
        fix.setSpeed(2.5f);
        fix.setAccuracy(5);
        return fix;
    }

    /** Runs the main looper (and lets the HTTP and database threads work) until done, at most 30 s. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
