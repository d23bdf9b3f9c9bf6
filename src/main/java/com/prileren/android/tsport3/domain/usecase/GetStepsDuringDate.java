/*
 * Loads steps records between two millisecond bounds from StepsRepository and relays the result to
 * the callback that UseCase.run stored. RequestValues keeps both bounds, and execute forwards them
 * with a GetStepsCallback. A loaded list is wrapped unchanged in ResponseValue for onSuccess,
 * while onDataNotAvailable maps to onError without details.
 */
package com.prileren.android.tsport3.domain.usecase;

import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.entities.Steps;
import com.prileren.android.tsport3.data.repository.StepsRepository;
import com.prileren.android.tsport3.data.repository.datasource.StepsDataSource;

import java.util.List;

/**
 * <p>
 * Loads one steps record per day dated from "from" to "to" (local midnights in milliseconds, both
 * included); none is an error.
 * </p>
 */
public class GetStepsDuringDate extends UseCase<GetStepsDuringDate.RequestValues, GetStepsDuringDate.ResponseValue> {

    private final StepsRepository mStepsRepository;

    public GetStepsDuringDate(@NonNull StepsRepository repository) {
        mStepsRepository = repository;
    }

    @Override
    protected void execute(final GetStepsDuringDate.RequestValues requestValues) {
        // Bounds are passed as to first, then from. This matches the constructor order, so new
        // RequestValues(end, start) describes the window from start to end.
        mStepsRepository.getStepsDuringDate(requestValues.getTo(), requestValues.getFrom(), new StepsDataSource.GetStepsCallback() {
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
         * Both bounds are kept as given; nothing here checks that from is not after to.
         */
        private final long to;
        private final long from;

        public RequestValues(long to, long from) {
            this.to = to;
            this.from = from;
        }

        public long getTo() {
            return to;
        }

        public long getFrom() {
            return from;
        }
    }

    public static final class ResponseValue implements UseCase.ResponseValue {

        private final List<Steps> stepsList;

        public ResponseValue(@NonNull List<Steps> stepsList) {
            this.stepsList = stepsList;
        }

        /**
         * The repository's list itself is returned, so callers share one instance.
         */
        public List<Steps> getData() {
            return stepsList;
        }
    }
}
