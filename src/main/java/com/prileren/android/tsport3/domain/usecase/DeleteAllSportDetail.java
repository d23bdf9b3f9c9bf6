/*
 * Clears the sport-point repository through its deleteAll, then reports success with an empty
 * response.
 */
package com.prileren.android.tsport3.domain.usecase;

import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.repository.SportDetailRepository;

/**
 * <p>
 * Deletes every stored sport point.
 * </p>
 */
public class DeleteAllSportDetail extends UseCase<DeleteAllSportDetail.RequestValues, DeleteAllSportDetail.ResponseValue> {

    private final SportDetailRepository mSportDetailRepository;

    public DeleteAllSportDetail(@NonNull SportDetailRepository repository) {
        mSportDetailRepository = repository;
    }

    @Override
    protected void execute(final DeleteAllSportDetail.RequestValues requestValues) {
        // There is no error path. Success is reported only after deleteAll returns, and an
        // exception thrown by it skips the callback.
        mSportDetailRepository.deleteAll();
        getUseCaseCallback().onSuccess(new ResponseValue());
    }

    /**
     * Empty: the use case takes no input.
     */
    public static final class RequestValues implements UseCase.RequestValues {
    }

    public static final class ResponseValue implements UseCase.ResponseValue {
    }
}
