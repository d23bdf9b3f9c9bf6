/*
 * Writes small FIT activity files and a binary GPS track into a temporary folder, passes them
 * through SportRepository and SportDetailRepository, and checks the sport rows and per-sport
 * points the local database ends up with. writeRun builds a FIT file with one file-id message,
 * three records and one session. saveFit gives its path to saveSportByFitFiles and collects the
 * points from the callback. The tests then store those points in a separate step with
 * saveSportDetails. Results are read back through the repository callbacks and also straight from
 * the sport DAO that DBManager provides.
 */
package com.prileren.android.tsport3.data.repository.datasource.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.garmin.fit.DateTime;
import com.garmin.fit.File;
import com.garmin.fit.FileEncoder;
import com.garmin.fit.FileIdMesg;
import com.garmin.fit.RecordMesg;
import com.garmin.fit.SessionMesg;
import com.prileren.android.tsport3.data.entities.Sport;
import com.prileren.android.tsport3.data.entities.SportDetail;
import com.prileren.android.tsport3.data.repository.SportDetailRepository;
import com.prileren.android.tsport3.data.repository.SportRepository;
import com.prileren.android.tsport3.data.repository.datasource.SportDataSource;
import com.prileren.android.tsport3.data.repository.datasource.SportDetailDataSource;

