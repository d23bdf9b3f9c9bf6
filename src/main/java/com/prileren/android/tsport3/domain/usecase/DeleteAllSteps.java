/*
 * Clears the steps repository through its deleteAll, then reports success with an empty response.
 */
package com.prileren.android.tsport3.domain.usecase;

import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.repository.StepsRepository;

/**
 * <p>
 * Deletes every stored steps record.
 * </p>
 */
public class DeleteAllSteps extends UseCase<DeleteAllSteps.RequestValues, DeleteAllSteps.ResponseValue> {

    private final StepsRepository mStepsRepository;

    public DeleteAllSteps(@NonNull StepsRepository repository) {
        mStepsRepository = repository;
    }

    @Override
    protected void execute(final DeleteAllSteps.RequestValues requestValues) {
        // There is no error path. An exception thrown by deleteAll propagates, and onSuccess is
        // not reached.
        mStepsRepository.deleteAll();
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
