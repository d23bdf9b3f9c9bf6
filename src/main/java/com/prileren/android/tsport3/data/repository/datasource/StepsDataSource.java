package com.prileren.android.tsport3.data.repository.datasource;

import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.entities.Steps;

import java.util.List;

/**
 * Steps storage. Dates are local midnight in milliseconds.
 */
public interface StepsDataSource {

    interface GetStepsCallback {

        void onStepsLoaded(List<Steps> stepsList);

        void onDataNotAvailable();
    }

    /**
     * The records of one day, day total first, then by start time. No record gives
     * onDataNotAvailable.
     */
    void getStepsByDate(long date, @NonNull GetStepsCallback callback);

    /**
     * One record per day dated from "from" to "to" (both included), by date: the day total, or the
     * day's last hourly record when it has no total. No record gives onDataNotAvailable.
     */
    void getStepsDuringDate(long to, long from, @NonNull GetStepsCallback callback);

    /**
     * A record with the date and start time of a stored one replaces it.
     */
    void saveSteps(@NonNull List<Steps> stepsList);

    void deleteAll();
}
