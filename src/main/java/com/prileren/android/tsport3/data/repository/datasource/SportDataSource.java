package com.prileren.android.tsport3.data.repository.datasource;

import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.entities.Sport;
import com.prileren.android.tsport3.data.entities.SportDetail;
import com.prileren.android.tsport3.presentation.model.SyncSportInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Sport summaries. The save calls store the summary and hand its points, linked to it, to the
 * callback (they are stored through SportDetailDataSource).
 */
public interface SportDataSource {

    interface GetSportCallback {

        void onSportLoaded(List<Sport> sportList);

        void onDataNotAvailable();
    }

    interface GetSportByIdCallback {

        void onSportLoaded(Sport sport);

        void onDataNotAvailable();
    }

    interface SaveSportCallback {

        void onSaveSportDetailed(List<SportDetail> sportDetailList);
    }

    /**
     * Newest first; none gives onDataNotAvailable.
     */
    void getAllSport(@NonNull GetSportCallback callback);

    void getSportById(long id, @NonNull GetSportByIdCallback callback);

    /**
     * Compressed GPS record files; the sport type follows the first underscore of the name.
     */
    void saveSport(@NonNull ArrayList<String> filesList, @NonNull SaveSportCallback callback);

    void saveSportByS29(@NonNull List<SyncSportInfo> syncSportInfos, @NonNull SaveSportCallback callback);

    void saveSportByDetail(@NonNull List<SportDetail> sportDetails, @NonNull SaveSportCallback callback);

    /**
     * Garmin FIT activity files.
     */
    void saveSportByFitFiles(@NonNull ArrayList<String> fileList, @NonNull SaveSportCallback callback);

    void deleteSport(long sportId);

    void deleteAll();
}
