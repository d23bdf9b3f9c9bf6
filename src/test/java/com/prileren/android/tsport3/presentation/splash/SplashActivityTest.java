package com.prileren.android.tsport3.presentation.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.prileren.android.bluetooth.LovewinConfiguration;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.AcLogo;
import com.prileren.android.tsport3.presentation.profile.ProfileActivity;
import com.prileren.android.tsport3.presentation.scan.ScanActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** Ends the screens opened, so that none stays subscribed to the process-wide EventBus. */
    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    private Activity next(Activity from, Class<? extends Activity> expected) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        assertTrue(from.isFinishing());
        opened.add(Robolectric.buildActivity(expected, intent).setup());
        return opened.get(opened.size() - 1).get();
    }

    @Test
    public void firstRunGoesThroughTheWelcomeAndTheProfileToTheScan() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = next(Robolectric.buildActivity(AcLogo.class).setup().get(), SplashActivity.class);
        SplashActivity welcome = (SplashActivity) splash;
        assertEquals(3, welcome.mViewPager.getAdapter().getCount());
        assertEquals(app.getResources().getStringArray(R.array.splash_titles)[0],
                ((TextView) welcome.mViewPager.getChildAt(0).findViewById(R.id.splash_title)).getText().toString());

        welcome.mWelcomeButton.performClick();
        assertFalse(LovewinConfiguration.getIsFirst(app));
        Activity profile = next(splash, ProfileActivity.class);
        assertTrue(profile.getIntent().getBooleanExtra("isFirst", false));

        profile.findViewById(R.id.profile_next).performClick();
        next(profile, ScanActivity.class);
        next(Robolectric.buildActivity(AcLogo.class).setup().get(), ScanActivity.class);
    }
}
