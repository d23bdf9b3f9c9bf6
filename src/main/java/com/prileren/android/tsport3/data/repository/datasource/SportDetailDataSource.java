package com.prileren.android.tsport3.data.repository.datasource;

import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.entities.SportDetail;

import java.util.List;

/**
 * Storage of the points of each sport, linked by sport_id.
 */
public interface SportDetailDataSource {

    interface GetSportDetailsCallback {

        void onSportDetailsLoaded(List<SportDetail> sportDetailList);

        void onDataNotAvailable();
    }

    /**
     * The points of one sport in time order. None gives onDataNotAvailable.
     */
    void getSportDetails(long sportId, @NonNull GetSportDetailsCallback callback);

    /**
     * Saves the points of one or more sports; the points stored for those sports are replaced.
     */
    void saveSportDetails(@NonNull List<SportDetail> sportDetailList);

    /**
     * Deletes the points of one sport.
     */
    void deleteSportDetails(long sportId);

    void deleteAll();
}
