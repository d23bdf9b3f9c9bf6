/*
 * Fetches sleep records between two millisecond bounds from SleepRepository and reports them to
 * the callback that UseCase.run stored. execute passes the bounds from RequestValues together with
 * a GetSleepsCallback. A loaded list is wrapped unchanged in ResponseValue for onSuccess, and
 * onDataNotAvailable becomes onError.
 */
package com.prileren.android.tsport3.domain.usecase;

import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.entities.Sleep;
import com.prileren.android.tsport3.data.repository.SleepRepository;
import com.prileren.android.tsport3.data.repository.datasource.SleepDataSource;

import java.util.List;

/**
 * <p>
 * Loads the sleep dated from "from" to "to" (local midnights in milliseconds, both included).
 * </p>
 */
public class GetSleepDuringDate extends UseCase<GetSleepDuringDate.RequestValues, GetSleepDuringDate.ResponseValue> {

    private final SleepRepository mSleepRepository;

    public GetSleepDuringDate(@NonNull SleepRepository repository) {
        mSleepRepository = repository;
    }

    @Override
    protected void execute(final GetSleepDuringDate.RequestValues requestValues) {
        // Argument order is to, then from, the same order the RequestValues constructor takes.
        // Both are longs, so a swapped pair compiles without warning.
        mSleepRepository.getSleepDuringDate(requestValues.getTo(), requestValues.getFrom(), new SleepDataSource.GetSleepsCallback() {
            @Override
            public void onSleepsLoaded(List<Sleep> sleepList) {
                getUseCaseCallback().onSuccess(new ResponseValue(sleepList));
            }

            @Override
            public void onDataNotAvailable() {
                getUseCaseCallback().onError();
            }
        });
    }

    public static final class RequestValues implements UseCase.RequestValues {

        /**
         * Stored unchecked. The constructor takes to before from, so a window from start to end is
         * built as new RequestValues(end, start).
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

        private final List<Sleep> sleepList;

        public ResponseValue(@NonNull List<Sleep> sleepList) {
            this.sleepList = sleepList;
        }

        /**
         * Hands out the repository's list as is, with no copy made.
         */
        public List<Sleep> getData() {
            return sleepList;
        }
    }
}
