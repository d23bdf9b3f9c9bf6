/*
 * Checks where AcLogo sends the user one second after it starts. Without the CALL_PHONE
 * permission, that second counts only from the permission answer. route() launches the logo
 * screen, confirms that nothing opened early, advances the main looper and returns the intent of
 * the next screen. The tests set the shared LovewinConfiguration before routing and read it
 * afterwards.
 */
package com.prileren.android.tsport3.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.prileren.android.bluetooth.LovewinConfiguration;
import com.prileren.android.tsport3.AppRig;
import com.prileren.android.tsport3.presentation.scan.ScanActivity;
import com.prileren.android.tsport3.presentation.splash.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AcLogoTest {
    @Rule
    public final AppRig rig = new AppRig();
    private final Application app = rig.app;
    /**
     * Taken from the application, so the values set here are the ones AcLogo reads.
     */
    private final LovewinConfiguration configuration = LovewinApplication.getConfiguration();

    /** Launches AcLogo and returns the screen it opens after one second (none before). */
    private Intent route(boolean callPermission) {
        if (callPermission) {
            shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        }
        AcLogo logo = Robolectric.buildActivity(AcLogo.class).setup().get();
        if (!callPermission) {
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(logo).getNextStartedActivity().getAction());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertNull(shadowOf(logo).getNextStartedActivity());
            logo.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE},
                    new int[]{PackageManager.PERMISSION_DENIED});
        }
        assertNull(shadowOf(logo).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The logo screen finishes itself as it routes.
        assertTrue(logo.isFinishing());
        return shadowOf(logo).getNextStartedActivity();
    }

    @Test
    public void withoutAPairedWatchClearsTheLastOneAndOpensTheScan() {
        // A launch that is not the first, with a saved address and device but no watch paired in
        // the rig. It must route to the scan and clear both saved values.
        configuration.setIsFirst(app, false);
        configuration.setPairedAddress(app, "C0:11:22:33:44:55");
        configuration.setPairedDevice(app, "S11");
        assertEquals(ScanActivity.class.getName(), route(true).getComponent().getClassName());
        assertEquals("", configuration.getPairedAddress(app));
        assertEquals("", configuration.getPairedDevice(app));
    }

    @Test
    public void withoutTheCallPermissionRoutesOnlyAfterTheAnswer() {
        // Even with the permission denied, the route goes to SplashActivity once the answer
        // arrives.
        assertEquals(SplashActivity.class.getName(), route(false).getComponent().getClassName());
    }
}
