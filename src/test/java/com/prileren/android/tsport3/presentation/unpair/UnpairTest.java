package com.prileren.android.tsport3.presentation.unpair;

import static com.prileren.android.tsport3.AppRig.idle;
import static com.prileren.android.tsport3.AppRig.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.prileren.android.bluetooth.LovewinConfiguration;
import com.prileren.android.tsport3.AppRig;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.newface.activity.AcMain;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.scan.ScanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Watch;

@RunWith(RobolectricTestRunner.class)
public class UnpairTest {
    @Rule
    public final AppRig rig = new AppRig();

    @Test
    public void unpairingGoesBackToTheScanScreenWithThePairingCleared() {
        Watch watch = rig.pair(Watch.Family.S11);
        AcMain main = rig.start();

        main.findViewById(R.id.rl_device_content).performClick();
        // The intent is kept so the unpair screen's result can later be matched to this very
        // request.
        Intent unpairIntent = started(UnpairActivity.class);
        Activity unpair = Robolectric.buildActivity(UnpairActivity.class, unpairIntent).setup().get();
        unpair.findViewById(R.id.unpair_button).performClick();
        assertTrue(unpair.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(unpair).getResultCode());

        // Robolectric does not pass a finishing activity's result on by itself, so it is delivered
        // to the main screen here.
        shadowOf(main).receiveResult(unpairIntent, Activity.RESULT_OK, null);
        idle(500);
        LovewinConfiguration configuration = LovewinApplication.getConfiguration();
        assertEquals("", configuration.getPairedAddress(rig.app));
        assertFalse(configuration.getIsPaired(rig.app));
        started(ScanActivity.class);
        assertTrue(main.isFinishing());
        assertFalse(watch.isConnected());
    }

    @Test
    public void unpairingAWatchWithoutDeviceInfoClearsThePairingToo() {
        unpairWithoutDeviceInfo(false);
    }

    @Test
    public void unpairingFromTheMeTabWithoutDeviceInfoClearsThePairingToo() {
        unpairWithoutDeviceInfo(true);
    }

    /** From the Device tab's device row, or from the Me tab's device-state row. */
    private void unpairWithoutDeviceInfo(boolean fromMeTab) {
        rig.pair(Watch.Family.S11).setInRange(false);
        // Opened without rig.start, which waits for a sync to end; an out-of-range watch never
        // syncs, so that wait would time out after 20 s.
        AcMain main = AppRig.open(AcMain.class);

        if (fromMeTab) {
            // Position 4 of the bottom bar is the Me tab.
            AppRig.tab(main, 4).getView().findViewById(R.id.me_device_state).performClick();
        } else {
            main.findViewById(R.id.rl_device_content).performClick();
        }
        started(ScanActivity.class);
        assertTrue(main.isFinishing());
        LovewinConfiguration configuration = LovewinApplication.getConfiguration();
        assertEquals("", configuration.getPairedAddress(rig.app));
        assertEquals("", configuration.getPairedDevice(rig.app));
        assertFalse(configuration.getIsPaired(rig.app));
    }
}
