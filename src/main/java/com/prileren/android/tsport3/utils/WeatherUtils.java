/*
 * getCityName picks a city from the phone's last known location through LocationUtils' reverse
 * geocoding, and keeps the result in the configuration as the fallback for later calls.
 * getLocalWeather fetches a five-day metric forecast for a city and parses each day into a Weather
 * whose group comes from its condition id. It then hands the list to the current watch helper on
 * the main thread. Answers from network and location threads reach the listeners through one
 * shared main-looper Handler.
 */
package com.prileren.android.tsport3.utils;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.prileren.android.bluetooth.LovewinConfiguration;
import com.prileren.android.tsport3.data.entities.Weather;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.bluetoothmanager.IWearable;
import com.prileren.android.tsport3.presentation.bluetoothmanager.LwBluetoothManager;
import com.prileren.android.tsport3.presentation.model.WeatherInfo;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The weather of the phone's city for the watch. Both answers come on the main thread.
 */
public class WeatherUtils {

    /**
     * An OpenWeatherMap-style daily forecast: {"list":[{"dt":epochS,"temp":{"day","min","max"},
     * "pressure","humidity","weather":[{"id"}]},...]}; its host comes from the server setting.
     */
    private static final String FORECAST_URL = "http://weather.example/data/2.5/forecast/daily?units=metric&cnt=5&q=";

    /**
     * Moves answers from OkHttp's threads and the location callbacks onto the main thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public interface OnCityListener {
        void onCity(String detailAddress);
    }

    public interface OnWeatherListener {
        void onWeather(boolean isSuccess);
    }

    /**
     * The city of the phone's last known location (reverse geocoded, then stored), else the
     * stored city.
     */
    public static void getCityName(Context context, @NonNull OnCityListener listener) {
        // All later calls use the application context, and the anonymous listener captures only
        // that, not the context passed in.
        final Context appContext = context.getApplicationContext();
        final LovewinConfiguration configuration = LovewinApplication.getConfiguration();
        Location location = LocationUtils.getBestLocation(appContext, null);
        // With no fix, the stored city is given at once, on the caller's own thread.
        if (location == null) {
            listener.onCity(configuration.getCity(appContext));
            return;
        }
        LocationUtils locationUtils = new LocationUtils();
        // getCity answers through the listener added here; no location updates are kept.
        locationUtils.addLocationListener(appContext, new LocationUtils.ILocationListener() {
            @Override
            public void onSuccessGetCity(String cityName) {
                // The city is stored before answering, so the next call without a fix returns it.
                configuration.setCity(appContext, cityName);
                sMainHandler.post(() -> listener.onCity(cityName));
            }

            @Override
            public void onSuccessLocation(Location location) {
            }

            @Override
            public void onError() {
                // Falls back to whatever city the configuration holds.
                sMainHandler.post(() -> listener.onCity(configuration.getCity(appContext)));
            }
        });
        locationUtils.unRegisterListener(appContext);
        locationUtils.getCity(appContext, location);
    }

    /**
     * Fetches the next days' forecast of the city and sends it to the watch; isSuccess is false
     * when there is no forecast or the watch takes no weather.
     */
    public static void getLocalWeather(String city, @NonNull OnWeatherListener listener) {
        // Uri.encode escapes the city for the query, e.g. "San Jose" becomes "San%20Jose";
        // units=metric and cnt=5 ask for five days in Celsius.
        String url = LovewinConfiguration.getServerUrl(LovewinApplication.getContext(), FORECAST_URL + Uri.encode(city));
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Timber.e("Get the weather of " + city + " failed: " + e.getMessage());
                sMainHandler.post(() -> listener.onWeather(false));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                ArrayList<Weather> weathers = null;
                try {
                    // A non-2xx reply leaves weathers null, which reports false below.
                    if (response.isSuccessful()) {
                        // If any day lacks a key, parse throws and the whole forecast is dropped,
                        // not just that day.
                        weathers = parse(response.body().string());
                    }
                } catch (IOException | JSONException e) {
                    Timber.e("Read the weather of " + city + " failed: " + e.getMessage());
                } finally {
                    // Closing in finally releases the response on every path, including a parse
                    // error.
                    response.close();
                }
                final ArrayList<Weather> list = weathers;
                sMainHandler.post(() -> {
                    // Looked up at delivery time on the main thread, so it is whichever helper is
                    // current then, or null when there is no watch.
                    IWearable wearable = LwBluetoothManager.getInstance().getWearableHelper();
                    // E.g. a reply with "list":[] or a watch without weather support gives false,
                    // and nothing is sent.
                    boolean isSuccess = list != null && !list.isEmpty() && wearable != null && wearable.isSupportWeather();
                    if (isSuccess) {
                        wearable.sendWeather(city, list);
                    }
                    listener.onWeather(isSuccess);
                });
            }
        });
    }

    private static ArrayList<Weather> parse(String json) throws JSONException {
        JSONArray days = new JSONObject(json).getJSONArray("list");
        // Dates follow the phone's default time zone, so a dt near midnight UTC can land on a
        // neighbouring day elsewhere.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        ArrayList<Weather> weathers = new ArrayList<>();
        for (int i = 0; i < days.length(); i++) {
            JSONObject day = days.getJSONObject(i);
            JSONObject temp = day.getJSONObject("temp");
            // Only the first entry of each day's weather array counts.
            int id = day.getJSONArray("weather").getJSONObject(0).getInt("id");
            Weather weather = new Weather();
            // dt is in seconds; multiplying the long by 1000 gives the milliseconds Date needs.
            weather.setDate(format.format(new Date(day.getLong("dt") * 1000)));
            weather.setTemp(temp.getDouble("day"));
            weather.setMinTemp(temp.getDouble("min"));
            weather.setMaxTemp(temp.getDouble("max"));
            weather.setPressure(day.getDouble("pressure"));
            weather.setHumidity(day.getInt("humidity"));
            weather.setWeatherId(id);
            // Stores the enum constant's name, e.g. id 500 gives "Rain".
            weather.setGroup(group(id).name());
            weathers.add(weather);
        }
        return weathers;
    }

    /** OpenWeatherMap condition ids: 2xx, 3xx, 5xx, 6xx, 800 clear, 80x clouds; the rest (mist...) as clouds. */
    private static WeatherInfo.WEATHER group(int id) {
        // E.g. 211 gives Thunderstorm, 311 Drizzle, 500 Rain, 601 Snow, 800 Clear, and 701 and 801
        // Clouds; any id under 200 also counts as Thunderstorm, and a 4xx one as Rain.
        if (id < 300) {
            return WeatherInfo.WEATHER.Thunderstorm;
        } else if (id < 400) {
            return WeatherInfo.WEATHER.Drizzle;
        } else if (id < 600) {
            return WeatherInfo.WEATHER.Rain;
        } else if (id < 700) {
            return WeatherInfo.WEATHER.Snow;
        }
        return id == 800 ? WeatherInfo.WEATHER.Clear : WeatherInfo.WEATHER.Clouds;
    }
}
