/*
 * Loads the steps records of a single day from StepsRepository and reports them through the
 * callback that UseCase.run stored. The day value from RequestValues is the only input. A loaded
 * list goes unchanged into a ResponseValue for onSuccess, and onDataNotAvailable turns into
 * onError.
 */
package com.prileren.android.tsport3.domain.usecase;

import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.entities.Steps;
import com.prileren.android.tsport3.data.repository.StepsRepository;
import com.prileren.android.tsport3.data.repository.datasource.StepsDataSource;

import java.util.List;

/**
 * <p>
 * Loads the steps records of one day (local midnight in milliseconds); none is an error.
 * </p>
 */
public class GetStepsByDate extends UseCase<GetStepsByDate.RequestValues, GetStepsByDate.ResponseValue> {

    private final StepsRepository mStepsRepository;

    public GetStepsByDate(@NonNull StepsRepository repository) {
        mStepsRepository = repository;
    }

    @Override
    protected void execute(final GetStepsByDate.RequestValues requestValues) {
        // The list is passed on whatever its size; only the repository's onDataNotAvailable leads
        // to onError.
        mStepsRepository.getStepsByDate(requestValues.getDate(), new StepsDataSource.GetStepsCallback() {
            @Override
            public void onStepsLoaded(List<Steps> stepsList) {
                getUseCaseCallback().onSuccess(new ResponseValue(stepsList));
            }

            @Override
            public void onDataNotAvailable() {
                getUseCaseCallback().onError();
            }
        });
    }

    public static final class RequestValues implements UseCase.RequestValues {

        /**
         * Passed on without rounding, so any reduction to a day boundary happens before
         * construction or inside the repository.
         */
        private final long date;

        public RequestValues(long date) {
            this.date = date;
        }

        public long getDate() {
            return date;
        }
    }

    public static final class ResponseValue implements UseCase.ResponseValue {

        private final List<Steps> stepsList;

        public ResponseValue(@NonNull List<Steps> stepsList) {
            this.stepsList = stepsList;
        }

        /**
         * Returns the same list the repository delivered.
         */
        public List<Steps> getData() {
            return stepsList;
        }
    }
}
