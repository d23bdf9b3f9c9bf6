/*
 * Keeps the app's settings for a paired watch in one private SharedPreferences file: pairing state
 * and device details, alert and service toggles, sleep goal, selected page, last login, city, map
 * choice and a server override. Every accessor opens that file by SHARED_PREFS_NAME on the Context
 * it is given. A getter reads one key with a fixed default, and a setter writes one key with
 * commit(). No state lives in the object itself. Static and instance accessors share the same
 * file, and getServerUrl rewrites request URLs using the value that setServer stores.
 */
package com.prileren.android.bluetooth;

import android.content.Context;
import android.content.SharedPreferences;

import timber.log.Timber;

/**
 * Has no fields, so the instance methods behave the same on any instance and callers may create
 * one freely; the static methods need no instance at all.
 */
public class LovewinConfiguration {

    public static final String DB_NAME = "lovewin-smartwatch.db";
    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
    /**
     * Name of the preferences file every accessor opens; changing it makes all previously saved
     * values unreachable, since each read would then fall back to its default.
     */
    private static final String SHARED_PREFS_NAME = "lovewin.preferences";
    /**
     * Key strings are what is kept on disk, so renaming one orphans the value saved under the old
     * text. Each key must also keep one value type, because reading a key with a getter of another
     * type throws ClassCastException.
     */
    private static final String PREFERENCE_KEY_PAIRED_ADDRESS = "lovewin.paired_address";
    private static final String PREFERENCE_KEY_PAIRED_DEVICE = "lovewin.paired_device";
    private static final String PREFERENCE_KEY_IS_PAIRED = "lovewin.smartwatch.is_paired";
    private static final String PREFERENCE_KEY_SLEEP_GOAL = "lovewin.sleep_goal";
    private static final String PREFERENCE_KEY_IS_FIRST = "lovewin.is_first";
    private static final String PREFERENCE_KEY_MAP = "lovewin.map_settigs";
    private static final String PREFERENCE_KEY_DISCONNECT_ALERT = "lovewin.disconnect_alert";
    private static final String PREFERENCE_KEY_RINGTONE_ALERT = "lovewin.ringtone_alert";
    private static final String PREFERENCE_KEY_VIBRATE_ALERT = "lovewin.vibrate_alert";
    private static final String PREFERENCE_KEY_CALL_SERVICE = "lovewin.call_service";
    private static final String PREFERENCE_KEY_SMS_SERVICE = "lovewin.sms_service";
    private static final String PREFERENCE_KEY_DEVICE_SETTING_MENU = "lovewin.device_setting_menu";
    /**
     * These two keys lack the prefix the others share but live in the same file, so their text
     * must not collide with any other key.
     */
    private static final String PREFERENCE_KEY_PAGE_SELECTED = "HOME_SELECTED";
    private static final String PREFERENCE_KEY_LAST_LOGIN = "LAST_LOGIN";
    private static final String PREFERENCE_KEY_DEVICE_TYPE = "lovewin.device_type";
    private static final String PREFERENCE_KEY_CITY  = "lovewin.city";
    private static final String PREFERENCE_KEY_SERVER = "lovewin.server";

