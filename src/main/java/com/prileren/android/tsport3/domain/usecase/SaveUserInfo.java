/*
 * Writes a User through UserRepository.saveUser and reports success with an empty ResponseValue
 * once that call returns. No repository callback is involved, so onError is not reached from this
 * class.
 */
package com.prileren.android.tsport3.domain.usecase;

import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.entities.User;
import com.prileren.android.tsport3.data.repository.UserRepository;

/**
 * <p>
 * Stores the user profile, replacing the stored one.
 * </p>
 */
public class SaveUserInfo extends UseCase<SaveUserInfo.RequestValues, SaveUserInfo.ResponseValue> {

    private final UserRepository mUserRepository;

    public SaveUserInfo(@NonNull UserRepository repository) {
        mUserRepository = repository;
    }

    @Override
    protected void execute(final SaveUserInfo.RequestValues requestValues) {
        // An exception from saveUser skips the onSuccess below, and the callback hears nothing.
        mUserRepository.saveUser(requestValues.getUser());
        getUseCaseCallback().onSuccess(new ResponseValue());
    }

    public static final class RequestValues implements UseCase.RequestValues {

        private final User mUser;

        public RequestValues(@NonNull User user) {
            mUser = user;
        }

        public User getUser() {
            return mUser;
        }
    }

    public static final class ResponseValue implements UseCase.ResponseValue {
    }
}
