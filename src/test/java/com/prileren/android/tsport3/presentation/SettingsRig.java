package com.prileren.android.tsport3.presentation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.TimePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.prileren.android.tsport3.data.repository.datasource.local.DBManager;
import com.prileren.android.tsport3.presentation.bluetoothmanager.IWearable;
import com.prileren.android.tsport3.presentation.bluetoothmanager.LwBluetoothManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.ServiceHost;
import standin.Watch;

/** The stand-in watch of a family paired and connected as after a scan, and the screens' dialogs driven as a user would. */
public final class SettingsRig {

    /** A fresh process: the singletons a new one would not have, an empty user and device store, the model paired. */
    public static Watch pair(Watch.Family family) {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(LwBluetoothManager.class, "sInstance", null);
        // ButterKnife's click debounce is process-wide: an earlier test's last click left it shut, its reopening post lost with that test's looper.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ServiceHost.install();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        DBManager.getDaoSession().getUserDao().deleteAll();
        DBManager.getDaoSession().getDeviceDao().deleteAll();
        String model = family.name();
        LovewinApplication.getConfiguration().setDeviceType(app, model);
        LwBluetoothManager.getInstance().init(app, model);
        return new Watch(family, model, family == Watch.Family.S11 ? "C0:11:22:33:44:01" : "C0:29:22:33:44:02", "1.0.3");
    }

    /** Pairs and connects the watch, as the app's service does, and waits until it is bound. */
    public static Watch connect(Watch.Family family) {
        Watch watch = pair(family);
        IWearable wearable = LwBluetoothManager.getInstance().getWearableHelper();
        wearable.connect(watch.device);
        waitFor(() -> watch.boundUuid != null && wearable.isConnected());
        idle(500);
        return watch;
    }

    public static void shutdown() {
        ServiceHost.install().shutdown();
        idle(100);
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(500);
        return activity;
    }

    /** The screen the activity started last, opened. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        idle(100);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Sets the time in the open TimePickerDialog and confirms it. */
    public static void pickTime(int hour, int minute) {
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    /** Taps the items of the open list dialog, then its OK button if it has one. */
    public static void pickItems(int... positions) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int position : positions) {
            dialog.getListView().performItemClick(null, position, position);
            idle(100);
        }
        if (dialog.isShowing() && dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility() == View.VISIBLE) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        idle(100);
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Runs the main looper for the time given, letting the use cases' pool finish its work meanwhile. */
    public static void idle(long millis) {
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
