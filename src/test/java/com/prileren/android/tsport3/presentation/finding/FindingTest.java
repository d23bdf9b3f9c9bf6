package com.prileren.android.tsport3.presentation.finding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.PairedWatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.Watch;

@RunWith(RobolectricTestRunner.class)
public class FindingTest {

    @After
    public void tearDown() {
        PairedWatch.shutdown();
    }

    @Test
    public void findWritesTheAlertAndTogglesItBackAlsoWhenTheScreenCloses() {
        Watch watch = PairedWatch.pair("S11", Watch.Family.S11);
        ActivityController<FindingDeviceActivity> screen = Robolectric.buildActivity(FindingDeviceActivity.class).setup();
        View find = screen.get().findViewById(R.id.find_image);
        TextView state = screen.get().findViewById(R.id.find_state);
        assertEquals("Start", state.getText().toString());

        find.performClick();
        PairedWatch.idle(300);
        assertEquals(2, watch.immediateAlert);
        assertEquals("Stop", state.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        find.performClick();
        PairedWatch.idle(300);
        assertEquals(0, watch.immediateAlert);
        assertEquals("Start", state.getText().toString());

        shadowOf(Looper.getMainLooper()).idle();
        find.performClick();
        PairedWatch.idle(300);
        assertEquals(2, watch.immediateAlert);
        screen.pause().stop().destroy();
        PairedWatch.idle(300);
        assertEquals(0, watch.immediateAlert);
    }
}
