/*
 * Wraps Android's LocationManager to read last known fixes from the GPS, network or best enabled
 * provider, to compute great-circle distances, and to stream live location updates and a
 * reverse-geocoded city name to an ILocationListener. The static helpers are stateless and each
 * checks location permission first, returning null when it is missing. An instance holds one
 * caller callback and one MyLocationListener, so addLocationListener must come before
 * unRegisterListener, which removes that same listener object. getCity runs its HTTP lookup on a
 * new thread and reports through the same stored callback.
 */
package com.prileren.android.tsport3.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.prileren.android.bluetooth.LovewinConfiguration;
import com.prileren.android.bluetooth.common.utility.LwParserUtils;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to do GPS related utilities.
 */
public class LocationUtils {
    /**
     * Equatorial radius in kilometres; getDistance multiplies the central angle by it, so its
     * intermediate result is in km before the final metre conversion.
     */
    private static double EARTH_RADIUS = 6378.137;
    // Refresh time
    private static final long REFRESH_TIME = 1000;  // 1s
    // Refresh distance (meter)
    private static final float METER_POSITION = 0;

    /**
     * Caller callback shared by location updates and getCity; it keeps its previous value when
     * addLocationListener is given null.
     */
    private ILocationListener mLocationListener;
    /**
     * Single platform listener registered with the LocationManager; unRegisterListener needs this
     * same instance to stop updates.
     */
    private LocationListener listener = new MyLocationListener();

    /**
     * Degrees to radians, e.g. 180 becomes π.
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * Return the distance between two points in latitude and longitude
     *
     * @param lat1
     * @param lng1
     * @param lat2
     * @param lng2
     * @return distance in meters
     */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        // Haversine formula: a and b are the latitude and longitude differences in radians, and s
        // becomes the central angle between the two points.
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos
                (radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds the kilometre value to four decimals, i.e. 0.1 m, before scaling: 1.23456789 km
        // gives round(12345.6789) = 12346, then 1.2346 km, returned as 1234.6 m.
        s = Math.round(s * 10000) / 10000.0;
        return s * 1000;
    }

