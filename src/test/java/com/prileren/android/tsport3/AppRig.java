package com.prileren.android.tsport3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.prileren.android.bluetooth.LovewinConfiguration;
import com.prileren.android.bluetooth.common.profile.LwBleManager;
import com.prileren.android.bluetooth.common.profile.LwBleState;
import com.prileren.android.bluetooth.event.WearableEvent;
import com.prileren.android.hosts.LocalHosts;
import com.prileren.android.tsport3.data.entities.Heartrate;
import com.prileren.android.tsport3.data.entities.Sleep;
import com.prileren.android.tsport3.data.entities.Steps;
import com.prileren.android.tsport3.data.entities.User;
import com.prileren.android.tsport3.data.repository.DevicesRepository;
import com.prileren.android.tsport3.data.repository.HeartrateRepository;
import com.prileren.android.tsport3.data.repository.SleepRepository;
import com.prileren.android.tsport3.data.repository.SportDetailRepository;
import com.prileren.android.tsport3.data.repository.SportRepository;
import com.prileren.android.tsport3.data.repository.StepsRepository;
import com.prileren.android.tsport3.data.repository.UserRepository;
import com.prileren.android.tsport3.data.repository.datasource.local.DBManager;
import com.prileren.android.tsport3.domain.executor.UseCaseHandler;
import com.prileren.android.tsport3.domain.usecase.UseCase;
import com.prileren.android.tsport3.fit.FitBleManager;
import com.prileren.android.tsport3.newface.activity.AcMain;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.WatchSettingsActivity;
import com.prileren.android.tsport3.presentation.bluetoothmanager.DevicesConfigLoader;
import com.prileren.android.tsport3.presentation.bluetoothmanager.IWearable;
import com.prileren.android.tsport3.presentation.bluetoothmanager.LwBluetoothManager;
import com.prileren.android.tsport3.presentation.notification.AllowNotifyApplicationList;
import com.prileren.android.tsport3.presentation.notification.NotificationCollectorService;
import com.prileren.android.tsport3.s11.WatchS11BleManager;
import com.prileren.android.tsport3.s29.WatchS29BleManager;
import com.prileren.android.tsport3.utils.ActivityUtils;
import com.prileren.android.tsport3.utils.DownloadUtil;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

import standin.ServiceHost;
import standin.Watch;

/**
 * The rig of the tests that run the app (a JUnit rule): Bluetooth on and the service host in place;
 * a stand-in watch paired as after the first run; the app's screens opened as Android opens them;
 * afterwards the app's services and the local web hosts ended. Each test is a fresh app process:
 * see {@link FreshProcess}.
 */
public class AppRig extends ExternalResource {
    public static final String ADDRESS = "C0:11:22:33:44:55";
    public final Application app = RuntimeEnvironment.getApplication();
    public Watch watch;
    private LocalHosts hosts;
    private volatile int syncs;

    /**
     * Robolectric runs the tests of a sandbox in one JVM, where the app's static state would live on
     * from test to test. Before each test's application is made (but the sandbox's first, which
     * starts clean), this clears what a new process would start without. Each test also gets new
     * storage, except the app's folder (its path was fixed in the first test): it is emptied.
     * Named in META-INF/services.
     */
    public static class FreshProcess implements TestEnvironmentLifecyclePlugin {
        private boolean started;

