/*
 * Opens the steps detail screen for one day and checks its totals, the hourly bar chart and the
 * jump to the steps history screen. Two records are seeded on yesterday. Records within a day are
 * running totals, so the day shows the last one and each hour's bar is the rise since the hour
 * before.
 */
package com.prileren.android.tsport3.presentation.historydetailsteps;

import static com.prileren.android.tsport3.AppRig.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;

import com.prileren.android.tsport3.AppRig;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.data.repository.StepsRepository;
import com.prileren.android.tsport3.presentation.historysteps.HistoryStepsActivity;
import com.prileren.android.tsport3.presentation.widget.CircularSeekBar;
import com.prileren.android.tsport3.presentation.widget.barchart.MyBarChart;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryDetailStepsActivityTest {
    @Rule
    public final AppRig rig = new AppRig();

    /**
     * Builds the detail intent with the day daysAgo days before today as its date extra.
     */
    private static HistoryDetailStepsActivity detail(int daysAgo) {
        return open(HistoryDetailStepsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HistoryDetailStepsActivity.class).putExtra("date", day(daysAgo)));
    }

    @Before
    public void setUp() {
        StepsRepository.getInstance().saveSteps(Arrays.asList(steps(day(1), "10:59:00", 1200), steps(day(1), "11:59:00", 3000)));
    }

    @Test
    public void showsTheDayAndATappedHour() {
        HistoryDetailStepsActivity activity = detail(1);
        Fragment steps = content(activity);
        assertEquals("3000", text(steps, R.id.steps_total_text));
        // Distance and calories scale with steps at 1/2000 and 1/50 per step, so 3000 steps give
        // 1.5 and 60.0.
        assertEquals("1.5", text(steps, R.id.steps_distance_value));
        assertEquals("60.0", text(steps, R.id.steps_calorie_value));
        // No profile is stored, so no goal has come to set the ring's maximum: it still holds the day's steps.
        assertEquals(3000, ((CircularSeekBar) steps.getView().findViewById(R.id.steps_total_bar)).getProgress());

        MyBarChart chart = steps.getView().findViewById(R.id.steps_bar_chart);
        // Index 11 is the 11:00 hour. Its bar is 3000 minus the 1200 counted by 10:59, i.e. 1800.
        RectF bar = chart.getBarBounds(chart.getData().getDataSets().get(0).getYVals().get(11));
        // A press and release 50 ms apart at the bar's centre, stamped with the current uptime,
        // make a tap that selects that bar.
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.centerX(), bar.centerY(), 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, bar.centerX(), bar.centerY(), 0));
        assertEquals("11:00-12:00\n1800 steps", text(steps, R.id.steps_info));

        // Tapping the circle starts the steps history screen and finishes this one.
        steps.getView().findViewById(R.id.steps_circle_view).performClick();
        assertEquals(HistoryStepsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyDayShowsNoSteps() {
        // There are no records two days back, so every figure shows zero.
        Fragment steps = content(detail(2));
        assertEquals("0", text(steps, R.id.steps_total_text));
        assertEquals("0.0", text(steps, R.id.steps_distance_value));
    }
}
