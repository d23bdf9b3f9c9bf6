/*
 * Hands sport records synced from the s29 device to SportRepository.saveSportByS29 and reports the
 * SportDetail list the repository produces. RequestValues carries the input SyncSportInfo list,
 * and ResponseValue carries the resulting details. The save callback has only a success method, so
 * this use case reports no error; if the repository never calls back, the use-case callback is
 * never invoked.
 */
package com.prileren.android.tsport3.domain.usecase;

import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.entities.SportDetail;
import com.prileren.android.tsport3.data.repository.SportRepository;
import com.prileren.android.tsport3.data.repository.datasource.SportDataSource;
import com.prileren.android.tsport3.presentation.model.SyncSportInfo;

import java.util.List;

/**
 * <p>
 * parse sport data from s29.
 */
public class ParseS29Sport extends UseCase<ParseS29Sport.RequestValues, ParseS29Sport.ResponseValue> {

    private final SportRepository mRepository;

    public ParseS29Sport(@NonNull SportRepository repository) {
        this.mRepository = repository;
    }

    @Override
    protected void execute(final ParseS29Sport.RequestValues requestValues) {
        mRepository.saveSportByS29(requestValues.getSyncSportInfos(), new SportDataSource.SaveSportCallback() {

            @Override
            public void onSaveSportDetailed(final List<SportDetail> sportDetailList) {
                // The repository's list is wrapped as is, so the caller receives the repository's
                // list instance, not a copy.
                getUseCaseCallback().onSuccess(new ResponseValue(sportDetailList));
            }
        });
    }

    public static final class ResponseValue implements UseCase.ResponseValue {

        /**
         * getSportDetailList returns this same reference, so changes made by a caller are seen by
         * anyone else holding the response.
         */
        private List<SportDetail> mSportDetailList;

        public ResponseValue(@NonNull List<SportDetail> sportDetailList) {
            mSportDetailList = sportDetailList;
        }

        public List<SportDetail> getSportDetailList() {
            return mSportDetailList;
        }
    }

    public static final class RequestValues implements UseCase.RequestValues {

        private List<SyncSportInfo> syncSportInfos;

        /**
         * The list is stored as given, and getSyncSportInfos returns that same list.
         */
        public RequestValues(@NonNull List<SyncSportInfo> syncSportInfos) {
            this.syncSportInfos = syncSportInfos;
        }
        public List<SyncSportInfo> getSyncSportInfos() {
            return syncSportInfos;
        }
    }
}
