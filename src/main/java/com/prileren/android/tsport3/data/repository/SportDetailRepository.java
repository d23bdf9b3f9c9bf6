/*
 * Passes every query, save and delete of sport points unchanged to one local data source made in
 * getInstance. No method returns a value, so reads answer only through GetSportDetailsCallback.
 */
package com.prileren.android.tsport3.data.repository;

import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.entities.SportDetail;
import com.prileren.android.tsport3.data.repository.datasource.SportDetailDataSource;
import com.prileren.android.tsport3.data.repository.datasource.local.SportDetailLocalDataSource;

import java.util.List;

/**
 * The points of the sports. Backed by the local database; one instance for the process.
 */
public class SportDetailRepository implements SportDetailDataSource {

    /**
     * Created lazily by getInstance under its lock and kept for the life of the process.
     */
    private static SportDetailRepository INSTANCE = null;

    private final SportDetailDataSource mSportDetailLocalDataSource;

    private SportDetailRepository(@NonNull SportDetailDataSource localDataSource) {
        mSportDetailLocalDataSource = localDataSource;
    }

    public static synchronized SportDetailRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SportDetailRepository(new SportDetailLocalDataSource());
        }
        return INSTANCE;
    }

    /**
     * The id is passed on as given; the local source matches points to it.
     */
    @Override
    public void getSportDetails(long sportId, @NonNull GetSportDetailsCallback callback) {
        mSportDetailLocalDataSource.getSportDetails(sportId, callback);
    }

    @Override
    public void saveSportDetails(@NonNull List<SportDetail> sportDetailList) {
        mSportDetailLocalDataSource.saveSportDetails(sportDetailList);
    }

    /**
     * Deletes by one sport's id, whereas deleteAll below passes on a delete with no id.
     */
    @Override
    public void deleteSportDetails(long sportId) {
        mSportDetailLocalDataSource.deleteSportDetails(sportId);
    }

    @Override
    public void deleteAll() {
        mSportDetailLocalDataSource.deleteAll();
    }
}
