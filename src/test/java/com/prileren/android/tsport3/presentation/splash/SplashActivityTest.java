/*
 * Follows a first launch from the logo screen through the welcome pager and the profile screen to
 * the scan screen, checking at each step that the previous screen finishes and that the first-run
 * flag is cleared once the welcome button is pressed.
 */
package com.prileren.android.tsport3.presentation.splash;

import static com.prileren.android.tsport3.AppRig.idle;
import static com.prileren.android.tsport3.AppRig.next;
import static com.prileren.android.tsport3.AppRig.open;
import static com.prileren.android.tsport3.AppRig.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.prileren.android.bluetooth.LovewinConfiguration;
import com.prileren.android.tsport3.AppRig;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.AcLogo;
import com.prileren.android.tsport3.presentation.profile.ProfileActivity;
import com.prileren.android.tsport3.presentation.scan.ScanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public final AppRig rig = new AppRig();
    private final Application app = rig.app;

    @Test
    public void firstRunGoesThroughTheWelcomeAndTheProfileToTheScan() {
        // Only phone and storage are granted, since the flow is followed only until the scan
        // screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity logo = open(AcLogo.class);
        idle(1000);
        SplashActivity welcome = next(SplashActivity.class);
        assertTrue(logo.isFinishing());
        // The pager holds three pages, and the first page shows the first entry of the titles
        // array.
        assertEquals(3, welcome.mViewPager.getAdapter().getCount());
        assertEquals(app.getResources().getStringArray(R.array.splash_titles)[0], text(welcome.mViewPager.getChildAt(0), R.id.splash_title));

        welcome.mWelcomeButton.performClick();
        assertFalse(LovewinConfiguration.getIsFirst(app));
        Activity profile = next(ProfileActivity.class);
        assertTrue(welcome.isFinishing());
        // This extra tells the profile screen it opened on first run, and its bottom button then
        // leads on to the scan screen.
        assertTrue(profile.getIntent().getBooleanExtra("isFirst", false));

        profile.findViewById(R.id.profile_next).performClick();
        next(ScanActivity.class);
        assertTrue(profile.isFinishing());
    }
}
