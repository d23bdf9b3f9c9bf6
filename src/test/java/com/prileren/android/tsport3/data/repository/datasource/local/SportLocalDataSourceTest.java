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

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SportLocalDataSourceTest {

    private static final long T0 = 1_000_000_000L;
    /** FIT epoch 1989-12-31 in Unix seconds. */
    private static final long FIT_EPOCH = 631_065_600L;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static int semicircles(double degrees) {
        return (int) Math.round(degrees * 11930464.711111112);
    }

    private String writeRun() throws Exception {
        java.io.File file = folder.newFile("run.fit");
        FileEncoder encoder = new FileEncoder(file);
        FileIdMesg fileId = new FileIdMesg();
        fileId.setType(File.ACTIVITY);
        fileId.setManufacturer(255);
        fileId.setNumber(1);
        fileId.setTimeCreated(new DateTime(T0));
        encoder.write(fileId);
        for (int i = 0; i < 3; i++) {
            RecordMesg record = new RecordMesg();
            record.setTimestamp(new DateTime(T0 + 60 * i));
            record.setPositionLat(semicircles(52.0 + 0.001 * i));
            record.setPositionLong(semicircles(21.0));
            record.setDistance(150f * i);
            record.setSpeed(2.5f);
            record.setHeartRate((short) (120 + 10 * i));
            record.setCadence((short) 80);
            encoder.write(record);
        }
        SessionMesg session = new SessionMesg();
        session.setTimestamp(new DateTime(T0 + 120));
        session.setStartTime(new DateTime(T0));
        session.setTotalElapsedTime(120f);
        session.setTotalDistance(300f);
        session.setTotalStrides(360L);
        session.setTotalCalories(25);
        session.setAvgSpeed(2.5f);
        session.setAvgHeartRate((short) 130);
        session.setSport(com.garmin.fit.Sport.RUNNING);
        encoder.write(session);
        encoder.close();
        return file.getPath();
    }

    private static List<SportDetail> saveFit(String path) {
        ArrayList<String> files = new ArrayList<>();
        files.add(path);
        List<SportDetail> details = new ArrayList<>();
        SportRepository.getInstance().saveSportByFitFiles(files, details::addAll);
        assertTrue(files.isEmpty());
        return details;
    }

    @Test
    public void fitActivityFileBecomesOneSportWithItsPointsStoredPerSport() throws Exception {
        String path = writeRun();

        List<SportDetail> details = saveFit(path);
        // Read again (a later sync): the same sport row is updated, its points replaced.
        SportDetailRepository.getInstance().saveSportDetails(details);
        details = saveFit(path);
        SportDetailRepository.getInstance().saveSportDetails(details);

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
        assertEquals(0.3, sport.getDistance(), 1e-9);
        assertEquals(360, sport.getSteps());
        assertEquals(25.0, sport.getCalorie(), 1e-9);
        assertEquals(9.0, sport.getAvg_speed(), 1e-9);
        assertEquals(6.4, sport.getAvg_pace(), 1e-9);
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
            assertEquals(T0 + FIT_EPOCH + 60 * i, detail.getStart_time());
            assertEquals(0.15 * i, detail.getDistance(), 1e-9);
            assertEquals(52.0 + 0.001 * i, detail.getLatitude(), 1e-6);
            assertEquals(21.0, detail.getLongitude(), 1e-6);
            assertEquals(9.0, detail.getSpeed(), 1e-9);
            assertEquals(120 + 10 * i, detail.getHeartrate());
            assertEquals(80.0, detail.getDriftRate(), 1e-9);
            assertEquals(360, detail.getSteps());
        }
    }
}
