/*
 * Saves a list of already-built SportDetail entries through SportRepository.saveSportByDetail and
 * returns the list the repository reports back. It has the same shape as ParseS29Sport, except
 * that its input is SportDetail rather than SyncSportInfo. The only outcome delivered is onSuccess
 * from the save callback; no error path exists here.
 */
package com.prileren.android.tsport3.domain.usecase;

import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.entities.SportDetail;
import com.prileren.android.tsport3.data.repository.SportRepository;
import com.prileren.android.tsport3.data.repository.datasource.SportDataSource;

import java.util.List;

/**
 * <p>
 * save sport detail.
 */
public class SaveSportS29 extends UseCase<SaveSportS29.RequestValues, SaveSportS29.ResponseValue> {

    private final SportRepository mRepository;

    public SaveSportS29(@NonNull SportRepository repository) {
        this.mRepository = repository;
    }

    @Override
    protected void execute(final SaveSportS29.RequestValues requestValues) {
        mRepository.saveSportByDetail(requestValues.getSportDetailList(), new SportDataSource.SaveSportCallback() {

            @Override
            public void onSaveSportDetailed(final List<SportDetail> sportDetailList) {
                // The response wraps the list the repository passes to the callback, which need
                // not be the same list the request carried.
                getUseCaseCallback().onSuccess(new ResponseValue(sportDetailList));
            }
        });
    }

    public static final class ResponseValue implements UseCase.ResponseValue {

        /**
         * Returned by reference through getSportDetailList without copying.
         */
        private List<SportDetail> mSportDetailList;

        public ResponseValue(@NonNull List<SportDetail> sportDetailList) {
            mSportDetailList = sportDetailList;
        }

        public List<SportDetail> getSportDetailList() {
            return mSportDetailList;
        }
    }

    /**
     * Holds the SportDetail entries, and getSportDetailList returns them as given.
     */
    public static final class RequestValues implements UseCase.RequestValues {

        private List<SportDetail> mSportDetailList;

        public RequestValues(@NonNull List<SportDetail> sportDetailList) {
            this.mSportDetailList = sportDetailList;
        }

        public List<SportDetail> getSportDetailList() {
            return mSportDetailList;
        }
    }
}
