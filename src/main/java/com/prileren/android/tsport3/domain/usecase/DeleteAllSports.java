/*
 * Clears the sport-summary repository through its deleteAll, then reports success with an empty
 * response.
 */
package com.prileren.android.tsport3.domain.usecase;

import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.repository.SportRepository;

/**
 * <p>
 * Deletes every stored sport summary.
 * </p>
 */
public class DeleteAllSports extends UseCase<DeleteAllSports.RequestValues, DeleteAllSports.ResponseValue> {

    private final SportRepository mSportRepository;

    public DeleteAllSports(@NonNull SportRepository repository) {
        mSportRepository = repository;
    }

    @Override
    protected void execute(final DeleteAllSports.RequestValues requestValues) {
        // Success follows only a completed deleteAll. An exception thrown by it propagates past
        // the callback.
        mSportRepository.deleteAll();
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
