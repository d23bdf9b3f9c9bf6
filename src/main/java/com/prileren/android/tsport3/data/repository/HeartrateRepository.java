/*
 * Passes every heart-rate read, write and delete straight to one local data source made in
 * getInstance, with no caching, filtering or threading of its own. Reads return nothing and answer
 * only through the callback.
 */
package com.prileren.android.tsport3.data.repository;

import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.entities.Heartrate;
import com.prileren.android.tsport3.data.repository.datasource.HeartrateDataSource;
import com.prileren.android.tsport3.data.repository.datasource.local.HeartrateLocalDataSource;

import java.util.List;

/**
 * Heart-rate readings of the watch. Backed by the local database; one instance for the process.
 */
public class HeartrateRepository implements HeartrateDataSource {

    private static HeartrateRepository INSTANCE = null;

    /**
     * Fixed at construction; every method goes through it.
     */
    private final HeartrateDataSource mHeartrateLocalDataSource;

    private HeartrateRepository(@NonNull HeartrateDataSource localDataSource) {
        mHeartrateLocalDataSource = localDataSource;
    }

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized HeartrateRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new HeartrateRepository(new HeartrateLocalDataSource());
        }
        return INSTANCE;
    }

    @Override
    public void getHeartrates(int type, @NonNull GetHeartratesCallback callback) {
        mHeartrateLocalDataSource.getHeartrates(type, callback);
    }

    /**
     * Same as above plus a start value, which is passed on unchanged.
     */
    @Override
    public void getHeartrates(int type, long start, @NonNull GetHeartratesCallback callback) {
        mHeartrateLocalDataSource.getHeartrates(type, start, callback);
    }

    @Override
    public void saveHeartrates(@NonNull List<Heartrate> heartrateList) {
        mHeartrateLocalDataSource.saveHeartrates(heartrateList);
    }

    /**
     * Hands the delete of all readings to the local source.
     */
    @Override
    public void deleteAll() {
        mHeartrateLocalDataSource.deleteAll();
    }
}
