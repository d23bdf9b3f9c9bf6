/*
 * Drives AcMain with a Watch paired through the AppRig rule, and checks that a sync carries what
 * the watch holds into the DAO tables and onto the Home and Device tabs. The S11 cases load the
 * watch with FIT monitoring and activity files built with the FIT SDK, plus a packed sleep file.
 * The S29 cases load it with per-minute entries instead. Each test pairs the watch, starts the
 * screen with rig.start() and then polls with waitFor until the expected text shows, before it
 * reads any table.
 */
package com.prileren.android.tsport3.newface.activity;

import static com.prileren.android.tsport3.AppRig.day;
import static com.prileren.android.tsport3.AppRig.idle;
import static com.prileren.android.tsport3.AppRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.garmin.fit.ActivityType;
import com.garmin.fit.DateTime;
import com.garmin.fit.FileEncoder;
import com.garmin.fit.FileIdMesg;
import com.garmin.fit.MonitoringMesg;
import com.garmin.fit.RecordMesg;
import com.garmin.fit.SessionMesg;
import com.prileren.android.tsport3.AppRig;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.data.entities.Heartrate;
import com.prileren.android.tsport3.data.entities.Sleep;
import com.prileren.android.tsport3.data.entities.Sport;
import com.prileren.android.tsport3.data.entities.Steps;
import com.prileren.android.tsport3.data.repository.datasource.local.DBManager;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.Watch;

/** Pull to refresh against the watch stand-in: what the watch holds ends in the database and on the home tab. */
@RunWith(RobolectricTestRunner.class)
public class AcMainSyncTest {
    /**
     * One hour in milliseconds, used to place file entries before or after today.
     */
    private static final long HOUR = 3600_000L;
    @Rule
    public final AppRig rig = new AppRig();
    /**
     * Set for each test, since JUnit builds a new instance of the class for every test method.
     */
    private final long today = day(0);
    private AcMain main;

    /**
     * Reads a view's text on the current main screen, so main must already be set by rig.start().
     */
    private String text(int id) {
        return AppRig.text(main, id);
    }

    /**
     * True once any frame the app sent on the Watch.GET channel begins with the given command, for
     * example "SYNC,END" at the close of a sync. Frames are decoded with the platform charset
     * before the prefix match.
     */
    private boolean sent(Watch watch, String frame) {
        for (byte[] f : watch.received(Watch.GET)) {
            if (new String(f).startsWith(frame)) {
                return true;
            }
        }
        return false;
    }

    private static byte[] read(File file) throws Exception {
        return Files.readAllBytes(file.toPath());
    }

    /** A day's monitoring file: per entry its time, the day's steps, metres and kcal so far. */
    private static byte[] dailyFit(long[]... entries) throws Exception {
        // The FIT encoder writes to a temporary file, which is read back whole only after close()
        // has finished it.
        File file = File.createTempFile("daily", ".fit");
        FileEncoder encoder = new FileEncoder(file);
        FileIdMesg id = new FileIdMesg();
        // The file id marks the file as monitoring type before any entry is written.
        id.setType(com.garmin.fit.File.MONITORING_B);
        encoder.write(id);
        // Each entry is {epoch ms, steps, metres, kcal}, with running totals for the day rather
        // than increments, so the last entry holds the day's totals.
        for (long[] e : entries) {
            MonitoringMesg m = new MonitoringMesg();
            m.setTimestamp(new DateTime(new java.util.Date(e[0])));
            m.setActivityType(ActivityType.WALKING);
            m.setSteps(e[1]);
            m.setDistance((float) e[2]);
            m.setCalories((int) e[3]);
            encoder.write(m);
        }
        encoder.close();
        return read(file);
    }

    /**
     * Builds a 30-minute activity file: 31 records one minute apart from startMs, with distance
     * rising linearly to metres and heart rate fixed at 130, then one session that sums up the
     * run.
     */
    private static byte[] runFit(long startMs, float metres) throws Exception {
        File file = File.createTempFile("run", ".fit");
        FileEncoder encoder = new FileEncoder(file);
        FileIdMesg id = new FileIdMesg();
        id.setType(com.garmin.fit.File.ACTIVITY);
        id.setNumber(1);
        encoder.write(id);
        for (int i = 0; i <= 30; i++) {
            RecordMesg record = new RecordMesg();
            record.setTimestamp(new DateTime(new java.util.Date(startMs + i * 60_000L)));
            // With 5000 m, record 6 carries 5000*6/30 = 1000 m and record 30 carries the full 5000
            // m.
            record.setDistance(metres * i / 30);
            record.setHeartRate((short) 130);
            encoder.write(record);
        }
        SessionMesg session = new SessionMesg();
        session.setStartTime(new DateTime(new java.util.Date(startMs)));
        // 1800 s matches the thirty one-minute steps of the records, and the average speed is
        // metres over those seconds: 5000/1800 ≈ 2.78 m/s.
        session.setTotalElapsedTime(1800f);
        session.setTotalDistance(metres);
        session.setTotalStrides(2400L);
        session.setAvgSpeed(metres / 1800f);
        encoder.write(session);
        encoder.close();
        return read(file);
    }

