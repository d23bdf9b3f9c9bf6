package com.prileren.android.tsport3.data.repository.datasource;

import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.entities.Sleep;

import java.util.List;

/**
 * Sleep storage. Dates are local midnight in milliseconds. Lists come in date order, then start
 * time order, and may be empty.
 */
public interface SleepDataSource {

    interface GetSleepsCallback {

        void onSleepsLoaded(List<Sleep> sleepList);

        void onDataNotAvailable();
    }

    /**
     * The segments dated date or yesterday: the night between them.
     */
    void getSleepByDate(long date, long yesterday, @NonNull GetSleepsCallback callback);

    /**
     * The segments dated from "from" to "to", both included.
     */
    void getSleepDuringDate(long to, long from, @NonNull GetSleepsCallback callback);

    /**
     * A segment with the date and start time of a stored one replaces it.
     */
    void saveSleeps(@NonNull List<Sleep> sleepList);

    void deleteAll();
}
