package com.prileren.android.tsport3.data.repository.datasource;

import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.entities.Heartrate;
import com.prileren.android.tsport3.presentation.model.HeartrateInfo;

import java.util.List;

/**
 * Heart-rate storage. The queries build the HeartrateInfo of a type: 0 today and -1 one day (the
 * readings of that day), 1 seven days, 2 thirty days and 3 twelve months (max/min buckets).
 */
public interface HeartrateDataSource {

    interface GetHeartratesCallback {

        void onHeartratesLoaded(HeartrateInfo heartrateInfo);

        void onDataNotAvailable();
    }

    /**
     * The range of the type ending today.
     */
    void getHeartrates(int type, @NonNull GetHeartratesCallback callback);

    /**
     * Types 0 and -1 read the day starting at start (local midnight in milliseconds), and give
     * onDataNotAvailable when it has no reading. The other types read from start on.
     */
    void getHeartrates(int type, long start, @NonNull GetHeartratesCallback callback);

    /**
     * A reading with the date and start time of a stored one replaces it.
     */
    void saveHeartrates(@NonNull List<Heartrate> heartrateList);

    void deleteAll();
}
