package com.prileren.android.tsport3.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prileren.android.hosts.LocalHosts;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.newface.activity.AcMain;
import com.prileren.android.tsport3.presentation.profile.ProfileActivity;
import com.prileren.android.tsport3.presentation.scan.ScanActivity;
import com.prileren.android.tsport3.presentation.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.ServiceHost;
import standin.Watch;

/**
 * The app's start under Robolectric, as on a phone: a first launch from the launcher with an S11
 * stand-in watch advertising nearby. It follows the screens the app opens (splash, profile, scan,
 * main) and prints each screen's activity and the texts it shows (on the main screen, each tab).
 * Run: mvn -q test -Dtest=AppStartRunner
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartRunner {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ServiceHost.install();
        LocalHosts hosts = LocalHosts.start(app);
        Watch watch = new Watch(Watch.Family.S11, "S11", "C0:11:22:33:44:55", "1.0.0").steps(4321, 150.5, 3.2);
        try {
            Activity screen = Robolectric.buildActivity(AcLogo.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
            idle(1000);
            screen = next(screen, SplashActivity.class);
            screen.findViewById(R.id.splash_welcome).performClick();
            screen = next(screen, ProfileActivity.class);
            ((TextView) screen.findViewById(R.id.profile_name)).setText("Alex");
            screen.findViewById(R.id.profile_next).performClick();
            screen = next(screen, ScanActivity.class);
            watch.advertise();
            idle(300);
            print(screen, "");
            ListView list = screen.findViewById(R.id.scan_list);
            list.performItemClick(list.getChildAt(0), 0, 0);
            AcMain main = (AcMain) next(screen, AcMain.class);
            for (int tab = 1; tab < 3; tab++) {
                main.onTabSelected(tab);
                idle(300);
                print(main, " (tab " + tab + ")");
            }
            assertTrue(watch.isConnected());
            assertEquals(app.getString(R.string.connected), ((TextView) main.findViewById(R.id.home_online_txt)).getText().toString());
        } finally {
            ServiceHost.install().shutdown();
            hosts.stop();
        }
    }

    private static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5); // lets the use-case pool hand back its results
        }
    }

    private static Activity next(Activity from, Class<? extends Activity> expected) throws Exception {
        idle(300);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(expected, intent).setup().get();
        idle(3000);
        print(screen, "");
        return screen;
    }

    private static void print(Activity screen, String part) {
        System.out.println("== " + screen.getClass().getName() + part);
        texts(screen.getWindow().getDecorView());
    }

    private static void texts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i));
        }
    }
}
