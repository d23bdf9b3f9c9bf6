package com.prileren.android.tsport3.presentation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.prileren.android.bluetooth.LovewinConfiguration;
import com.prileren.android.tsport3.presentation.bluetoothmanager.IWearable;
import com.prileren.android.tsport3.presentation.bluetoothmanager.LwBluetoothManager;
import com.prileren.android.tsport3.presentation.notification.AllowNotifyApplicationList;

import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import standin.ServiceHost;
import standin.Watch;

/** A stand-in watch paired and connected the way the app does it after a scan; each test runs as a fresh process. */
public final class PairedWatch {
    public static final String ADDRESS = "C0:11:22:33:44:55";

    /** Clears the process-wide singletons a new process would not have. */
    public static void freshProcess() {
        ReflectionHelpers.setStaticField(LwBluetoothManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(AllowNotifyApplicationList.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ServiceHost.install();
    }

    /** Pairs and connects a watch of the model (e.g. "S11", "S29") and waits until it is bound. */
    public static Watch pair(String model, Watch.Family family) {
        shutdown();
        freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        // The phone's default ringtone and Android's fallback sound (played once a ringtone was
        // stopped), playable by Robolectric's MediaPlayer; the ringer is on.
        Uri ringtone = Uri.parse("content://media/internal/audio/media/7");
        Settings.System.putString(app.getContentResolver(), Settings.System.RINGTONE, ringtone.toString());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, ringtone), new ShadowMediaPlayer.MediaInfo(60000, 0));
        DataSource.setFileDescriptorTransform((fd, offset) -> "fallbackring");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("fallbackring"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Watch watch = new Watch(family, model, ADDRESS, "1.0.0");
        LovewinConfiguration configuration = LovewinApplication.getConfiguration();
        configuration.setDeviceType(app, model);
        configuration.setPairedDevice(app, model);
        configuration.setIsPaired(app, true);
        IWearable helper = LwBluetoothManager.getInstance().init(app, model);
        helper.init(app);
        helper.connect(watch.device);
        waitFor(() -> watch.boundUuid != null && helper.isConnected());
        idle(500);
        return watch;
    }

    /**
     * The system's call-state change, as Android's telephony registry tells the listeners (with the
     * number; Robolectric's setCallState drops it outside RINGING, where Android passes "" or it).
     */
    public static void callState(int state, String number) {
        Object shadow = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class));
        ReflectionHelpers.setField(shadow, "callState", state);
        ReflectionHelpers.setField(shadow, "incomingPhoneNumber", number);
        Iterable<PhoneStateListener> listeners = ReflectionHelpers.callInstanceMethod(shadow, "getListenersForFlags",
                ReflectionHelpers.ClassParameter.from(int.class, PhoneStateListener.LISTEN_CALL_STATE));
        for (PhoneStateListener listener : listeners) {
            listener.onCallStateChanged(state, number);
        }
    }

    /** The next activity started of that class, skipping others. */
    public static Intent started(Class<?> activity) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && activity.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(activity.getSimpleName() + " not started");
    }

    /** The holder at the position, scrolled into view. */
    public static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    public static void shutdown() {
        ServiceHost.install().shutdown();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
