package com.prileren.android.tsport3.utils;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.prileren.android.tsport3.presentation.LovewinApplication;

import java.io.File;
import java.util.List;

import timber.log.Timber;

public final class CommonUtils {

    private static final String AVATAR_FILE = "avatar.png";

    private CommonUtils() {

    }

    /**
     * The contact name of a phone number; the number itself when no contact has it or contacts
     * cannot be read, "" for no number.
     */
    public static String getContactName(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Timber.e("Read the contact of " + number + " failed: " + e.getMessage());
        }
        return number;
    }

    /**
     * Deletes the files downloaded from the watch, so the next sync fetches them again. The
     * avatar kept in the same folder stays.
     */
    public static void clearFitFile() {
        File[] files = new File(LovewinApplication.EXTERNAL_STORAGE_PATH).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && !AVATAR_FILE.equals(file.getName())) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Whether a service of this app with that class name is running.
     */
    public static boolean isServiceWork(Context context, String serviceClassName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service.getClassName().equals(serviceClassName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Disables and enables the notification listener component, so the system binds it again.
     */
    public static void restatNotifyService(Context context, Class<?> serviceClass) {
        PackageManager pm = context.getPackageManager();
        ComponentName component = new ComponentName(context, serviceClass);
        pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Restarts the notification listener when it is not running.
     */
    public static void checkNotifyService(Context context, Class<?> serviceClass) {
        if (!isServiceWork(context, serviceClass.getName())) {
            restatNotifyService(context, serviceClass);
        }
    }

    /**
     * The string resource of that name, or null when there is none.
     */
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    public static boolean isBLEEnabled(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
