/*
 * Reads the stored User from UserRepository and passes it to the callback that UseCase.run stored.
 * A loaded user is wrapped in a ResponseValue for onSuccess. onDataNotAvailable becomes onError
 * with no payload.
 */
package com.prileren.android.tsport3.domain.usecase;

import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.entities.User;
import com.prileren.android.tsport3.data.repository.UserRepository;
import com.prileren.android.tsport3.data.repository.datasource.UserDataSource;

/**
 * <p>
 * Loads the stored user profile; none is an error.
 * </p>
 */
public class GetUserInfo extends UseCase<GetUserInfo.RequestValues, GetUserInfo.ResponseValue> {

    private final UserRepository mUserRepository;

    public GetUserInfo(@NonNull UserRepository repository) {
        mUserRepository = repository;
    }

    @Override
    protected void execute(final GetUserInfo.RequestValues requestValues) {
        // The empty request values are unused; getUser takes only the callback.
        mUserRepository.getUser(new UserDataSource.GetUserCallback() {
            @Override
            public void onUserLoaded(User user) {
                getUseCaseCallback().onSuccess(new ResponseValue(user));
            }

            @Override
            public void onDataNotAvailable() {
                getUseCaseCallback().onError();
            }
        });
    }

    public static final class RequestValues implements UseCase.RequestValues {
    }

    public static final class ResponseValue implements UseCase.ResponseValue {

        /**
         * Held exactly as received; getData returns this same object.
         */
        private final User user;

        public ResponseValue(@NonNull User user) {
            this.user = user;
        }

        public User getData() {
            return user;
        }
    }
}
