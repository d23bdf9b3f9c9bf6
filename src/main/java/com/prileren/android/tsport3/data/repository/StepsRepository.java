/*
 * Passes every steps query, save and delete unchanged to one local data source made in
 * getInstance, keeping no cache. Query results come back only through GetStepsCallback.
 */
package com.prileren.android.tsport3.data.repository;

import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.entities.Steps;
import com.prileren.android.tsport3.data.repository.datasource.StepsDataSource;
import com.prileren.android.tsport3.data.repository.datasource.local.StepsLocalDataSource;

import java.util.List;

/**
 * Steps records of the watch. Backed by the local database; one instance for the process.
 */
public class StepsRepository implements StepsDataSource {

    private static StepsRepository INSTANCE = null;

    private final StepsDataSource mStepsLocalDataSource;

    private StepsRepository(@NonNull StepsDataSource localDataSource) {
        mStepsLocalDataSource = localDataSource;
    }

    /**
     * Synchronized so that two threads cannot both build the instance on first use.
     */
    public static synchronized StepsRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new StepsRepository(new StepsLocalDataSource());
        }
        return INSTANCE;
    }

    /**
     * date goes through as given; nothing here rounds it to midnight.
     */
    @Override
    public void getStepsByDate(long date, @NonNull GetStepsCallback callback) {
        mStepsLocalDataSource.getStepsByDate(date, callback);
    }

    /**
     * The parameters run to, then from; swapped values still compile.
     */
    @Override
    public void getStepsDuringDate(long to, long from, @NonNull GetStepsCallback callback) {
        mStepsLocalDataSource.getStepsDuringDate(to, from, callback);
    }

    /**
     * The list is handed on as given; no copy is made here.
     */
    @Override
    public void saveSteps(@NonNull List<Steps> stepsList) {
        mStepsLocalDataSource.saveSteps(stepsList);
    }

    @Override
    public void deleteAll() {
        mStepsLocalDataSource.deleteAll();
    }
}
