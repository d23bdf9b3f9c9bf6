package com.prileren.android.tsport3.utils;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the app's open activities.
 */
public final class ActivityUtils {

    private static ActivityUtils sManager;

    private final List<Activity> mActivities = new LinkedList<>();

    private ActivityUtils() {

    }

    public static synchronized ActivityUtils getManager() {
        if (sManager == null) {
            sManager = new ActivityUtils();
        }
        return sManager;
    }

    public synchronized void addActivity(Activity activity) {
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    /**
     * Forgets the activity and finishes it, unless it is already finishing or destroyed (the
     * screens call this from onBackPressed and again from onDestroy).
     */
    public synchronized void finishActivity(Activity activity) {
        mActivities.remove(activity);
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }
}
