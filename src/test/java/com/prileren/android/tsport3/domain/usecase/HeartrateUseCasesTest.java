/*
 * Checks GetHeartrate over the day, 7-day, 30-day and year views against readings saved through
 * HeartrateRepository, and checks that DeleteAllHeartrate leaves nothing to read. Readings keep
 * the date and the time of day apart, as stored ones do. The type set on RequestValues picks the
 * view: 0 and -1 read one day's readings, and 1, 2 and 3 give charts of 7, 30 and 12 entries.
 */
package com.prileren.android.tsport3.domain.usecase;

import static com.prileren.android.tsport3.AppRig.fails;
import static com.prileren.android.tsport3.AppRig.success;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.prileren.android.tsport3.data.entities.Heartrate;
import com.prileren.android.tsport3.data.repository.HeartrateRepository;
import com.prileren.android.tsport3.presentation.model.HeartRateChartInfo;
import com.prileren.android.tsport3.presentation.model.HeartrateInfo;

import java.util.Arrays;


import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeartrateUseCasesTest {

    /**
     * Midnight of the date in the default time zone, in epoch milliseconds.
     */
    private static long day(LocalDate date) {
        return date.toDate().getTime();
    }

    /** As HeartrateInfo.toEntity builds it: the time of day on 1970-01-01. */
    private static Heartrate reading(LocalDate date, int hour, int value) {
        return new Heartrate(null, day(date), DateTime.parse(String.format("%02d:00:00", hour),
                DateTimeFormat.forPattern("HH:mm:ss")).getMillis(), value);
    }

    private static HeartrateInfo heartrates(int type, LocalDate start) throws Exception {
        return success(new GetHeartrate(HeartrateRepository.getInstance()),
                new GetHeartrate.RequestValues().setType(type).setStart(day(start))).getData();
    }

    @Test
    public void heartRateOfADayAndOf7And30DaysAndAYearAndNoneAfterDeleteAll() throws Exception {
        LocalDate today = LocalDate.now();
        HeartrateRepository repository = HeartrateRepository.getInstance();
        // Readings today, three days back, twenty days back and five months back. Today's 10:00
        // value is replaced by 100 below.
        repository.saveHeartrates(Arrays.asList(reading(today, 9, 80), reading(today, 8, 60), reading(today, 10, 99),
                reading(today.minusDays(3), 8, 70), reading(today.minusDays(3), 9, 110), reading(today.minusDays(20), 8, 65),
                reading(today.minusMonths(5), 8, 75)));
        // The same reading sent again replaces the stored one.
        repository.saveHeartrates(Arrays.asList(reading(today, 10, 100)));

        HeartrateInfo day = heartrates(0, today);
        assertEquals(3, day.getItemList().size());
        // Items come in time order, with 08:00 first. The last value is the 10:00 reading, and the
        // average is (60 + 80 + 100) / 3 = 80.
        assertEquals(60, day.getItemList().get(0).mValue);
        assertEquals(100, day.getLastValue());
        assertEquals(80, day.getAvgValue());
        // Type -1 also reads a single day: here the two readings from three days back.
        assertEquals(2, heartrates(-1, today.minusDays(3)).getItemList().size());
        // Yesterday has no readings, so this request fails.
        assertTrue(fails(new GetHeartrate(repository), new GetHeartrate.RequestValues().setType(-1).setStart(day(today.minusDays(1)))));

        HeartRateChartInfo[] week = heartrates(1, today.minusDays(6)).heartRateChartInfos;
        assertEquals(7, week.length);
        // With the week starting six days back, index 6 is today and index 3 is three days back.
        assertEquals(100, week[6].max);
        assertEquals(60, week[6].min);
        assertEquals(110, week[3].max);
        assertEquals(70, week[3].min);
        HeartRateChartInfo[] month = heartrates(2, today.minusDays(29)).heartRateChartInfos;
        assertEquals(30, month.length);
        // With the month starting 29 days back, index 9 is the day 20 days back.
        assertEquals(65, month[9].max);
        HeartRateChartInfo[] year = heartrates(3, today.minusYears(1)).heartRateChartInfos;
        assertEquals(12, year.length);
        // The only saved reading that can give 75 is the one from five months back.
        assertEquals(75, year[6].max);
        // The overload without start (GetHeartrate with start 0) reads the range ending today.
        assertEquals(110, success(new GetHeartrate(repository), new GetHeartrate.RequestValues().setType(1)).getData().heartRateChartInfos[3].max);

        success(new DeleteAllHeartrate(repository), new DeleteAllHeartrate.RequestValues());
        assertTrue(fails(new GetHeartrate(repository), new GetHeartrate.RequestValues().setType(0).setStart(day(today))));
    }
}
