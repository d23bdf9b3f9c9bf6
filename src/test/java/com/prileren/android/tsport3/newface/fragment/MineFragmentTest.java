/*
 * Opens the Mine tab of AcMain with an S11 paired and follows each of its rows to the screen it
 * starts. open() clicks a row on the main screen and returns the started activity of the expected
 * class through AppRig.next, so each row is checked on its own while the main screen stays open.
 * The version, help and privacy screens are also checked for the texts they show.
 */
package com.prileren.android.tsport3.newface.fragment;

import static com.prileren.android.tsport3.AppRig.idle;
import static com.prileren.android.tsport3.AppRig.next;
import static com.prileren.android.tsport3.AppRig.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.support.v4.view.ViewPager;

import com.prileren.android.tsport3.AppRig;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.NotificationSettings.NotificationSettingsActivity;
import com.prileren.android.tsport3.presentation.PrivatePolicy.PrivatePolicyActivity;
import com.prileren.android.tsport3.presentation.help.AcHelp;
import com.prileren.android.tsport3.presentation.mapsettings.MapSettingActivity;
import com.prileren.android.tsport3.presentation.profile.ProfileActivity;
import com.prileren.android.tsport3.presentation.version.VersionActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Watch;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    @Rule
    public final AppRig rig = new AppRig();

    /**
     * A short idle before each click, then the started screen must be of the given class.
     */
    private static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
        idle(10);
        from.findViewById(row).performClick();
        return next(screen);
    }

    @Test
    public void theMineTabsRowsOpenWorkingScreens() throws Exception {
        Application app = rig.app;
        rig.pair(Watch.Family.S11);
        Activity main = rig.start();
        ((ViewPager) main.findViewById(R.id.maincontent_viewPager)).setCurrentItem(2);
        idle(500);

        Activity version = open(main, R.id.me_version_info, VersionActivity.class);
        // The version screen shows the installed versionName and the paired watch's address,
        // AppRig.ADDRESS.
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, text(version, R.id.me_version_value));
        assertEquals(AppRig.ADDRESS, text(version, R.id.mac_value));
        version.findViewById(R.id.update_button).performClick();
        // The update button's answer is read from the latest toast.
        assertEquals("You already have the latest version", ShadowToast.getTextOfLatestToast());

        Activity help = open(main, R.id.me_help, AcHelp.class);
        assertEquals(app.getString(R.string.help_text), text(help, R.id.tv_content));
        Activity policy = open(main, R.id.me_private_policy, PrivatePolicyActivity.class);
        assertEquals(app.getString(R.string.label_privacy), text(policy, R.id.toolbar_title));
        assertEquals(app.getString(R.string.privacy_policy_text), text(policy, R.id.tv_content));
        // These three screens are only checked to open as the expected class.
        open(main, R.id.me_user_info, ProfileActivity.class);
        open(main, R.id.me_notification_setting, NotificationSettingsActivity.class);
        open(main, R.id.me_map_setting, MapSettingActivity.class);
    }
}
