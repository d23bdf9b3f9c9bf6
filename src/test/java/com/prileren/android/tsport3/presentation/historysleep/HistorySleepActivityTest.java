/*
 * Seeds sleep records over three nights and checks the sleep history screen's day page, its week
 * page with the night list, and the host's total. A day page shows the night ending on that day,
 * so today's covers yesterday 23:00 plus today's early records. Totals count restful and shallow
 * time and leave awake time out: 3 h + 1 h gives 4h0min while the 30 awake minutes stay separate.
 */
package com.prileren.android.tsport3.presentation.historysleep;

import static com.prileren.android.tsport3.AppRig.*;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.prileren.android.tsport3.AppRig;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.data.repository.SleepRepository;
import com.prileren.android.tsport3.presentation.historydetailsleep.HistoryDetailSleepActivity;

import java.util.Arrays;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistorySleepActivityTest {
    @Rule
    public final AppRig rig = new AppRig();

    @Before
    public void setUp() {
        // Today's night has 3 h restful (1 h from 23:00 yesterday, 2 h from 01:00), 1 h shallow
        // and 30 min awake. Yesterday's night holds only 30 min restful from 02:00. The night ten
        // days back is outside the week.
        SleepRepository.getInstance().saveSleeps(Arrays.asList(
                sleep(day(1), "23:00", 3600, 3), sleep(day(0), "01:00", 7200, 3),
                sleep(day(0), "03:00", 3600, 2), sleep(day(0), "04:00", 1800, 1),
                sleep(day(1), "02:00", 1800, 3), sleep(day(10), "02:00", 3600, 3)));
    }

    @Test
    public void dayPageShowsTheNightAndMovesBack() {
        HistorySleepActivity activity = fromHome(R.id.rl_sleep, HistorySleepActivity.class);
        Fragment host = content(activity);
        Fragment dayPage = page(host.getChildFragmentManager(), R.id.history_viewpager, 0);

        assertEquals("4h0min", text(dayPage, R.id.history_total_time));
        assertEquals("03:00", text(dayPage, R.id.history_restful_time));
        assertEquals("01:00", text(dayPage, R.id.history_shallow_time));
        assertEquals("00:30", text(dayPage, R.id.history_awake_time));
        assertEquals("4h0min", text(host, R.id.tv_total_sleep_time));

        // Yesterday's night is the single 30-minute restful record.
        click(dayPage.getView().findViewById(R.id.previous_day));
        assertEquals(LocalDate.now().minusDays(1).toString("yyyy-MM-dd"), text(dayPage, R.id.tv_time));
        assertEquals("0h30min", text(dayPage, R.id.history_total_time));
        assertEquals("00:30", text(dayPage, R.id.history_restful_time));

        click(dayPage.getView().findViewById(R.id.previous_day));
        // Two days back has no night, so the total becomes --h--min, the times 00:00 and the start
        // time empty.
        assertEquals("--h--min", text(dayPage, R.id.history_total_time));
        assertEquals("00:00", text(dayPage, R.id.history_restful_time));
        assertEquals("", text(dayPage, R.id.sleep_start_time));
    }

    @Test
    public void weekPageAddsUpItsNights() {
        HistorySleepActivity activity = fromHome(R.id.rl_sleep, HistorySleepActivity.class);
        Fragment weekPage = page(content(activity).getChildFragmentManager(), R.id.history_viewpager, 1);

        // The week adds both nights: 3 h 30 min restful and 1 h shallow make 04:30, with 30 min
        // awake beside it.
        assertEquals("04:30", text(weekPage, R.id.history_total_time));
        assertEquals("03:30", text(weekPage, R.id.history_restful_time));
        assertEquals("01:00", text(weekPage, R.id.history_shallow_time));
        assertEquals("00:30", text(weekPage, R.id.history_awake_time));

        // The list has a row per night, newest first; a row opens that night's detail.
        RecyclerView list = weekPage.getView().findViewById(R.id.history_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // The row is created and bound directly through the adapter, giving a view to read and
        // click.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        // Row 0 shows 04:30 for today's night, which is restful, shallow and awake together. The
        // detail it opens shows 04:00, without the awake half hour.
        assertEquals("04:30", text(row.itemView, R.id.history_value));
        row.itemView.performClick();
        assertEquals("04:00", text(content(next(HistoryDetailSleepActivity.class)), R.id.sleep_total_text));
    }

    @Test
    public void recreatedScreenShowsTheNightsAgain() {
        // After recreation the host and both pages show the same totals again.
        Fragment host = recreatedFromHome(R.id.rl_sleep, HistorySleepActivity.class);
        assertEquals("4h0min", text(host, R.id.tv_total_sleep_time));
        assertEquals("4h0min", text(page(host.getChildFragmentManager(), R.id.history_viewpager, 0), R.id.history_total_time));
        assertEquals("04:30", text(page(host.getChildFragmentManager(), R.id.history_viewpager, 1), R.id.history_total_time));
    }
}
