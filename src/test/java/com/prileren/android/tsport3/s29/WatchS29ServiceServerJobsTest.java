package com.prileren.android.tsport3.s29;

import static com.prileren.android.tsport3.AppRig.fix;
import static com.prileren.android.tsport3.AppRig.open;
import static com.prileren.android.tsport3.AppRig.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.prileren.android.tsport3.AppRig;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.data.entities.Sport;
import com.prileren.android.tsport3.data.repository.datasource.local.DBManager;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.sport.SportActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Watch;

@RunWith(RobolectricTestRunner.class)
public class WatchS29ServiceServerJobsTest {
    @Rule
    public final AppRig rig = new AppRig();
    private Watch watch;

    @Before
    public void setUp() {
        watch = rig.pair(Watch.Family.S29);
    }

    @Test
    public void theAssistNowFileReachesTheWatchOnItsRequest() throws Exception {
        byte[] data = new byte[700];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7);
        }
        rig.hosts().assistNow.put(false, data);
        rig.start();
        watch.requestAssistNow(false);
        waitFor(() -> watch.assistNow != null && watch.assistNow.md5Ok != null);

        assertArrayEquals(data, watch.assistNow.bytes.toByteArray());
        assertTrue(watch.assistNow.md5Ok);
    }

    /** A GPS workout from the watch: six fixes northward, 0.001 degrees (111.3 m) apart, from second start. */
    private void workout(long start, double longitude) {
        watch.gpsStart(0);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 6; i++) {
            shadowOf(rig.app.getSystemService(LocationManager.class)).simulateLocation(fix(52 + i * 0.001, longitude, start + i));
            shadowOf(Looper.getMainLooper()).idle();
        }
        watch.gpsStop();
    }

    private static List<Sport> sports() {
        return DBManager.getDaoSession().getSportDao().loadAll();
    }

    /** Each workout becomes a sport of its own track. */
    @Test
    public void phoneGpsWorkoutsBecomeSportsWithTheirDistanceInTheSportList() throws Exception {
        rig.start();
        workout(1800000000L, 21);
        waitFor(() -> sports().size() == 1);

        // The distance is taken every fifth fix: from the first to the fifth, 4 x 111.3 m.
        Sport sport = sports().get(0);
        assertEquals(0.4453, sport.getDistance(), 1e-9);
        assertEquals(1800000001L, sport.getStart_time());
        assertEquals(1800000005L, sport.getEnd_time());
        File track = new File(LovewinApplication.EXTERNAL_STORAGE_PATH + "/gps_file.json");
        assertEquals(5, JSON.parseArray(new String(Files.readAllBytes(track.toPath()), "UTF-8")).size());

        SportActivity list = open(SportActivity.class);
        TextView last = list.findViewById(R.id.tv_last_sport);
        waitFor(() -> "0.45".equals(last.getText().toString()));

        workout(1800003600L, 22);
        waitFor(() -> sports().size() == 2);
        for (Sport each : sports()) {
            assertEquals(0.4453, each.getDistance(), 1e-9);
        }
    }
}
