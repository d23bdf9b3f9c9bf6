package com.prileren.android.tsport3.newface.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.newface.activity.AcMain;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.NotificationSettings.NotificationSettingsActivity;
import com.prileren.android.tsport3.presentation.PairedWatch;
import com.prileren.android.tsport3.presentation.PrivatePolicy.PrivatePolicyActivity;
import com.prileren.android.tsport3.presentation.bluetoothmanager.LwBluetoothManager;
import com.prileren.android.tsport3.presentation.help.AcHelp;
import com.prileren.android.tsport3.presentation.mapsettings.MapSettingActivity;
import com.prileren.android.tsport3.presentation.profile.ProfileActivity;
import com.prileren.android.tsport3.presentation.version.VersionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
        PairedWatch.idle(10);
        from.findViewById(row).performClick();
        PairedWatch.idle(100);
        Intent intent = PairedWatch.started(screen);
        return (T) Robolectric.buildActivity((Class<Activity>) (Class<?>) screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theMineTabsRowsOpenWorkingScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PairedWatch.freshProcess();
        LovewinApplication.getConfiguration().setPairedAddress(app, PairedWatch.ADDRESS);
        LwBluetoothManager.getInstance().init(app, "S11");
        ActivityController<AcMain> controller = Robolectric.buildActivity(AcMain.class).setup();
        Activity main = controller.get();
        PairedWatch.idle(500);
        ((ViewPager) main.findViewById(R.id.maincontent_viewPager)).setCurrentItem(2);
        PairedWatch.idle(500);

        Activity version = open(main, R.id.me_version_info, VersionActivity.class);
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, text(version, R.id.me_version_value));
        assertEquals(PairedWatch.ADDRESS, text(version, R.id.mac_value));
        version.findViewById(R.id.update_button).performClick();
        assertEquals("You already have the latest version", ShadowToast.getTextOfLatestToast());

        Activity help = open(main, R.id.me_help, AcHelp.class);
        assertEquals(app.getString(R.string.help_text), text(help, R.id.tv_content));
        Activity policy = open(main, R.id.me_private_policy, PrivatePolicyActivity.class);
        assertEquals(app.getString(R.string.label_privacy), text(policy, R.id.toolbar_title));
        assertEquals(app.getString(R.string.privacy_policy_text), text(policy, R.id.tv_content));
        open(main, R.id.me_user_info, ProfileActivity.class);
        open(main, R.id.me_notification_setting, NotificationSettingsActivity.class);
        open(main, R.id.me_map_setting, MapSettingActivity.class);
        controller.destroy();
    }
}
