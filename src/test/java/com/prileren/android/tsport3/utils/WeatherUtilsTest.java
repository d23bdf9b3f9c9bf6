package com.prileren.android.tsport3.utils;

import static com.prileren.android.tsport3.PairedPhone.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prileren.android.tsport3.PairedPhone;
import com.prileren.android.tsport3.presentation.LovewinApplication;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Watch;

@RunWith(RobolectricTestRunner.class)
public class WeatherUtilsTest {
    /** Noon UTC of 2026-12-23 and of the next day. */
    private static final long DAY1 = 1798027200L, DAY2 = DAY1 + 86400;
    private PairedPhone phone;

    @After
    public void tearDown() {
        phone.stop();
    }

    private void forecast(String city) {
        phone.hosts.weather.day(city, DAY1, 12.5, 8, 15, 1013, 70, 500);
        phone.hosts.weather.day(city, DAY2, -2, -5.5, 1, 1020, 85, 601);
    }

    @Test
    public void afterASyncTheStoredCitysForecastReachesAnS11AsItsWeatherSetting() throws Exception {
        phone = new PairedPhone(Watch.Family.S11, "S11", "1.0.3");
        forecast("Garwolin");
        phone.start();
        waitFor(() -> phone.watch.setting(10) != null);

        assertEquals("Garwolin,2026-12-23,12.5,8.0,15.0,1013.0,70,500,Rain|2026-12-24,-2.0,-5.5,1.0,1020.0,85,601,Snow|",
                new String(phone.watch.setting(10), "UTF-8"));
    }

    @Test
    public void afterASyncThePhonesCitysForecastReachesAnS29AsF2Packets() throws Exception {
        phone = new PairedPhone(Watch.Family.S29, "S29", "2.0.1");
        phone.at(52.23, 21.01);
        phone.hosts.geocode.place(52.2297, 21.0122, "Warsaw");
        forecast("Warsaw");
        phone.start();
        waitFor(() -> phone.watch.weatherCity != null);

        assertEquals("Warsaw", phone.watch.weatherCity);
        assertEquals("Warsaw", LovewinApplication.getConfiguration().getCity(phone.app));
        long midnight = LocalDate.of(2026, 12, 23).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        assertEquals(2, phone.watch.weatherDays.size());
        // date, temp, min, max (x10), pressure, humidity, group (Rain 2, Snow 3)
        assertArrayEquals(new int[]{(int) midnight, 125, 80, 150, 1013, 70, 2}, phone.watch.weatherDays.get(0));
        assertArrayEquals(new int[]{(int) midnight + 86400, -20, -55, 10, 1020, 85, 3}, phone.watch.weatherDays.get(1));
    }

    @Test
    public void aFailingWeatherServerLeavesTheWatchUntouched() throws Exception {
        phone = new PairedPhone(Watch.Family.S11, "S11", "1.0.3");
        forecast("Garwolin");
        phone.hosts.weather.failing = true;
        phone.start();
        AtomicReference<Boolean> result = new AtomicReference<>();
        WeatherUtils.getLocalWeather("Garwolin", result::set);
        waitFor(() -> result.get() != null);

        assertEquals(false, result.get());
        assertNull(phone.watch.setting(10));
    }
}