    /** Sleep records: start (ms), seconds, quality, 9 bytes each. */
    private static byte[] sleepFile(long[]... records) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (long[] r : records) {
            // The start is stored in whole seconds. The start and the duration are each written
            // big-endian in four bytes, followed by the quality byte. For example, a duration of
            // 3600 s (0x00000E10) becomes 0, 0, 0x0E, 0x10.
            long s = r[0] / 1000;
            out.write(new byte[]{(byte) (s >> 24), (byte) (s >> 16), (byte) (s >> 8), (byte) s,
                    (byte) (r[1] >> 24), (byte) (r[1] >> 16), (byte) (r[1] >> 8), (byte) r[1], (byte) r[2]}, 0, 9);
        }
        return out.toByteArray();
    }

    @Test
    public void s11SyncFillsDatabaseAndHomeTab() throws Exception {
        // The S11 watch holds live totals, a battery level and one file in each list (daily,
        // sport, sleep). Its first sleep record starts an hour before today.
        Watch watch = rig.pair(Watch.Family.S11).steps(4321, 312.8, 3.235).battery(87)
                .file(Watch.DAILY, "d1.fit", dailyFit(new long[]{today + 8 * HOUR, 1000, 800, 40}, new long[]{today + 9 * HOUR, 2500, 2000, 90}))
                .file(Watch.SPORT, "r1.fit", runFit(today + 7 * HOUR, 5000f))
                .file(Watch.SLEEP, "s1", sleepFile(new long[]{today - HOUR, 3600, 3}, new long[]{today, 5 * 3600 + 1800, 2},
                        new long[]{today + 5 * HOUR + 1800_000L, 1800, 1}));
        main = rig.start();

        // The first wait covers the whole sync: the app's closing SYNC,END frame and the
        // pull-to-refresh spinner stopping. The second wait lets the Home tab catch up.
        waitFor(() -> sent(watch, "SYNC,END") && !((SmartRefreshLayout) main.findViewById(R.id.refreshLayout)).isRefreshing());
        waitFor(() -> text(R.id.home_distance_value).equals("5.00") && text(R.id.home_sleep_value).equals("6h30min"));
        List<Steps> steps = DBManager.getDaoSession().getStepsDao().loadAll();
        // Three steps rows are stored, and the third carries the last monitoring entry's totals:
        // 2500 steps, 2000 m and 90 kcal.
        assertEquals(3, steps.size());
        assertEquals(2500, steps.get(2).getSteps());
        assertEquals(2000.0, steps.get(2).getDistance(), 0.01);
        assertEquals(90.0, steps.get(2).getCalorie(), 0.01);
        List<Sleep> sleeps = DBManager.getDaoSession().getSleepDao().loadAll();
        assertEquals(3, sleeps.size());
        assertEquals(today - HOUR, sleeps.get(0).getStart_time());
        // The 5000 m run is stored with distance 5.0, which matches the "5.00" shown on Home.
        assertEquals(5.0, DBManager.getDaoSession().getSportDao().loadAll().get(0).getDistance(), 0.001);
        // Home and the steps ring show the live total from steps(4321, …), not the file's 2500.
        // The second argument shows as calories, and the third shows as distance with two
        // decimals, 3.235 as 3.24.
        assertEquals("4321", text(R.id.home_steps_value));
        assertEquals("4321", text(R.id.steps_text));
        assertEquals("8000", text(R.id.tv_goal));
        assertEquals("3.24", text(R.id.distance_value));
        assertEquals("312.8", text(R.id.calorei_value));
        // The refresh header ends on the sleep phase at 100%.
        assertEquals(rig.app.getString(R.string.sync_sleep) + "100%", text(R.id.pull_head_view));
        // the Device tab: the device DEVICEINFO named, its battery; the header: connected
        assertEquals("S11", text(R.id.tv_device_name));
        // The paired watch reports firmware 1.0.3, and the Device tab shows it through the
        // firmware_version string.
        assertEquals(rig.app.getString(R.string.firmware_version, "1.0.3"), text(R.id.tv_device_version));
        assertEquals("87%", text(R.id.tv_device_battery_value));
        assertEquals(rig.app.getString(R.string.connected), text(R.id.home_online_txt));
    }

    @Test
    public void s29SyncFillsDatabaseAndHomeTab() throws Exception {
        Watch watch = rig.pair(Watch.Family.S29).steps(6000, 312.8, 3.235);
        // Midnight UTC of the current day in epoch seconds, plus 60 s, so all eleven minute
        // entries fall within that day.
        long start = System.currentTimeMillis() / 1000 / 86400 * 86400 + 60;
        watch.minute(start, 0, 30, 90); // one minute of daily walking, then a 10-minute run
        // Each run minute gives 150 steps and heart rates from 120 to 129.
        for (int i = 1; i <= 10; i++) {
            watch.minute(start + i * 60, 1, 150, 119 + i);
        }
        main = rig.start();

        waitFor(() -> text(R.id.home_distance_value).equals("1.06"));
        List<Sport> sports = DBManager.getDaoSession().getSportDao().loadAll();
        // Two sports are stored, one for each kind of minute. The run is picked by type 1 because
        // the row order is not asserted.
        assertEquals(2, sports.size());
        Sport sport = sports.get(sports.get(0).getType() == 1 ? 0 : 1);
        // 10 minutes × 150 = 1500 steps. Heart rates 120…129 sum to 1245, and 1245/10 gives 124.
        // Ten one-minute entries span 600 s.
        assertEquals(1500, sport.getSteps());
        assertEquals(1, sport.getType());
        assertEquals(124, sport.getHeartrate());
        assertEquals(600, sport.getEnd_time() - sport.getStart_time());
        // One detail row for each minute entry: the walking minute plus the ten run minutes.
        assertEquals(11, DBManager.getDaoSession().getSportDetailDao().loadAll().size());
        assertEquals("6000", text(R.id.home_steps_value));
        assertEquals("3.24", text(R.id.distance_value));
        assertEquals("312.8", text(R.id.calorei_value));
        assertEquals("S29", text(R.id.tv_device_name));
    }

    @Test
    public void s29ReplyCutByALinkLossLeavesNothingForTheSyncAfterTheReconnect() throws Exception {
        Watch watch = rig.pair(Watch.Family.S29).steps(6000, 312.8, 3.235);
        // The watch cuts its DEVICEINFO reply. The test expects the sync after the reconnect to
        // still bring the steps and the firmware version.
        watch.cutReply = "DEVICEINFO";
        main = rig.start();

        waitFor(() -> text(R.id.home_steps_value).equals("6000"));
        assertEquals(rig.app.getString(R.string.firmware_version, "1.0.3"), text(R.id.tv_device_version));
    }

    @Test
    public void s11FileWithWrongXorOrMd5IsNotStored() throws Exception {
        Watch watch = rig.pair(Watch.Family.S11).steps(100, 1, 0.1)
                .file(Watch.DAILY, "d1.fit", dailyFit(new long[]{today + 8 * HOUR, 1000, 800, 40}));
        // First sync: the daily file fails its XOR check, and the sync ends without ever asking
        // for the sport list.
        watch.badFileXor = true;
        main = rig.start();
        SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        waitFor(() -> sent(watch, "SYNC,END") && !refresh.isRefreshing());
        assertFalse(sent(watch, "SPORTLIST"));

        // Second sync, started by pulling again: the XOR passes but the MD5 fails. The sync still
        // moves on to the sleep list, and idle(200) lets pending work run before the checks.
        watch.badFileXor = false;
        watch.badFileMd5 = true;
        refresh.autoRefresh();
        waitFor(() -> sent(watch, "SLEEPLIST") && !refresh.isRefreshing());
        idle(200);
        // After the rejected file the steps table keeps a single row, and d1.fit is never written
        // under the app's storage path.
        assertEquals(1, DBManager.getDaoSession().getStepsDao().loadAll().size());
        assertFalse(new File(LovewinApplication.EXTERNAL_STORAGE_PATH + "d1.fit").exists());
    }

    @Test
    public void realTimeHeartRateShowsOnHomeTab() throws Exception {
        Watch watch = rig.pair(Watch.Family.S11);
        main = rig.start();
        // Live steps are pushed only after the first sync has ended.
        waitFor(() -> sent(watch, "SYNC,END"));
        watch.steps(5000, 200.5, 3.5).realTimeSteps();
        waitFor(() -> text(R.id.home_steps_value).equals("5000"));
        assertEquals("3.5 200.5", text(R.id.distance_value) + " " + text(R.id.calorei_value));

        // The first reading shows in both places and adds one heart-rate row. The second reading
        // updates only the live value: it adds no row and leaves the shown maximum at 72.
        watch.heartRate(72);
        waitFor(() -> text(R.id.heartrate_text).equals("72"));
        waitFor(() -> text(R.id.home_heartrate_value).equals("72"));
        List<Heartrate> rates = DBManager.getDaoSession().getHeartrateDao().loadAll();
        assertEquals(1, rates.size());
        watch.heartRate(90);
        waitFor(() -> text(R.id.heartrate_text).equals("90"));
        assertEquals(1, DBManager.getDaoSession().getHeartrateDao().loadAll().size());
        assertEquals("72", text(R.id.max_heartrate_value));
    }

    @Test
    public void recreatedMainScreenShowsTheNextSyncInItsTabs() {
        Watch watch = rig.pair(Watch.Family.S11).steps(4321, 312.8, 3.235);
        // Built directly rather than through rig.start(), so that the ActivityController can
        // recreate this same screen later.
        ActivityController<AcMain> screen = Robolectric.buildActivity(AcMain.class).setup();
        waitFor(() -> AppRig.text(screen.get(), R.id.home_steps_value).equals("4321"));
        // The watch's totals change between the two screens, so 5555 can only come from a sync run
        // by the recreated one.
        watch.steps(5555, 312.8, 3.235);
        // as on a rotation: the new screen syncs at its start
        screen.recreate();
        waitFor(() -> AppRig.text(screen.get(), R.id.home_steps_value).equals("5555"));
    }
}
