/*
 * Checks how LwBluetoothManager's wearable helper connects, binds and reconnects under
 * Robolectric. The test registers itself on the default EventBus, so every ConnectEvent's state
 * lands in states. Each test pairs a Watch through AppRig, connects through the helper the manager
 * hands out, and idles the main looper. It then checks the helper type, the configured device
 * type, the last reported state, the bound UUID and the frames the Watch received.
 */
package com.prileren.android.tsport3.presentation.bluetoothmanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.prileren.android.bluetooth.common.utility.LwParserUtils;
import com.prileren.android.tsport3.AppRig;
import com.prileren.android.bluetooth.event.ConnectEvent;
import com.prileren.android.bluetooth.event.ConnectEvent.ConnectState;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.Watch;

@RunWith(RobolectricTestRunner.class)
public class LwBluetoothManagerTest {
    @Rule
    public final AppRig rig = new AppRig();
    /**
     * Reads rig.app while the test object is built, so rig must stay declared above it.
     */
    private final Application app = rig.app;
    private final List<ConnectState> states = new ArrayList<>();

    @Subscribe
    public void onConnectEvent(ConnectEvent event) {
        states.add(event.getConnectState());
    }

    @Before
    public void setUp() {
        // Without this registration states stays empty and every states.get fails.
        EventBus.getDefault().register(this);
    }

    /** The helper of the paired watch's family connects it. */
    private IWearable connect(Watch watch) {
        IWearable helper = LwBluetoothManager.getInstance().getWearableHelper();
        helper.connect(watch.device);
        // Runs the queued connection callbacks so the helper's state is settled on return.
        shadowOf(Looper.getMainLooper()).idle();
        return helper;
    }

    private static List<String> requests(Watch watch, int characteristic) {
        List<String> list = new ArrayList<>();
        for (byte[] frame : watch.received(characteristic)) {
            // ISO-8859-1 maps each byte to one char, so ASCII command prefixes compare as plain
            // text.
            list.add(new String(frame, StandardCharsets.ISO_8859_1));
        }
        return list;
    }

    @Test
    public void eachFamilyConnectsBindsAndReportsConnected() {
        Watch s11 = rig.pair(Watch.Family.S11);
        IWearable helper = connect(s11);
        assertTrue(helper instanceof WatchS11WearableHelper);
        // The configured dev_type is 11 after an S11 connect and 35 after an S29 one.
        assertEquals(11, LovewinApplication.getConfig().getDev_type());
        assertEquals(ConnectState.STATE_CONNECTED, states.get(states.size() - 1));
        assertTrue(helper.isConnected());
        assertEquals(LwParserUtils.randomUUID(app), s11.boundUuid);
        assertEquals("DEVICEINFO", requests(s11, Watch.GET).get(0)); // asked once BONDCNF said bound

        // Clearing states makes the next check see only the S29 connection.
        states.clear();
        Watch s29 = rig.pair(Watch.Family.S29);
        helper = connect(s29);
        assertTrue(helper instanceof WatchS29WearableHelper);
        assertEquals(35, LovewinApplication.getConfig().getDev_type());
        assertEquals(ConnectState.STATE_CONNECTED, states.get(states.size() - 1));
        assertTrue(helper.isConnected());
        assertEquals(LwParserUtils.randomUUID(app), s29.boundUuid);
        assertEquals("DEVICEINFO", requests(s29, Watch.GET).get(0));
    }

    @Test
    public void aLinkLossReconnectsAndBindsAgain() {
        Watch watch = rig.pair(Watch.Family.S11, "S16");
        IWearable helper = connect(watch);
        states.clear();
        watch.dropLink();
        shadowOf(Looper.getMainLooper()).idle();
        // The first event after the drop must be STATE_CONNECT_LOST, with the helper disconnected.
        assertEquals(ConnectState.STATE_CONNECT_LOST, states.get(0));
        assertFalse(helper.isConnected());

        // Within five seconds of looper time the helper must reconnect by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(ConnectState.STATE_CONNECTED, states.get(states.size() - 1));
        assertTrue(watch.isConnected());
        assertTrue(helper.isConnected());
        long binds = requests(watch, Watch.SETTINGS).stream().filter(frame -> frame.startsWith("BONDREQ")).count();
        // Two BONDREQ frames: one from the first connect, one from the reconnect.
        assertEquals(2, binds);
    }
}