    /**
     * Gets the current location of satellite positioning
     *
     * @param context
     * @return Location
     */
    public static Location getGPSLocation(@NonNull Context context) {
        // Returns null when fine location permission is missing or GPS is disabled;
        // getLastKnownLocation itself may also return null when no fix is cached.
        LocationManager locationManager = getLocationManager(context);
        Location gpsLocation = null;
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION
        ) != PackageManager.PERMISSION_GRANTED) {
            return gpsLocation;
        }
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        return gpsLocation;
    }

    /**
     * Get the current location of the mobile network
     *
     * @param context
     * @return Location
     */
    public static Location getNetWorkLocation(Context context) {
        // Same pattern as getGPSLocation but for the network provider, which only needs coarse
        // permission.
        LocationManager locationManager = getLocationManager(context);
        Location netLocation = null;
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission
                .ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return netLocation;
        }
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            netLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return netLocation;
    }

    /**
     * Set the Criteria conditions, obtain the provider that best meets the conditions, and obtain the current user's location.
     *
     * @param context
     * @param criteria
     * @return Location
     */
    public static Location getBestLocation(Context context, Criteria criteria) {
        LocationManager locationManager = getLocationManager(context);
        String provider;
        // A null criteria is replaced by a default one, so callers may pass null to take whatever
        // enabled provider the system picks.
        if (criteria == null) {
            criteria = new Criteria();
        }
        // provider means retrieving the best provider from the criteria， true stands for enabled
        provider = locationManager.getBestProvider(criteria, true);
        // When no enabled provider matches, falls back to the network provider's last known fix,
        // which applies its own permission check.
        if (TextUtils.isEmpty(provider)) {
            return getNetWorkLocation(context);
        } else {
            // Either coarse or fine permission is enough here, because the chosen provider may be
            // GPS or network.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission
                    .ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(context, Manifest.permission
                            .ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            return locationManager.getLastKnownLocation(provider);
        }
    }

    /**
     * GPS interface information callback interface
     */
    public interface ILocationListener {
        /**
         * Called from getCity's worker thread, not the main thread.
         */
        void onSuccessGetCity(String cityName);

        /**
         * Called through MyLocationListener each time the registered provider reports a fix.
         */
        void onSuccessLocation(Location location);

        /**
         * Called from getCity when the request, the JSON parsing or the city search fails.
         */
        void onError();
    }

    /**
     * Add a satellite positioning listener
     *
     * @param context
     * @param locationListener iLocationListener
     */
    public void addLocationListener(Context context, ILocationListener locationListener) {
        // Uses the 1 s interval and 0 m minimum distance, so updates are not filtered by distance.
        addLocationListener(context, LocationManager.GPS_PROVIDER, REFRESH_TIME, METER_POSITION,
                locationListener);
    }

    /**
     * Add a listener for Mobile Positioning
     *
     * @param context
     * @param locationListener iLocationListener
     */
    public void addNetLocationListener(Context context, ILocationListener locationListener) {
        addLocationListener(context, LocationManager.NETWORK_PROVIDER, REFRESH_TIME,
                METER_POSITION, locationListener);
    }

    /**
     * Add a location listener. Callback location information after a specified time and distance.
     *
     * @param context
     * @param locationProvider GPS is a satellite location, and NETWORK is a network location
     * @param time             millisecond
     * @param meter            m
     * @param locationListener iLocationListener
     */
    public void addLocationListener(Context context, String locationProvider, long time, float
            meter, ILocationListener locationListener) {
        // A null listener leaves the previous callback in place, so updates keep going to the
        // earlier caller.
        if (locationListener != null) {
            mLocationListener = locationListener;
        }
        if (listener == null) {
            listener = new MyLocationListener();
        }

        LocationManager locationManager = getLocationManager(context);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission
                .ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission
                        .ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Without either permission this returns silently and no updates arrive; no error
            // callback is made.
            locationManager.requestLocationUpdates(locationProvider, time, meter, listener);
        }

    }

    /**
     * Unregister location listening
     */
    public void unRegisterListener(Context context) {
        // A null context or listener makes this a no-op.
        if (context == null || listener == null) {
            return;
        }
        LocationManager locationManager = getLocationManager(context);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission
                .ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission
                        .ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager.removeUpdates(listener);
        }
    }

    private static LocationManager getLocationManager(@NonNull Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Get the city according to latitude and longitude
     */
    public void getCity(Context context, final Location location) {
        // The blocking HTTP call and JSON parsing run on a new thread, so every callback here
        // arrives off the main thread.
        new Thread() {
            @Override
            public void run() {
                final OkHttpClient mOkHttpClient = new OkHttpClient();
                // Read from the app's manifest metadata; if the package lookup fails the request
                // is still sent with the initial value.
                String appKey = "";
                try {
                    if (context == null) {
                        return;
                    }
                    ApplicationInfo appInfo = context.getPackageManager()
                            .getApplicationInfo(context.getPackageName(), PackageManager
                                    .GET_META_DATA);
                    appKey = appInfo.metaData.getString("com.google.android.maps.v2.API_KEY");

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                try {
                    // Response language follows the device locale: zh when LwParserUtils reports
                    // Chinese, otherwise en.
                    String language = LwParserUtils.isZh(context) ? "zh" : "en";
                    // The base address passes through LovewinConfiguration.getServerUrl before the
                    // latitude, longitude, language and sensor parameters are appended.
                    String baseUrl = LovewinConfiguration.getServerUrl(context, "https://maps.google" + "" + "" +
                            ".com/maps/api/geocode/json?latlng=%20") + location.getLatitude() +
                            "," +
                            "" + location.getLongitude() + "%20&language="
                            + language + "&sensor=true";
                    String url = baseUrl + "&key=" + appKey;
                    Request request = new Request.Builder().url(url).build();
                    // The key is left out of the log
                    Log.i("getCity", "url:" + baseUrl);
                    Response response = mOkHttpClient.newCall(request).execute();
                    String jsons = response.body().string();
                    Log.i("getCity", "response:" + jsons);
                    // Parsing JSON data
                    JSONObject jsobj1 = new JSONObject(jsons);
                    JSONArray array1 = jsobj1.getJSONArray("results");
                    // Scans every result and component in order and stops at the first component
                    // whose types field, read as a string, exactly matches the locality/political
                    // pair; its long_name is reported as the city.
                    for (int i = 0; i < array1.length(); i++) {
                        JSONObject jsobj2 = array1.getJSONObject(i);
                        JSONArray array2 = jsobj2.getJSONArray("address_components");
                        for (int j = 0; j < array2.length(); j++) {
                            JSONObject jsobjFor = array2.getJSONObject(j);
                            String types = jsobjFor.getString("types");
                            if ("[\"locality\",\"political\"]".equals(types)) {
                                String cityName = jsobjFor.getString("long_name");
                                if (mLocationListener != null) {
                                    mLocationListener.onSuccessGetCity(cityName);
                                }
                                return;
                            }
                        }
                    }
                    // Reached only when no component matched, so an empty results array also ends
                    // in onError.
                    if (mLocationListener != null) {
                        mLocationListener.onError();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (mLocationListener != null) {
                        mLocationListener.onError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mLocationListener != null) {
                        mLocationListener.onError();
                    }
                }
            }
        }.start();

    }


    /**
     * Forwards fixes to the stored callback; status and provider enable/disable events are
     * ignored.
     */
    private class MyLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            if (mLocationListener != null) {
                mLocationListener.onSuccessLocation(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }
}
