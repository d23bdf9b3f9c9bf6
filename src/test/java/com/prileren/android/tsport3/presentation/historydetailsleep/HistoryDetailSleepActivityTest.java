/*
 * Opens the sleep detail screen for a given night through the intent's date extra and checks the
 * totals and goal ring its SleepFragment shows, using records seeded into SleepRepository.
 */
package com.prileren.android.tsport3.presentation.historydetailsleep;

import static com.prileren.android.tsport3.AppRig.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.prileren.android.bluetooth.LovewinConfiguration;
import com.prileren.android.tsport3.AppRig;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.data.repository.SleepRepository;
import com.prileren.android.tsport3.presentation.sleep.SleepFragment;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryDetailSleepActivityTest {
    @Rule
    public final AppRig rig = new AppRig();

    @Before
    public void setUp() {
        // One night starts at 23:00 two days back and runs into the early hours of yesterday.
        SleepRepository.getInstance().saveSleeps(Arrays.asList(
                sleep(day(2), "23:00", 3600, 3), sleep(day(1), "01:00", 7200, 2), sleep(day(1), "03:00", 1800, 1)));
    }

    /** The list rows pass the day the night started on. */
    @Test
    public void showsTheNightAfterTheDay() {
        Fragment sleep = content(open(HistoryDetailSleepActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HistoryDetailSleepActivity.class).putExtra("date", day(2))));
        // The deep hour plus the two shallow hours make 03:00; the half hour in the third value is
        // shown on its own and left out of the total.
        assertEquals("03:00", text(sleep, R.id.sleep_total_text));
        assertEquals("01:00", text(sleep, R.id.sleep_deep_value));
        assertEquals("02:00", text(sleep, R.id.sleep_shallow_value));
        assertEquals("00:30", text(sleep, R.id.sleep_bad_value));
    }

    /** The ring's max comes from the goal (7.5 h here); a longer night fills it, a shorter one shows its length. */
    @Test
    public void ringIsCappedAtTheGoal() {
        LovewinConfiguration.setSleepGoal(RuntimeEnvironment.getApplication(), 3);
        SleepRepository.getInstance().saveSleeps(Arrays.asList(sleep(day(5), "22:00", 8 * 3600, 2), sleep(day(8), "22:00", 6 * 3600, 2)));
        // Each pair is a night's day offset and the ring progress expected. 8 h is 28800 s, above
        // the 27000 s goal, so it is held at 27000; 6 h is 21600 s and shows as is.
        int[][] nights = {{5, 27000}, {8, 21600}};
        for (int[] night : nights) {
            SleepFragment sleep = (SleepFragment) content(open(HistoryDetailSleepActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), HistoryDetailSleepActivity.class).putExtra("date", day(night[0]))));
            assertEquals(27000, sleep.mSleepBar.getMax());
            assertEquals(night[1], sleep.mSleepBar.getProgress());
        }
    }
}
