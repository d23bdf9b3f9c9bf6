package com.prileren.android.tsport3.utils;

import static com.prileren.android.tsport3.AppRig.fix;
import static com.prileren.android.tsport3.AppRig.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;

import com.prileren.android.tsport3.AppRig;
import com.prileren.android.tsport3.presentation.LovewinApplication;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Watch;

@RunWith(RobolectricTestRunner.class)
public class WeatherUtilsTest {
    /** Noon UTC of 2026-12-23 and of the next day. */
    private static final long DAY1 = 1798027200L, DAY2 = DAY1 + 86400;
    @Rule
    public final AppRig rig = new AppRig();

    private void forecast(String city) throws Exception {
        rig.hosts().weather.day(city, DAY1, 12.5, 8, 15, 1013, 70, 500);
        rig.hosts().weather.day(city, DAY2, -2, -5.5, 1, 1020, 85, 601);
    }

    @Test
    public void afterASyncTheStoredCitysForecastReachesAnS11AsItsWeatherSetting() throws Exception {
        Watch watch = rig.pair(Watch.Family.S11);
        forecast("Garwolin");
        rig.start();
        waitFor(() -> watch.setting(10) != null);

        assertEquals("Garwolin,2026-12-23,12.5,8.0,15.0,1013.0,70,500,Rain|2026-12-24,-2.0,-5.5,1.0,1020.0,85,601,Snow|",
                new String(watch.setting(10), "UTF-8"));
    }

    @Test
    public void afterASyncThePhonesCitysForecastReachesAnS29AsF2Packets() throws Exception {
        Watch watch = rig.pair(Watch.Family.S29);
        shadowOf(rig.app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(52.23, 21.01, 0));
        rig.hosts().geocode.place(52.2297, 21.0122, "Warsaw");
        forecast("Warsaw");
        rig.start();
        waitFor(() -> watch.weatherCity != null);

        assertEquals("Warsaw", watch.weatherCity);
        assertEquals("Warsaw", LovewinApplication.getConfiguration().getCity(rig.app));
        long midnight = LocalDate.of(2026, 12, 23).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        assertEquals(2, watch.weatherDays.size());
        // date, temp, min, max (x10), pressure, humidity, group (Rain 2, Snow 3)
        assertArrayEquals(new int[]{(int) midnight, 125, 80, 150, 1013, 70, 2}, watch.weatherDays.get(0));
        assertArrayEquals(new int[]{(int) midnight + 86400, -20, -55, 10, 1020, 85, 3}, watch.weatherDays.get(1));
    }

    @Test
    public void aFailingWeatherServerLeavesTheWatchUntouched() throws Exception {
        Watch watch = rig.pair(Watch.Family.S11);
        forecast("Garwolin");
        rig.hosts().weather.failing = true;
        rig.start();
        AtomicReference<Boolean> result = new AtomicReference<>();
        WeatherUtils.getLocalWeather("Garwolin", result::set);
        waitFor(() -> result.get() != null);

        assertEquals(false, result.get());
        assertNull(watch.setting(10));
    }
}
