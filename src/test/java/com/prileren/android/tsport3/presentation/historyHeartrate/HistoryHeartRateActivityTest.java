/*
 * Seeds the heart rate repository with readings on today, yesterday and nine days back, then
 * drives the history heart rate screen through AppRig. It checks what the host fragment and the
 * pages of history_viewpager show: page 0 is the day page and page 1 is the week page. The host's
 * last, min and max labels follow whichever day the day page is on. Private chart state is read
 * with ReflectionHelpers.
 */
package com.prileren.android.tsport3.presentation.historyHeartrate;

import static com.prileren.android.tsport3.AppRig.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;

import com.prileren.android.tsport3.AppRig;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.data.repository.HeartrateRepository;
import com.prileren.android.tsport3.presentation.model.HeartRateChartInfo;
import com.prileren.android.tsport3.presentation.widget.HChart;
import com.prileren.android.tsport3.presentation.widget.HeartChart;

import java.util.Arrays;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HistoryHeartRateActivityTest {
    @Rule
    public final AppRig rig = new AppRig();

    @Before
    public void setUp() {
        // day(n) stands for n days before today, as the LocalDate.now() comparisons below show.
        // Today's readings give last 65, min 65 and max 90, and yesterday's give last 80 and max
        // 100. The day-9 reading of 150 falls outside every slot these tests check.
        HeartrateRepository.getInstance().saveHeartrates(Arrays.asList(
                rate(day(0), "08:00:00", 70), rate(day(0), "09:00:00", 90), rate(day(0), "10:00:00", 65),
                rate(day(0), "11:00:00", 65),
                rate(day(1), "08:00:00", 100), rate(day(1), "09:00:00", 80), rate(day(9), "09:00:00", 150)));
    }

    @Test
    public void dayPageShowsTheDayAndMovesBack() {
        HistoryHeartRateActivity activity = fromHome(R.id.rl_heartrate, HistoryHeartRateActivity.class);
        Fragment host = content(activity);
        Fragment dayPage = page(host.getChildFragmentManager(), R.id.history_viewpager, 0);

        assertEquals("65", text(host, R.id.tv_last_heartrate));
        assertEquals("65", text(host, R.id.tv_min));
        assertEquals("90", text(host, R.id.tv_max));

        // the seek line dragged onto 10:00, then onto 11:00 with the same value: each shows its time
        HeartChart chart = dayPage.getView().findViewById(R.id.hchart);
        for (int minute : new int[]{600, 660}) {
            // from is the chart's current seekIndex, so the press lands on the seek line. to maps
            // minutes onto the plot between 100 px from each edge, in int arithmetic before
            // widening to float. For a 1000 px chart, 800*600/1440 truncates to 333, giving 433
            // for 10:00, and 800*660/1440 truncates to 366, giving 466 for 11:00.
            float from = ReflectionHelpers.getField(chart, "seekIndex"), to = (chart.getWidth() - 200) * minute / 1440 + 100;
            chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 10, 0));
            chart.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, to, 10, 0));
            chart.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to, 10, 0));
            // Drawing into an offscreen bitmap after each drag lets whatever the chart computes
            // while drawing happen before seekIndex is read again and before the label is checked.
            chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        assertEquals(LocalDate.now() + " 11:00  65" + activity.getString(R.string.heartrate_unit), text(dayPage, R.id.tv_time));

        // Stepping back one day reloads both the day page and the host's figures from yesterday's
        // two readings.
        click(dayPage.getView().findViewById(R.id.previous_day));
        assertEquals(LocalDate.now().minusDays(1).toString("yyyy-MM-dd"), text(dayPage, R.id.tv_time));
        assertEquals("80", text(host, R.id.tv_last_heartrate));
        assertEquals("100", text(host, R.id.tv_max));

        click(dayPage.getView().findViewById(R.id.previous_day));
        // Two days back has no readings, so the chart holds no list at all rather than an empty
        // one, and the host falls back to 0.
        assertNull(ReflectionHelpers.getField(dayPage.getView().findViewById(R.id.hchart), "heartrateList"));
        assertEquals("0", text(host, R.id.tv_last_heartrate));
        assertEquals("0", text(host, R.id.tv_max));
    }

    @Test
    public void weekPageShowsEachDaysRange() {
        HistoryHeartRateActivity activity = fromHome(R.id.rl_heartrate, HistoryHeartRateActivity.class);
        Fragment weekPage = page(content(activity).getChildFragmentManager(), R.id.history_viewpager, 1);

        HChart chart = weekPage.getView().findViewById(R.id.hchart);
        // mInfos holds one entry per day of the week, oldest first, so index 6 is today and index
        // 5 is yesterday. A day with no readings has max 0.
        HeartRateChartInfo[] days = ReflectionHelpers.getField(chart, "mInfos");
        assertEquals(7, days.length);
        assertEquals(90, days[6].max);
        assertEquals(65, days[6].min);
        assertEquals(100, days[5].max);
        assertEquals(80, days[5].min);
        assertEquals(0, days[0].max);
    }

    @Test
    public void recreatedScreenShowsTheRatesAgain() {
        // After recreation the host, the day page (still on today) and the week chart show the
        // seeded data again.
        Fragment host = recreatedFromHome(R.id.rl_heartrate, HistoryHeartRateActivity.class);
        assertEquals("90", text(host, R.id.tv_max));
        Fragment dayPage = page(host.getChildFragmentManager(), R.id.history_viewpager, 0);
        assertEquals(LocalDate.now().toString("yyyy-MM-dd"), text(dayPage, R.id.tv_time));
        HChart week = page(host.getChildFragmentManager(), R.id.history_viewpager, 1).getView().findViewById(R.id.hchart);
        assertEquals(90, ((HeartRateChartInfo[]) ReflectionHelpers.getField(week, "mInfos"))[6].max);
    }
}
