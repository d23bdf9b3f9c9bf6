/*
 * Use case that asks SportRepository for all sports and passes the result to the callback that
 * UseCase.run stored. A loaded list is wrapped unchanged in a ResponseValue and sent to onSuccess.
 * onDataNotAvailable becomes onError, which carries no details. Both branches read the callback
 * through getUseCaseCallback() when the repository answers.
 */
package com.prileren.android.tsport3.domain.usecase;

import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.entities.Sport;
import com.prileren.android.tsport3.data.repository.SportRepository;
import com.prileren.android.tsport3.data.repository.datasource.SportDataSource;

import java.util.List;

/**
 * <p>
 * Loads every sport, newest first; none is an error.
 * </p>
 */
public class GetAllSport extends UseCase<GetAllSport.RequestValues, GetAllSport.ResponseValue> {

    /**
     * Set once through the constructor; every execute call goes to this same repository.
     */
    private final SportRepository mSportRepository;

    public GetAllSport(@NonNull SportRepository repository) {
        mSportRepository = repository;
    }

    @Override
    protected void execute(final GetAllSport.RequestValues requestValues) {
        // The empty request values are not read; getAllSport takes only the callback.
        mSportRepository.getAllSport(new SportDataSource.GetSportCallback() {
            @Override
            public void onSportLoaded(List<Sport> sportList) {
                getUseCaseCallback().onSuccess(new ResponseValue(sportList));
            }

            @Override
            public void onDataNotAvailable() {
                getUseCaseCallback().onError();
            }
        });
    }

    public static final class RequestValues implements UseCase.RequestValues {
    }

    public static final class ResponseValue implements UseCase.ResponseValue {

        private final List<Sport> sportList;

        public ResponseValue(@NonNull List<Sport> sportList) {
            this.sportList = sportList;
        }

        public List<Sport> getData() {
            return sportList;
        }
    }
}
