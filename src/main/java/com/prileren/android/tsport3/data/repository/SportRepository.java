/*
 * Passes sport-summary reads, saves and deletes unchanged to one local data source made in
 * getInstance. Four save methods take different inputs (file paths, S29 sync records, sport points
 * and FIT file paths), and all of them report through SaveSportCallback. No method returns a
 * value, so reads answer through callbacks.
 */
package com.prileren.android.tsport3.data.repository;

import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.entities.SportDetail;
import com.prileren.android.tsport3.data.repository.datasource.SportDataSource;
import com.prileren.android.tsport3.data.repository.datasource.local.SportLocalDataSource;
import com.prileren.android.tsport3.presentation.model.SyncSportInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Sport summaries. Backed by the local database; one instance for the process.
 */
public class SportRepository implements SportDataSource {

    private static SportRepository INSTANCE = null;

    private final SportDataSource mSportLocalDataSource;

    private SportRepository(@NonNull SportDataSource localDataSource) {
        mSportLocalDataSource = localDataSource;
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized SportRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SportRepository(new SportLocalDataSource());
        }
        return INSTANCE;
    }

    @Override
    public void getAllSport(@NonNull GetSportCallback callback) {
        mSportLocalDataSource.getAllSport(callback);
    }

    @Override
    public void getSportById(long id, @NonNull GetSportByIdCallback callback) {
        mSportLocalDataSource.getSportById(id, callback);
    }

    /**
     * saveSport and saveSportByFitFiles both take lists of paths and differ only in which local
     * method handles them.
     */
    @Override
    public void saveSport(@NonNull ArrayList<String> filesList, @NonNull SaveSportCallback callback) {
        mSportLocalDataSource.saveSport(filesList, callback);
    }

    @Override
    public void saveSportByS29(@NonNull List<SyncSportInfo> syncSportInfos, @NonNull SaveSportCallback callback) {
        mSportLocalDataSource.saveSportByS29(syncSportInfos, callback);
    }

    /**
     * The list of points goes on as given; what summary is saved from it is up to the local
     * source.
     */
    @Override
    public void saveSportByDetail(@NonNull List<SportDetail> sportDetails, @NonNull SaveSportCallback callback) {
        mSportLocalDataSource.saveSportByDetail(sportDetails, callback);
    }

    @Override
    public void saveSportByFitFiles(@NonNull ArrayList<String> fileList, @NonNull SaveSportCallback callback) {
        mSportLocalDataSource.saveSportByFitFiles(fileList, callback);
    }

    /**
     * Removes one summary by id through the local source.
     */
    @Override
    public void deleteSport(long sportId) {
        mSportLocalDataSource.deleteSport(sportId);
    }

    @Override
    public void deleteAll() {
        mSportLocalDataSource.deleteAll();
    }
}
