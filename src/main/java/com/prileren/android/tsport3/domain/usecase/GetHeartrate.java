/*
 * Fetches heart-rate data for a given type through HeartrateRepository and passes the outcome to
 * the use-case callback. execute picks one of two repository overloads depending on whether a
 * start value was set. On success it wraps the loaded HeartrateInfo in a ResponseValue; when the
 * data source reports no data, it calls onError instead. RequestValues is a fluent builder whose
 * setters return the same instance, so type and start can be chained.
 */
package com.prileren.android.tsport3.domain.usecase;

import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.repository.HeartrateRepository;
import com.prileren.android.tsport3.data.repository.datasource.HeartrateDataSource;
import com.prileren.android.tsport3.presentation.model.HeartrateInfo;

/**
 * <p>
 * 获取心率数据.<br>
 * </p>
 */
public class GetHeartrate extends UseCase<GetHeartrate.RequestValues, GetHeartrate.ResponseValue> {

    private final HeartrateRepository mHeartrateRepository;

    public GetHeartrate(@NonNull HeartrateRepository repository) {
        mHeartrateRepository = repository;
    }

    @Override
    protected void execute(GetHeartrate.RequestValues requestValues) {
        // start stays 0 when setStart is never called, so 0 selects the overload without a start.
        // Any other value, including a negative one, goes to the start-based overload.
        if (requestValues.start == 0) {
            mHeartrateRepository.getHeartrates(requestValues.type, new HeartrateDataSource.GetHeartratesCallback() {
                @Override
                public void onHeartratesLoaded(HeartrateInfo heartrateInfo) {
                    // The HeartrateInfo from the repository is wrapped as is, with no copy or
                    // check.
                    getUseCaseCallback().onSuccess(new ResponseValue(heartrateInfo));
                }

                @Override
                public void onDataNotAvailable() {
                    getUseCaseCallback().onError();
                }
            });
        }else {
            mHeartrateRepository.getHeartrates(requestValues.type, requestValues.start, new HeartrateDataSource.GetHeartratesCallback() {
                @Override
                public void onHeartratesLoaded(HeartrateInfo heartrateInfo) {
                    getUseCaseCallback().onSuccess(new ResponseValue(heartrateInfo));
                }

                @Override
                public void onDataNotAvailable() {
                    getUseCaseCallback().onError();
                }
            });
        }
    }

    public static class RequestValues implements UseCase.RequestValues {
        private long start;
        private int type;

        public long getStart() {
            return start;
        }

        public RequestValues setStart(long start) {
            this.start = start;
            return this;
        }

        public int getType() {
            return type;
        }

        public RequestValues setType(int type) {
            this.type = type;
            return this;
        }
    }

    /**
     * ResponseValue is an inner, non-static class, so it can only be created through a
     * GetHeartrate instance, as execute does.
     */
    public class ResponseValue implements UseCase.ResponseValue {

        HeartrateInfo heartrateInfo;

        public ResponseValue(HeartrateInfo heartrateInfo) {
            this.heartrateInfo = heartrateInfo;
        }

        public HeartrateInfo getData() {
            return heartrateInfo;
        }
    }
}
