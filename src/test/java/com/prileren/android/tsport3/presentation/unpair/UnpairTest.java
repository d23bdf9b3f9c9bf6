package com.prileren.android.tsport3.presentation.unpair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.prileren.android.bluetooth.LovewinConfiguration;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.data.entities.Device;
import com.prileren.android.tsport3.data.repository.DevicesRepository;
import com.prileren.android.tsport3.newface.activity.AcMain;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.PairedWatch;
import com.prileren.android.tsport3.presentation.scan.ScanActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.Watch;

@RunWith(RobolectricTestRunner.class)
public class UnpairTest {

    @After
    public void tearDown() {
        PairedWatch.shutdown();
    }

    @Test
    public void unpairingGoesBackToTheScanScreenWithThePairingCleared() {
        Application app = RuntimeEnvironment.getApplication();
        Watch watch = PairedWatch.pair("S11", Watch.Family.S11);
        Device device = new Device();
        device.setName("S11");
        device.setAddress(PairedWatch.ADDRESS);
        device.setFirmwareVersion("1.0.0");
        DevicesRepository.getInstance().saveDevice(device);
        ActivityController<AcMain> controller = Robolectric.buildActivity(AcMain.class).setup();
        Activity main = controller.get();
        PairedWatch.idle(1000);

        main.findViewById(R.id.rl_device_content).performClick();
        Intent unpairIntent = PairedWatch.started(UnpairActivity.class);
        Activity unpair = Robolectric.buildActivity(UnpairActivity.class, unpairIntent).setup().get();
        unpair.findViewById(R.id.unpair_button).performClick();
        assertTrue(unpair.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(unpair).getResultCode());

        shadowOf(main).receiveResult(unpairIntent, Activity.RESULT_OK, null);
        PairedWatch.idle(500);
        LovewinConfiguration configuration = LovewinApplication.getConfiguration();
        assertEquals("", configuration.getPairedAddress(app));
        assertFalse(configuration.getIsPaired(app));
        PairedWatch.started(ScanActivity.class);
        assertTrue(main.isFinishing());
        assertFalse(watch.isConnected());
        controller.destroy();
    }
}