        @Override
        public void onSetupApplicationState() {
            if (!started) {
                started = true;
                return;
            }
            for (Class<?> c : new Class<?>[]{LwBluetoothManager.class, DevicesConfigLoader.class}) {
                ReflectionHelpers.setStaticField(c, "sInstance", null);
            }
            for (Class<?> c : new Class<?>[]{UserRepository.class, DevicesRepository.class, StepsRepository.class, SleepRepository.class,
                    HeartrateRepository.class, SportRepository.class, SportDetailRepository.class, UseCaseHandler.class,
                    AllowNotifyApplicationList.class}) {
                ReflectionHelpers.setStaticField(c, "INSTANCE", null);
            }
            for (Class<?> c : new Class<?>[]{WatchS11BleManager.class, WatchS29BleManager.class, FitBleManager.class}) {
                ReflectionHelpers.setStaticField(c, "managerInstance", null);
            }
            ReflectionHelpers.setStaticField(DBManager.class, "sDaoSession", null);
            ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
            ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
            ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
            ReflectionHelpers.setStaticField(ActivityUtils.class, "sManager", null);
            ReflectionHelpers.setStaticField(DownloadUtil.class, "downloadUtil", null);
            LwBleState.mIsSyncing = false;
            LwBleManager.mConnectionState = LwBleState.STATE_DISCONNECTED;
            WatchSettingsActivity.isRaiseToWake = true;
            NotificationCollectorService.phoneNumber = "";
            LovewinApplication.user = null;
            LovewinApplication.userId = "";
            LovewinApplication.sfGather = null;
            ReflectionHelpers.setStaticField(LovewinApplication.class, "typeface", null);
            File[] files = new File(LovewinApplication.EXTERNAL_STORAGE_PATH).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    @Override
    protected void before() {
        ServiceHost.install();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void after() {
        ServiceHost.install().shutdown();
        if (hosts != null) {
            hosts.stop();
        }
        idle(100);
    }

    @Subscribe
    public void onSync(WearableEvent event) {
        if (event.getSyncState() == WearableEvent.SyncState.SYNC_END) {
            syncs++;
        }
    }

    /** The local web hosts (LocalHosts), started on first use; the app's server setting points at them. */
    public LocalHosts hosts() throws IOException {
        if (hosts == null) {
            hosts = LocalHosts.start(app);
        }
        return hosts;
    }

    public Watch pair(Watch.Family family) {
        return pair(family, family.name());
    }

    /**
     * The phone after the first run: the user's profile (Ann, goal 8000) stored, the permissions
     * granted, location on, and the stand-in watch of the model paired.
     */
    public Watch pair(Watch.Family family, String model) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        UserRepository.getInstance().saveUser(new User(null, "Ann", "", 1, 170, 60, 8000, 190));
        watch = new Watch(family, model, ADDRESS, "1.0.3");
        LovewinConfiguration configuration = LovewinApplication.getConfiguration();
        configuration.setDeviceType(app, model);
        configuration.setPairedDevice(app, model);
        configuration.setPairedAddress(app, ADDRESS);
        configuration.setIsPaired(app, true);
        LwBluetoothManager.getInstance().init(app, model);
        return watch;
    }

    /** Pairs the watch and connects it, as the app's service does, until it is bound. */
    public Watch connect(Watch.Family family) {
        pair(family);
        IWearable helper = LwBluetoothManager.getInstance().getWearableHelper();
        helper.connect(watch.device);
        waitFor(() -> watch.boundUuid != null && helper.isConnected());
        idle(500);
        return watch;
    }

    public AcMain start() {
        return start(new Intent(app, AcMain.class));
    }

    /** Opens the main screen (with the intent given) and waits until its sync with the watch has ended. */
    public AcMain start(Intent intent) {
        int before = syncs;
        AcMain main = open(AcMain.class, intent);
        waitFor(() -> syncs > before);
        return main;
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(500);
        return activity;
    }

    /** The next activity the app started (asking for no permission), which must be of that class. */
    public static Intent started(Class<? extends Activity> type) {
        idle(100);
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** Taps a row of the main screen's home tab and opens the screen it starts, which must be of that class. */
    public static <T extends Activity> T fromHome(int row, Class<T> screen) {
        open(AcMain.class).findViewById(row).performClick();
        return next(screen);
    }

    /** As fromHome, then the screen is made anew (as on a rotation): the content fragment of the new one. */
    public static Fragment recreatedFromHome(int row, Class<? extends FragmentActivity> screen) {
        open(AcMain.class).findViewById(row).performClick();
        org.robolectric.android.controller.ActivityController<? extends FragmentActivity> controller =
                Robolectric.buildActivity(screen, started(screen)).setup();
        idle(500);
        controller.recreate();
        idle(500);
        return content(controller.get());
    }

    /** Taps the main screen's bottom-bar item at that position and gives the page it shows. */
    public static Fragment tab(AcMain main, int position) {
        click(((ViewGroup) main.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container)).getChildAt(position));
        return page(main.getSupportFragmentManager(), R.id.maincontent_viewPager, position);
    }

    /** Opens the next activity the app started, which must be of that class. */
    public static <T extends Activity> T next(Class<T> type) {
        return open(type, started(type));
    }

    public static void click(View view) {
        view.performClick();
        idle(300);
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(Fragment fragment, int id) {
        return text(fragment.getView(), id);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The fragment of a screen's content frame. */
    public static Fragment content(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    /** The page a FragmentPagerAdapter made at a position of the pager. */
    public static Fragment page(FragmentManager fm, int pagerId, int position) {
        return fm.findFragmentByTag("android:switcher:" + pagerId + ":" + position);
    }

    /** The holder at the position, scrolled into view. */
    public static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Midnight of the day so many days ago, as the app stores dates. */
    public static long day(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).toDate().getTime();
    }

    /** A day's steps as StepsInfo.toEntity stores them: a null time is the day total, distance in m. */
    public static Steps steps(long date, String time, int count) {
        return new Steps(null, date, time == null ? 0 : DateTime.parse(time, DateTimeFormat.forPattern("HH:mm:ss")).getMillis(),
                0, count, count * 0.5, count / 50.0);
    }

    /** As SleepInfo.toEntity stores it; quality 1 awake, 2 light, 3 deep. */
    public static Sleep sleep(long date, String time, int duration, int quality) {
        return new Sleep(null, date, new LocalDate(date).toDateTime(LocalTime.parse(time)).getMillis(), duration, quality);
    }

    /** As HeartrateInfo.toEntity stores it. */
    public static Heartrate rate(long date, String time, int value) {
        return new Heartrate(null, date, DateTime.parse(time, DateTimeFormat.forPattern("HH:mm:ss")).getMillis(), value);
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

    /** Runs the main looper until the condition holds (at most 20 s), letting the app's threads work. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Runs the main looper for that long on its clock, letting the app's threads work meanwhile (1 ms each 10 ms). */
    public static void idle(long millis) {
        for (long t = 0; t < millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, millis - t)));
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A use case's answer, as UseCaseHandler hands it back on the main thread. */
    public static final class Answer<P> implements UseCase.UseCaseCallback<P> {
        public volatile boolean done, error;
        public volatile P response;

        @Override
        public void onSuccess(P response) {
            this.response = response;
            done = true;
        }

        @Override
        public void onError() {
            error = true;
            done = true;
        }

        public Answer<P> await() {
            waitFor(() -> done);
            return this;
        }
    }

    /** Runs the use case as the app does, through UseCaseHandler. */
    public static <Q extends UseCase.RequestValues, P extends UseCase.ResponseValue> Answer<P> run(UseCase<Q, P> useCase, Q values) {
        Answer<P> answer = new Answer<>();
        UseCaseHandler.getInstance().execute(useCase, values, answer);
        return answer;
    }

    public static <Q extends UseCase.RequestValues, P extends UseCase.ResponseValue> P success(UseCase<Q, P> useCase, Q values) {
        Answer<P> answer = run(useCase, values).await();
        assertFalse("onError", answer.error);
        return answer.response;
    }

    public static <Q extends UseCase.RequestValues, P extends UseCase.ResponseValue> boolean fails(UseCase<Q, P> useCase, Q values) {
        return run(useCase, values).await().error;
    }
}
