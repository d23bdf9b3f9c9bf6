/*
 * Walks the app's first launch from end to end and prints each screen's visible texts for a
 * reader. It asserts only that the watch ends connected and that the header says so. Runtime
 * permissions are granted up front. The walk then goes from the launcher intent through splash,
 * profile and scan to AcMain, with show() picking up each next screen, letting it settle and
 * printing it. The watch is created but not paired, so pairing happens through the scan list after
 * the watch advertises.
 */
package com.prileren.android.tsport3.presentation;

import static com.prileren.android.tsport3.AppRig.idle;
import static com.prileren.android.tsport3.AppRig.next;
import static com.prileren.android.tsport3.AppRig.open;
import static com.prileren.android.tsport3.AppRig.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prileren.android.tsport3.AppRig;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.newface.activity.AcMain;
import com.prileren.android.tsport3.presentation.profile.ProfileActivity;
import com.prileren.android.tsport3.presentation.scan.ScanActivity;
import com.prileren.android.tsport3.presentation.splash.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Watch;

/**
 * The app's start under Robolectric, as on a phone: a first launch from the launcher with an S11
 * stand-in watch advertising nearby. It follows the screens the app opens (splash, profile, scan,
 * main) and prints each screen's activity and the texts it shows (on the main screen, each tab).
 * Run: mvn -q test -Dtest=AppStartRunner
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartRunner {
    @Rule
    public final AppRig rig = new AppRig();

    @Test
    public void start() throws Exception {
        Application app = rig.app;
        // Granted in advance so that no permission request interrupts the walk.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Called for its effect alone, before any screen starts.
        rig.hosts();
        // Built directly rather than through rig.pair, so the app starts with no paired watch.
        Watch watch = new Watch(Watch.Family.S11, "S11", AppRig.ADDRESS, "1.0.3").steps(4321, 150.5, 3.2);
        open(AcLogo.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // Lets the logo screen's one-second delay pass before looking for the splash screen.
        idle(1000);
        Activity screen = show(SplashActivity.class);
        screen.findViewById(R.id.splash_welcome).performClick();
        screen = show(ProfileActivity.class);
        ((TextView) screen.findViewById(R.id.profile_name)).setText("Alex");
        screen.findViewById(R.id.profile_next).performClick();
        screen = show(ScanActivity.class);
        // The watch advertises only once the scan screen is up. 300 ms lets it appear in the list,
        // whose first row is then picked.
        watch.advertise();
        idle(300);
        print(screen, "");
        ListView list = screen.findViewById(R.id.scan_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        AcMain main = show(AcMain.class);
        // Tabs 1 to 4 are each selected and printed. The tab shown at start was already printed by
        // show().
        for (int tab = 1; tab < 5; tab++) {
            main.onTabSelected(tab);
            idle(300);
            print(main, " (tab " + tab + ")");
        }
        assertTrue(watch.isConnected());
        assertEquals(app.getString(R.string.connected), text(main, R.id.home_online_txt));
    }

    /** Opens the screen the app started, lets it settle and prints it. */
    private static <T extends Activity> T show(Class<T> expected) {
        T screen = next(expected);
        idle(2500);
        print(screen, "");
        return screen;
    }

    private static void print(Activity screen, String part) {
        System.out.println("== " + screen.getClass().getName() + part);
        texts(screen.getWindow().getDecorView());
    }

    private static void texts(View view) {
        // Skips a view that is not shown or has no visible area on screen, together with all its
        // children, so only what a user could see is printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines are flattened so that each text prints on one line.
            System.out.println("   " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        // Goes depth-first through the children in child index order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i));
        }
    }
}
