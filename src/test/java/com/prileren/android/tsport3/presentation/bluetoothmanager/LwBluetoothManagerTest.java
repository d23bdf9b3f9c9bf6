package com.prileren.android.tsport3.presentation.bluetoothmanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import com.prileren.android.bluetooth.common.utility.LwParserUtils;
import com.prileren.android.bluetooth.event.ConnectEvent;
import com.prileren.android.bluetooth.event.ConnectEvent.ConnectState;
import com.prileren.android.tsport3.domain.usecase.UseCase;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.model.SleepSettingsInfo;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ServiceHost;
import standin.Watch;

@RunWith(RobolectricTestRunner.class)
public class LwBluetoothManagerTest {
    private final List<ConnectState> states = new ArrayList<>();
    private ServiceHost host;
    private Application app;

    @Subscribe
    public void onConnectEvent(ConnectEvent event) {
        states.add(event.getConnectState());
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        host = ServiceHost.install();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        host.shutdown();
    }

    private IWearable connect(Watch watch) {
        IWearable helper = LwBluetoothManager.getInstance().init(app, watch.name);
        helper.connect(watch.device);
        shadowOf(Looper.getMainLooper()).idle();
        return helper;
    }

    private static List<String> requests(Watch watch, int characteristic) {
        List<String> list = new ArrayList<>();
        for (byte[] frame : watch.received(characteristic)) {
            list.add(new String(frame, StandardCharsets.ISO_8859_1));
        }
        return list;
    }

    @Test
    public void eachFamilyConnectsBindsAndReportsConnected() {
        Watch s11 = new Watch(Watch.Family.S11, "S11", "C0:11:00:00:00:01", "1.0.3");
        IWearable helper = connect(s11);
        assertTrue(helper instanceof WatchS11WearableHelper);
        assertEquals(11, LovewinApplication.getConfig().getDev_type());
        assertEquals(ConnectState.STATE_CONNECTED, states.get(states.size() - 1));
        assertTrue(helper.isConnected());
        assertEquals(LwParserUtils.randomUUID(app), s11.boundUuid);
        assertEquals("DEVICEINFO", requests(s11, Watch.GET).get(0)); // asked once BONDCNF said bound

        states.clear();
        Watch s29 = new Watch(Watch.Family.S29, "S29", "C0:29:00:00:00:01", "2.0.1");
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
        Watch watch = new Watch(Watch.Family.S11, "S16", "C0:11:00:00:00:02", "1.0.3");
        IWearable helper = connect(watch);
        states.clear();
        watch.dropLink();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConnectState.STATE_CONNECT_LOST, states.get(0));
        assertFalse(helper.isConnected());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(ConnectState.STATE_CONNECTED, states.get(states.size() - 1));
        assertTrue(watch.isConnected());
        assertTrue(helper.isConnected());
        long binds = requests(watch, Watch.SETTINGS).stream().filter(frame -> frame.startsWith("BONDREQ")).count();
        assertEquals(2, binds);
    }

    @Test
    public void aSettingWrittenIsReadBack() {
        Watch watch = new Watch(Watch.Family.S29, "S33", "C0:29:00:00:00:02", "2.0.1");
        IWearable helper = connect(watch);
        List<Object> results = new ArrayList<>();
        helper.setSleepSettings(true, 22 * 60 + 30, 7 * 60, new UseCase.UseCaseCallback() {
            @Override public void onSuccess(Object response) { results.add("set"); }
            @Override public void onError() { results.add("set failed"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        helper.getSleepSettings(new UseCase.UseCaseCallback<SleepSettingsInfo>() {
            @Override public void onSuccess(SleepSettingsInfo info) { results.add(info.mSwitch + " " + info.startTime + " " + info.endTime); }
            @Override public void onError() { results.add("get failed"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("set", "0 1350 420"), results);
    }
}
