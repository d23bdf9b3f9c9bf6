package com.prileren.android.tsport3.presentation;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.sf.gather.SfGather;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LovewinApplicationTest {
    @Test
    public void startsDataGatheringOnlyForTheSfModel() {
        LovewinApplication app = (LovewinApplication) RuntimeEnvironment.getApplication();
        // The default model is no SF watch.
        assertNull(LovewinApplication.sfGather);
        // The next start with an SF watch paired (dev_type 60) starts the SF SDK.
        LovewinApplication.getConfiguration().setDeviceType(app, "SF-S11");
        app.onCreate();
        assertSame(SfGather.sharedInstance(), LovewinApplication.sfGather);
    }
}
