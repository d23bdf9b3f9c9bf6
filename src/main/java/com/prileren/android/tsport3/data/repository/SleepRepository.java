/*
 * Passes every sleep query, save and delete unchanged to one local data source made in
 * getInstance. It keeps no state beyond that reference, and query results come back only through
 * GetSleepsCallback.
 */
package com.prileren.android.tsport3.data.repository;

import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.entities.Sleep;
import com.prileren.android.tsport3.data.repository.datasource.SleepDataSource;
import com.prileren.android.tsport3.data.repository.datasource.local.SleepLocalDataSource;

import java.util.List;

/**
 * Sleep segments of the watch. Backed by the local database; one instance for the process.
 */
public class SleepRepository implements SleepDataSource {

    private static SleepRepository INSTANCE = null;

    private final SleepDataSource mSleepLocalDataSource;

    private SleepRepository(@NonNull SleepDataSource localDataSource) {
        mSleepLocalDataSource = localDataSource;
    }

    /**
     * Synchronized so that two threads cannot both create the instance on first use.
     */
    public static synchronized SleepRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SleepRepository(new SleepLocalDataSource());
        }
        return INSTANCE;
    }

    /**
     * Both time values go through as given; the local source decides how they bound the query.
     */
    @Override
    public void getSleepByDate(long date, long yesterday, @NonNull GetSleepsCallback callback) {
        mSleepLocalDataSource.getSleepByDate(date, yesterday, callback);
    }

    /**
     * Note the parameter order, to before from; swapping them still compiles.
     */
    @Override
    public void getSleepDuringDate(long to, long from, @NonNull GetSleepsCallback callback) {
        mSleepLocalDataSource.getSleepDuringDate(to, from, callback);
    }

    @Override
    public void saveSleeps(@NonNull List<Sleep> sleepList) {
        mSleepLocalDataSource.saveSleeps(sleepList);
    }

    @Override
    public void deleteAll() {
        mSleepLocalDataSource.deleteAll();
    }
}
