package com.prileren.android.tsport3.s29;

import static com.prileren.android.tsport3.PairedPhone.fix;
import static com.prileren.android.tsport3.PairedPhone.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.prileren.android.tsport3.PairedPhone;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.data.entities.Sport;
import com.prileren.android.tsport3.data.repository.SportRepository;
import com.prileren.android.tsport3.data.repository.datasource.SportDataSource;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.sport.SportActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Watch;

@RunWith(RobolectricTestRunner.class)
public class WatchS29ServiceServerJobsTest {
    private PairedPhone phone;

    @Before
    public void setUp() throws Exception {
        phone = new PairedPhone(Watch.Family.S29, "S29", "2.0.1");
    }

    @After
    public void tearDown() {
        phone.stop();
    }

    @Test
    public void theAssistNowFileReachesTheWatchOnItsRequest() {
        byte[] data = new byte[700];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7);
        }
        phone.hosts.assistNow.put(false, data);
        phone.start();
        phone.watch.requestAssistNow(false);
        waitFor(() -> phone.watch.assistNow != null && phone.watch.assistNow.md5Ok != null);

        assertArrayEquals(data, phone.watch.assistNow.bytes.toByteArray());
        assertTrue(phone.watch.assistNow.md5Ok);
    }

    /** A GPS workout from the watch: six fixes northward, 0.001 degrees (111.3 m) apart, from second start. */
    private void workout(long start, double longitude) {
        phone.watch.gpsStart(0);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 6; i++) {
            shadowOf(phone.location).simulateLocation(fix(52 + i * 0.001, longitude, start + i));
            shadowOf(Looper.getMainLooper()).idle();
        }
        phone.watch.gpsStop();
    }

    private List<Sport> sports() {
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
        return sports;
    }

    @Test
    public void aPhoneGpsWorkoutBecomesASportWithItsDistanceInTheSportList() throws Exception {
        phone.start();
        workout(1800000000L, 21);
        waitFor(() -> sports().size() == 1);

        // The distance is taken every fifth fix: from the first to the fifth, 4 x 111.3 m.
        Sport sport = sports().get(0);
        assertEquals(0.4453, sport.getDistance(), 1e-9);
        assertEquals(1800000001L, sport.getStart_time());
        assertEquals(1800000005L, sport.getEnd_time());
        File track = new File(LovewinApplication.EXTERNAL_STORAGE_PATH + "/gps_file.json");
        assertEquals(5, JSON.parseArray(new String(Files.readAllBytes(track.toPath()), "UTF-8")).size());

        SportActivity list = Robolectric.buildActivity(SportActivity.class).setup().get();
        TextView last = list.findViewById(R.id.tv_last_sport);
        waitFor(() -> "0.45".equals(last.getText().toString()));
    }

    @Test
    public void aSecondWorkoutCountsOnlyItsOwnTrack() {
        phone.start();
        workout(1800000000L, 21);
        waitFor(() -> sports().size() == 1);
        workout(1800003600L, 22);
        waitFor(() -> sports().size() == 2);

        for (Sport sport : sports()) {
            assertEquals(0.4453, sport.getDistance(), 1e-9);
        }
    }
}