    /** The URL with its scheme and host replaced by the stored server (e.g. "http://localhost:8080"), if one is set. */
    public static String getServerUrl(Context appContext, String url) {
        // A missing key yields the empty string, which is the signal that no override is set.
        String server = appContext.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE).getString(PREFERENCE_KEY_SERVER, "");
        // The anchored pattern matches a letter-only scheme, then "://", then everything up to the
        // first '/' or '?'. For a URL whose path begins "/v1/items?id=3", only the part before
        // "/v1" is swapped, so the path and query survive. A URL without such a prefix comes back
        // unchanged, and replaceFirst reads '$' and backslash in the stored server as group
        // references and escapes.
        return server.isEmpty() ? url : url.replaceFirst("^[a-zA-Z]+://[^/?]+", server);
    }

    /**
     * Stores the override read by getServerUrl; an empty string turns the override off, and a null
     * value removes the key, which also reads back as empty.
     */
    public static void setServer(Context appContext, String server) {
        // commit() writes synchronously before returning; its success flag is dropped here and in
        // every other setter.
        appContext.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit().putString(PREFERENCE_KEY_SERVER, server).commit();
    }
    public static boolean getIsFirst(Context appContext) {
        SharedPreferences mSharedPreferences = appContext.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install reports a first run until setIsFirst stores false.
        return mSharedPreferences.getBoolean(PREFERENCE_KEY_IS_FIRST, true);
    }
    public String getCity(Context appContext) {
        SharedPreferences mSharedPreferences = appContext.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        // Returns the fixed default city name when no city has been saved.
        return mSharedPreferences.getString(PREFERENCE_KEY_CITY,"Garwolin");
    }
    public void setCity(Context appContext, String city) {
        SharedPreferences mSharedPreferences = appContext.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        // A null city removes the key, so the next getCity returns the default again.
        mSharedPreferences.edit().putString(PREFERENCE_KEY_CITY, city).commit();
    }
    public void setIsFirst(Context appContext, boolean result) {
        SharedPreferences mSharedPreferences = appContext.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        mSharedPreferences.edit().putBoolean(PREFERENCE_KEY_IS_FIRST, result).commit();
    }

    public boolean getIsPaired(Context appContext) {
        SharedPreferences mSharedPreferences = appContext.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        // This flag is stored apart from the device name and address; setting it false leaves
        // those keys as they were, so clearing a pairing needs each key reset separately.
        return mSharedPreferences.getBoolean(PREFERENCE_KEY_IS_PAIRED, false);
    }

    public void setIsPaired(Context appContext, boolean paired) {
        SharedPreferences mSharedPreferences = appContext.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        mSharedPreferences.edit().putBoolean(PREFERENCE_KEY_IS_PAIRED, paired).commit();
    }

    public String getPairedDevice(Context appContext) {
        SharedPreferences mSharedPreferences = appContext.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        // Returns an empty string, not null, when no device has been stored.
        return mSharedPreferences.getString(PREFERENCE_KEY_PAIRED_DEVICE, "");
    }

    public void setPairedDevice(Context appContext, String name) {
        // The name is logged at info level before the write, even when it is null or empty.
        Timber.i("setPairedDevice:  " + name);
        SharedPreferences mSharedPreferences = appContext.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        mSharedPreferences.edit().putString(PREFERENCE_KEY_PAIRED_DEVICE, name).commit();
    }

    public String getDeviceType(Context appContext) {
        SharedPreferences mSharedPreferences = appContext.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        // Falls back to the fixed type string, so callers see a non-empty type unless an empty one
        // was saved.
        return mSharedPreferences.getString(PREFERENCE_KEY_DEVICE_TYPE, "lovewin-s27");
    }

    public void setDeviceType(Context appContext, String type) {
        SharedPreferences mSharedPreferences = appContext.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        mSharedPreferences.edit().putString(PREFERENCE_KEY_DEVICE_TYPE, type).commit();
    }

    public void setPairedAddress(Context appContext, String address) {
        SharedPreferences mSharedPreferences = appContext.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        mSharedPreferences.edit().putString(PREFERENCE_KEY_PAIRED_ADDRESS, address).commit();
    }

    public String getPairedAddress(Context appContext) {
        SharedPreferences mSharedPreferences = appContext.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        // Returns an empty string when nothing is stored, so callers should test isEmpty() rather
        // than null.
        return mSharedPreferences.getString(PREFERENCE_KEY_PAIRED_ADDRESS, "");
    }

    public boolean isGoogleMap(Context appContext) {
        SharedPreferences mSharedPreferences = appContext.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        // Defaults to true until setGoogleMap stores false.
        return mSharedPreferences.getBoolean(PREFERENCE_KEY_MAP, true);
    }

    public void setGoogleMap(Context appContext, boolean on) {
        SharedPreferences mSharedPreferences = appContext.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        mSharedPreferences.edit().putBoolean(PREFERENCE_KEY_MAP, on).commit();
    }

    public boolean getDisconnectAlert(Context appContext) {
        SharedPreferences mSharedPreferences = appContext.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        // The disconnect, ringtone and vibrate alert toggles all default to off.
        return mSharedPreferences.getBoolean(PREFERENCE_KEY_DISCONNECT_ALERT, false);
    }

    public void setDisconnectAlert(Context appContext, boolean on) {
        SharedPreferences mSharedPreferences = appContext.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        mSharedPreferences.edit().putBoolean(PREFERENCE_KEY_DISCONNECT_ALERT, on).commit();
    }

    public boolean getRingtoneAlert(Context appContext) {
        SharedPreferences mSharedPreferences = appContext.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean(PREFERENCE_KEY_RINGTONE_ALERT, false);
    }

    public void setRingtoneAlert(Context appContext, boolean on) {
        SharedPreferences mSharedPreferences = appContext.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        mSharedPreferences.edit().putBoolean(PREFERENCE_KEY_RINGTONE_ALERT, on).commit();
    }

    public boolean getVibrateAlert(Context appContext) {
        SharedPreferences mSharedPreferences = appContext.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean(PREFERENCE_KEY_VIBRATE_ALERT, false);
    }

    public void setVibrateAlert(Context appContext, boolean on) {
        SharedPreferences mSharedPreferences = appContext.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        mSharedPreferences.edit().putBoolean(PREFERENCE_KEY_VIBRATE_ALERT, on).commit();
    }

    public boolean getCallServiceStatus(Context appContext) {
        SharedPreferences mSharedPreferences = appContext.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        // The call and SMS service toggles default to on, unlike the alert toggles.
        return mSharedPreferences.getBoolean(PREFERENCE_KEY_CALL_SERVICE, true);
    }

    public void setCallServiceStatus(Context appContext, boolean on) {
        SharedPreferences mSharedPreferences = appContext.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        mSharedPreferences.edit().putBoolean(PREFERENCE_KEY_CALL_SERVICE, on).commit();
    }

    public boolean getSmsServiceStatus(Context appContext) {
        SharedPreferences mSharedPreferences = appContext.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean(PREFERENCE_KEY_SMS_SERVICE, true);
    }

    public void setSmsServiceStatus(Context appContext, boolean on) {
        SharedPreferences mSharedPreferences = appContext.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        mSharedPreferences.edit().putBoolean(PREFERENCE_KEY_SMS_SERVICE, on).commit();
    }

    public static int getSleepGoal(Context appContext) {
        SharedPreferences mSharedPreferences = appContext.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        // Stored as an int under the default 4, and returned exactly as saved, with no range
        // check.
        int index = mSharedPreferences.getInt(PREFERENCE_KEY_SLEEP_GOAL, 4);
        return index;
    }

    public static void setSleepGoal(Context appContext, int index) {
        SharedPreferences mSharedPreferences = appContext.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        // The index is saved unvalidated, so a negative or out-of-range value is read back as is
        // by getSleepGoal.
        mSharedPreferences.edit().putInt(PREFERENCE_KEY_SLEEP_GOAL, index).commit();
    }

    public String getDeviceSettingMenu(Context appContext) {
        SharedPreferences mSharedPreferences = appContext.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        // Unlike the other string getters, this one defaults to null, so callers must handle a
        // missing menu setting.
        return mSharedPreferences.getString(PREFERENCE_KEY_DEVICE_SETTING_MENU, null);
    }

    public void setDeviceSettingMenu(Context appContext, String deviceMenuSetting) {
        SharedPreferences mSharedPreferences = appContext.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        mSharedPreferences.edit().putString(PREFERENCE_KEY_DEVICE_SETTING_MENU, deviceMenuSetting).commit();
    }

    public int getPageSelected(Context appContext) {
        SharedPreferences mSharedPreferences = appContext.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        // Defaults to position 0 when nothing has been selected.
        return mSharedPreferences.getInt(PREFERENCE_KEY_PAGE_SELECTED, 0);
    }

    public void setPageSelected(Context appContext, int selectedPosition) {
        SharedPreferences mSharedPreferences = appContext.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        // The position is stored as given, with no bound against the number of pages.
        mSharedPreferences.edit().putInt(PREFERENCE_KEY_PAGE_SELECTED, selectedPosition).commit();
    }

    public long getLastLogin(Context appContext) {
        SharedPreferences mSharedPreferences = appContext.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        // 0L means no login has been recorded; the stored long is returned without conversion.
        return mSharedPreferences.getLong(PREFERENCE_KEY_LAST_LOGIN, 0L);
    }

    public void setLastLogin(Context appContext, long lastLogin) {
        SharedPreferences mSharedPreferences = appContext.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        // Overwrites any earlier value, so only the most recent login is kept.
        mSharedPreferences.edit().putLong(PREFERENCE_KEY_LAST_LOGIN, lastLogin).commit();
    }
}
