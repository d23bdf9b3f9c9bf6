/*
 * Checks the find-device screen reached from the Me tab with an S11 Watch paired. Each tap on the
 * find image toggles the Watch's immediate alert between 2 and 0 and the state label between Start
 * and Stop. Destroying the screen while the alert is on must still write 0.
 */
package com.prileren.android.tsport3.presentation.finding;

import static com.prileren.android.tsport3.AppRig.click;
import static com.prileren.android.tsport3.AppRig.idle;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.prileren.android.tsport3.AppRig;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.newface.activity.AcMain;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.Watch;

/** The Me tab's find row, with the watch paired. */
@RunWith(RobolectricTestRunner.class)
public class FindingTest {
    @Rule
    public final AppRig rig = new AppRig();

    @Test
    public void findWritesTheAlertAndTogglesItBackAlsoWhenTheScreenCloses() {
        Watch watch = rig.pair(Watch.Family.S11);
        AcMain main = rig.start();
        click(AppRig.tab(main, 4).getView().findViewById(R.id.me_device_finding));
        // The screen is built from the intent that the Me-tab row's tap started, so it runs with
        // whatever extras that tap put in.
        ActivityController<FindingDeviceActivity> screen = Robolectric.buildActivity(FindingDeviceActivity.class,
                AppRig.started(FindingDeviceActivity.class)).setup();
        View find = screen.get().findViewById(R.id.find_image);
        TextView state = screen.get().findViewById(R.id.find_state);
        assertEquals("Start", state.getText().toString());

        click(find);
        assertEquals(2, watch.immediateAlert);
        assertEquals("Stop", state.getText().toString());
        click(find);
        assertEquals(0, watch.immediateAlert);
        assertEquals("Start", state.getText().toString());

        click(find);
        assertEquals(2, watch.immediateAlert);
        // The screen goes through pause, stop and destroy with the alert still on; idle lets the
        // resulting write reach the Watch.
        screen.pause().stop().destroy();
        idle(300);
        assertEquals(0, watch.immediateAlert);
    }
}
