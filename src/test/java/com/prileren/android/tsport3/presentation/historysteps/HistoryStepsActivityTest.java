/*
 * Seeds step records over several days and checks the steps history screen's day, week and year
 * pages and how each steps back. An untimed record gives a day's total when present, and timed
 * records are running totals from which the hourly bars are taken. The tests find the day at page
 * 0, the week at page 1 and the year at page 3 of history_viewpager.
 */
package com.prileren.android.tsport3.presentation.historysteps;

import static com.prileren.android.tsport3.AppRig.*;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;

import com.prileren.android.tsport3.AppRig;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.data.repository.StepsRepository;
import com.prileren.android.tsport3.presentation.widget.barchart.MyBarChart;

import java.util.Arrays;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryStepsActivityTest {
    @Rule
    public final AppRig rig = new AppRig();

    /**
     * Reads the value at the given index of the chart's first data set: an hour on the day page, a
     * day on the week page.
     */
    static float bar(Fragment page, int hour) {
        MyBarChart chart = page.getView().findViewById(R.id.history_bar_chart);
        return chart.getData().getDataSets().get(0).getYVals().get(hour).getVal();
    }

    @Before
    public void setUp() {
        // Today's untimed 5000 outranks its last timed 3000. Yesterday has no untimed record, so
        // its last timed value, 3000, is its total.
        StepsRepository.getInstance().saveSteps(Arrays.asList(
                steps(day(0), null, 5000), steps(day(0), "08:10:00", 1000), steps(day(0), "09:50:00", 3000),
                steps(day(1), "10:59:00", 1200), steps(day(1), "11:05:00", 2500), steps(day(1), "11:59:00", 3000),
                steps(day(3), null, 2000), steps(day(3), "14:20:00", 2000), steps(day(7), null, 9999)));
    }

    @Test
    public void dayPageShowsTheDayAndMovesBack() {
        HistoryStepsActivity activity = fromHome(R.id.rl_steps, HistoryStepsActivity.class);
        Fragment dayPage = page(content(activity).getChildFragmentManager(), R.id.history_viewpager, 0);

        assertEquals(LocalDate.now().toString("yyyy-MM-dd"), text(dayPage, R.id.tv_time));
        assertEquals("5000", text(dayPage, R.id.history_steps_value));
        assertEquals("2.5", text(dayPage, R.id.history_distance_value));
        assertEquals("100.0", text(dayPage, R.id.history_calorie_value));
        assertEquals(1000f, bar(dayPage, 8), 0);
        // Hour 9 is the 3000 at 09:50 minus the 1000 at 08:10, so 2000.
        assertEquals(2000f, bar(dayPage, 9), 0);

        click(dayPage.getView().findViewById(R.id.previous_day));
        assertEquals(LocalDate.now().minusDays(1).toString("yyyy-MM-dd"), text(dayPage, R.id.tv_time));
        assertEquals("3000", text(dayPage, R.id.history_steps_value));
        assertEquals("1.5", text(dayPage, R.id.history_distance_value));
        assertEquals(1200f, bar(dayPage, 10), 0);
        // Hour 11 holds both 11:05 and 11:59. Only the later 3000 counts, minus 10:59's 1200,
        // giving 1800.
        assertEquals(1800f, bar(dayPage, 11), 0);

        click(dayPage.getView().findViewById(R.id.previous_day));
        assertEquals("0", text(dayPage, R.id.history_steps_value));
        assertEquals("0.0", text(dayPage, R.id.history_distance_value));
        assertEquals(0f, bar(dayPage, 10), 0);

        // the day total and a single hourly record: that hour gets its bar
        click(dayPage.getView().findViewById(R.id.previous_day));
        // Three days back the 14:20 record is the first timed one, so its whole 2000 goes to hour
        // 14.
        assertEquals(2000f, bar(dayPage, 14), 0);
    }

    @Test
    public void weekPageAddsUpItsSevenDaysAndMovesBack() {
        HistoryStepsActivity activity = fromHome(R.id.rl_steps, HistoryStepsActivity.class);
        Fragment weekPage = page(content(activity).getChildFragmentManager(), R.id.history_viewpager, 1);

        // The week covers today and the six days before: 5000 + 3000 + 2000 = 10000. That gives
        // 5.0 km and 200.0 kcal at the day page's per-step rates, here with units.
        assertEquals("10000", text(weekPage, R.id.history_steps_value));
        assertEquals("5.0 km", text(weekPage, R.id.history_distance_value));
        assertEquals("200.0 kcal", text(weekPage, R.id.history_calorie_value));
        // Index 5 is yesterday, one before today at index 6.
        assertEquals(3000f, bar(weekPage, 5), 0);

        click(weekPage.getView().findViewById(R.id.previous_day));
        // One week back spans 13 to 7 days ago and holds only the untimed 9999.
        assertEquals(LocalDate.now().minusDays(13).toString("yyyy-MM-dd") + "~"
                + LocalDate.now().minusDays(7).toString("yyyy-MM-dd"), text(weekPage, R.id.tv_time));
        assertEquals("9999", text(weekPage, R.id.history_steps_value));

        click(weekPage.getView().findViewById(R.id.previous_day));
        // A week with no records still lays out seven x labels.
        assertEquals("0", text(weekPage, R.id.history_steps_value));
        assertEquals(7, ((MyBarChart) weekPage.getView().findViewById(R.id.history_bar_chart)).getData().getXVals().size());
    }

    @Test
    public void yearPageMovesBackToThePreviousYearsSteps() {
        // This record, 400 days old, is what one step back on the year page reports.
        StepsRepository.getInstance().saveSteps(Arrays.asList(steps(day(400), null, 4444)));
        HistoryStepsActivity activity = fromHome(R.id.rl_steps, HistoryStepsActivity.class);
        Fragment yearPage = page(content(activity).getChildFragmentManager(), R.id.history_viewpager, 3);
        click(yearPage.getView().findViewById(R.id.previous_day));
        assertEquals("4444", text(yearPage, R.id.history_steps_value));
    }

    @Test
    public void recreatedScreenShowsTheStepsAgain() {
        // After recreation the day and week pages show their totals again.
        Fragment host = recreatedFromHome(R.id.rl_steps, HistoryStepsActivity.class);
        assertEquals("5000", text(page(host.getChildFragmentManager(), R.id.history_viewpager, 0), R.id.history_steps_value));
        assertEquals("10000", text(page(host.getChildFragmentManager(), R.id.history_viewpager, 1), R.id.history_steps_value));
    }
}
