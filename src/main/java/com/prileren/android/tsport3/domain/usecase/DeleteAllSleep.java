/*
 * Clears the sleep repository through its deleteAll, then reports success with an empty response.
 */
package com.prileren.android.tsport3.domain.usecase;

import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.repository.SleepRepository;

/**
 * <p>
 * Deletes every stored sleep segment.
 * </p>
 */
public class DeleteAllSleep extends UseCase<DeleteAllSleep.RequestValues, DeleteAllSleep.ResponseValue> {

    private final SleepRepository mSleepRepository;

    public DeleteAllSleep(@NonNull SleepRepository repository) {
        mSleepRepository = repository;
    }

    @Override
    protected void execute(final DeleteAllSleep.RequestValues requestValues) {
        // Success comes only after deleteAll returns. An exception thrown by deleteAll propagates,
        // and onSuccess is never reached.
        mSleepRepository.deleteAll();
        getUseCaseCallback().onSuccess(new ResponseValue());
    }

    /**
     * Empty: nothing is needed as input.
     */
    public static final class RequestValues implements UseCase.RequestValues {
    }

    public static final class ResponseValue implements UseCase.ResponseValue {
    }
}
