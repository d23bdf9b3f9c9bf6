/*
 * Fetches sleep records for a window of two millisecond bounds from SleepRepository and relays the
 * outcome to the callback stored by UseCase.run. RequestValues holds the two bounds, and execute
 * hands them on with an anonymous GetSleepsCallback. The loaded list is wrapped unchanged in
 * ResponseValue, and onDataNotAvailable becomes onError.
 */
package com.prileren.android.tsport3.domain.usecase;

import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.entities.Sleep;
import com.prileren.android.tsport3.data.repository.SleepRepository;
import com.prileren.android.tsport3.data.repository.datasource.SleepDataSource;

import java.util.List;

/**
 * <p>
 * Loads the sleep of the night between yesterday and date (local midnights in milliseconds).
 * </p>
 */
public class GetSleepByDate extends UseCase<GetSleepByDate.RequestValues, GetSleepByDate.ResponseValue> {

    private final SleepRepository mSleepRepository;

    public GetSleepByDate(@NonNull SleepRepository repository) {
        mSleepRepository = repository;
    }

    @Override
    protected void execute(final GetSleepByDate.RequestValues requestValues) {
        // The bounds go to the repository as date first, then yesterday. Both are plain longs, so
        // swapping them at a call site compiles but changes which value the repository treats as
        // each bound.
        mSleepRepository.getSleepByDate(requestValues.getDate(), requestValues.getYesterday(), new SleepDataSource.GetSleepsCallback() {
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
         * Both values are stored as given, with no check that yesterday comes before date and no
         * rounding to a midnight.
         */
        private final long date;
        private final long yesterday;

        public RequestValues(long date, long yesterday) {
            this.date = date;
            this.yesterday = yesterday;
        }

        public long getDate() {
            return date;
        }

        public long getYesterday() {
            return yesterday;
        }
    }

    public static final class ResponseValue implements UseCase.ResponseValue {

        private final List<Sleep> sleepList;

        public ResponseValue(@NonNull List<Sleep> sleepList) {
            this.sleepList = sleepList;
        }

        /**
         * Returns the repository's list itself, so changes made by a caller are seen by anyone
         * else holding this response.
         */
        public List<Sleep> getData() {
            return sleepList;
        }
    }
}
