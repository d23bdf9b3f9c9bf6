/*
 * Clears the heart-rate repository through its deleteAll, then reports success with an empty
 * response.
 */
package com.prileren.android.tsport3.domain.usecase;

import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.repository.HeartrateRepository;

/**
 * <p>
 * Deletes every stored heart-rate reading.
 * </p>
 */
public class DeleteAllHeartrate extends UseCase<DeleteAllHeartrate.RequestValues, DeleteAllHeartrate.ResponseValue> {

    private final HeartrateRepository mHeartrateRepository;

    public DeleteAllHeartrate(@NonNull HeartrateRepository repository) {
        mHeartrateRepository = repository;
    }

    @Override
    protected void execute(final DeleteAllHeartrate.RequestValues requestValues) {
        // There is no error path. Success is reported only after deleteAll returns, and an
        // exception thrown by it skips the callback.
        mHeartrateRepository.deleteAll();
        getUseCaseCallback().onSuccess(new ResponseValue());
    }

    /**
     * Empty: the use case needs no input.
     */
    public static final class RequestValues implements UseCase.RequestValues {
    }

    public static final class ResponseValue implements UseCase.ResponseValue {
    }
}