import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SportLocalDataSourceTest {

    /**
     * Every FIT message is timed from this value. The stored sport and point times are expected as
     * T0 plus FIT_EPOCH, which is Unix seconds, so writeRun(120) ends at T0 + FIT_EPOCH + 120.
     */
    private static final long T0 = 1_000_000_000L;
    /** FIT epoch 1989-12-31 in Unix seconds. */
    private static final long FIT_EPOCH = 631_065_600L;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Converts degrees to the integer semicircle unit that FIT positions use. Rounding instead of
     * truncating keeps 52.001 within the 1e-6 tolerance when it is read back.
     */
    private static int semicircles(double degrees) {
        return (int) Math.round(degrees * 11930464.711111112);
    }

    /** A run at 2.5 m/s and 180 steps a minute, a point at its start, middle and end. */
    private String writeRun(int seconds) throws Exception {
        // Every call names the file run.fit, and TemporaryFolder.newFile fails if the file already
        // exists, so a test can call writeRun only once.
        java.io.File file = folder.newFile("run.fit");
        FileEncoder encoder = new FileEncoder(file);
        FileIdMesg fileId = new FileIdMesg();
        fileId.setType(File.ACTIVITY);
        fileId.setManufacturer(255);
        fileId.setNumber(1);
        fileId.setTimeCreated(new DateTime(T0));
        encoder.write(fileId);
        // Points fall at 0, seconds/2 and seconds. For 120 s that gives times T0, T0+60 and T0+120
        // and distances 0, 150 and 300 m, because 1.25 * seconds * i matches 2.5 m/s over the
        // elapsed time. Integer division puts the middle point half a second early when the length
        // is odd.
        for (int i = 0; i < 3; i++) {
            RecordMesg record = new RecordMesg();
            record.setTimestamp(new DateTime(T0 + seconds / 2 * i));
            record.setPositionLat(semicircles(52.0 + 0.001 * i));
            record.setPositionLong(semicircles(21.0));
            record.setDistance(1.25f * seconds * i);
            record.setSpeed(2.5f);
            record.setHeartRate((short) (120 + 10 * i));
            // Record cadence 80 is expected back as each point's drift rate, not as the sport's
            // stride frequency.
            record.setCadence((short) 80);
            encoder.write(record);
        }
        // The session holds the totals the sport row is built from: for 120 s, 300 m, 360 strides,
        // 25 kcal and 2.5 m/s. It sets no cadence, so stride frequency has to come from strides
        // over time.
        SessionMesg session = new SessionMesg();
        session.setTimestamp(new DateTime(T0 + seconds));
        session.setStartTime(new DateTime(T0));
        session.setTotalElapsedTime((float) seconds);
        session.setTotalDistance(2.5f * seconds);
        session.setTotalStrides(3L * seconds);
        session.setTotalCalories(25);
        session.setAvgSpeed(2.5f);
        session.setAvgHeartRate((short) 130);
        // RUNNING is expected to be stored as sport type 1.
        session.setSport(com.garmin.fit.Sport.RUNNING);
        encoder.write(session);
        encoder.close();
        return file.getPath();
    }

    private static List<SportDetail> saveFit(String path) {
        ArrayList<String> files = new ArrayList<>();
        files.add(path);
        List<SportDetail> details = new ArrayList<>();
        // Parsed points come back through the callback into details. Callers store them afterwards
        // with saveSportDetails.
        SportRepository.getInstance().saveSportByFitFiles(files, details::addAll);
        // The list must be empty afterwards, which shows that the path was taken out of it once it
        // was read.
        assertTrue(files.isEmpty());
        return details;
    }

    @Test
    public void fitActivityFileBecomesOneSportWithItsPointsStoredPerSport() throws Exception {
        String path = writeRun(120);

        List<SportDetail> details = saveFit(path);
        // Read again (a later sync): the same sport row is updated, its points replaced.
        SportDetailRepository.getInstance().saveSportDetails(details);
        details = saveFit(path);
        SportDetailRepository.getInstance().saveSportDetails(details);

        // The assertions below read this list right after the call returns, so they assume
        // getAllSport calls back before returning.
        List<Sport> sports = new ArrayList<>();
        SportRepository.getInstance().getAllSport(new SportDataSource.GetSportCallback() {
            @Override
            public void onSportLoaded(List<Sport> sportList) {
                sports.addAll(sportList);
            }

            @Override
            public void onDataNotAvailable() {
            }
        });
        assertEquals(1, sports.size());
        Sport sport = sports.get(0);
        assertEquals(1, sport.getType());
        assertEquals(T0 + FIT_EPOCH, sport.getStart_time());
        assertEquals(T0 + FIT_EPOCH + 120, sport.getEnd_time());
        // Totals come back converted: 300 m becomes 0.3 km and 2.5 m/s becomes 9 km/h.
        assertEquals(0.3, sport.getDistance(), 1e-9);
        assertEquals(360, sport.getSteps());
        assertEquals(25.0, sport.getCalorie(), 1e-9);
        assertEquals(9.0, sport.getAvg_speed(), 1e-9);
        // At 2.5 m/s a km takes 400 s, which is 6 minutes 40 seconds, and the row is expected to
        // hold that as 6.4.
        assertEquals(6.4, sport.getAvg_pace(), 1e-9);
        // 360 steps over 2 minutes gives 180 a minute.
        assertEquals(180, sport.getStride_frequency());
        assertEquals(130, sport.getHeartrate());

        List<SportDetail> stored = new ArrayList<>();
        SportDetailRepository.getInstance().getSportDetails(sport.getId(), new SportDetailDataSource.GetSportDetailsCallback() {
            @Override
            public void onSportDetailsLoaded(List<SportDetail> sportDetailList) {
                stored.addAll(sportDetailList);
            }

            @Override
            public void onDataNotAvailable() {
            }
        });
        assertEquals(3, stored.size());
        for (int i = 0; i < 3; i++) {
            SportDetail detail = stored.get(i);
            // Points come back in time order, one minute apart for a 120 s run, each 150 m (0.15
            // km) further on.
            assertEquals(T0 + FIT_EPOCH + 60 * i, detail.getStart_time());
            assertEquals(0.15 * i, detail.getDistance(), 1e-9);
            assertEquals(52.0 + 0.001 * i, detail.getLatitude(), 1e-6);
            assertEquals(21.0, detail.getLongitude(), 1e-6);
            assertEquals(9.0, detail.getSpeed(), 1e-9);
            assertEquals(120 + 10 * i, detail.getHeartrate());
            assertEquals(80.0, detail.getDriftRate(), 1e-9);
            // Every point carries the sport's total of 360 steps, not a running count.
            assertEquals(360, detail.getSteps());
        }
    }

    @Test
    public void fitSessionUnderAMinuteGetsItsCadenceFromItsSteps() throws Exception {
        // 120 steps in 40 s and no cadence in the session: 180 steps a minute.
        saveFit(writeRun(40));
        // get(0) takes the only sport row this test wrote.
        assertEquals(180, DBManager.getDaoSession().getSportDao().loadAll().get(0).getStride_frequency());
    }

    @Test
    public void gpsTrackOfAFewSecondsInTheSouthWestIsStored() throws Exception {
        java.io.File file = folder.newFile("gps_1");
        // 26 bytes in all: 22 for the full point (1 + 4 + 6 + 4 + 4 + 2 + 1) and 4 for the delta
        // point. The six zero bytes give the full point no steps and no distance. The last delta
        // byte ORs 0x40 onto -3 masked to its low six bits (0x3D), which gives 0x7D.
        ByteBuffer track = ByteBuffer.allocate(26);
        // A full point: time, steps (3), distance (3, 0.1 m), latitude, longitude (1e-6 degrees),
        // calories (2), heart rate.
        track.put((byte) 0xF9).putInt(1_700_000_000).put(new byte[6]).putInt(-34_603_700).putInt(-58_381_600)
                .putShort((short) 0).put((byte) 120);
        // A delta point: 12 s and 6 steps later, 0.8 m on, 0.1 kcal more and heart rate 3 lower.
        track.put((byte) 0x31).put((byte) 0xC6).put((byte) 8).put((byte) (0x40 | (0x3f & -3)));
        Files.write(file.toPath(), track.array());
        ArrayList<String> files = new ArrayList<>();
        files.add(file.getPath());
        List<SportDetail> details = new ArrayList<>();

        // The track is read through saveSport instead of the FIT path, and the points are again
        // handed back through the callback.
        SportRepository.getInstance().saveSport(files, details::addAll);
        assertEquals(2, details.size());
        // The delta point carries no position, so the second point keeps the first one's
        // coordinates, scaled by 1e-6: -34603700 becomes -34.6037.
        assertEquals(-34.6037, details.get(1).getLatitude(), 1e-9);
        assertEquals(-58.3816, details.get(1).getLongitude(), 1e-9);
        // 120 from the full point, minus 3 from the delta.
        assertEquals(117, details.get(1).getHeartrate());
        Sport sport = DBManager.getDaoSession().getSportDao().loadAll().get(0);
        // The full point has no steps, so all 6 of the sport's steps come from the delta.
        assertEquals(6, sport.getSteps());
        // Under 1 m: no pace; 6 steps in 12 s: 30 a minute, 13 cm each.
        assertEquals(0.0, sport.getAvg_pace(), 0);
        assertEquals(30, sport.getStride_frequency());
        assertEquals(13, sport.getStride_length());
    }
}
