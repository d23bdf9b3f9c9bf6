/*
 * Gives the process one shared user-profile store and passes both calls unchanged to a local
 * database source. The instance is built on the first getInstance call. Building it constructs the
 * local source, which fetches the shared database session and may therefore open the database on
 * the calling thread.
 */
package com.prileren.android.tsport3.data.repository;

import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.entities.User;
import com.prileren.android.tsport3.data.repository.datasource.UserDataSource;
import com.prileren.android.tsport3.data.repository.datasource.local.UserLocalDataSource;

/**
 * The user profile. Backed by the local database; one instance for the process.
 */
public class UserRepository implements UserDataSource {

    private static UserRepository INSTANCE = null;

    private final UserDataSource mUserLocalDataSource;

    private UserRepository(@NonNull UserDataSource localDataSource) {
        mUserLocalDataSource = localDataSource;
    }

    /**
     * Synchronized so that two threads making the first call cannot each build their own instance.
     */
    public static synchronized UserRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UserRepository(new UserLocalDataSource());
        }
        return INSTANCE;
    }

    @Override
    public void getUser(@NonNull GetUserCallback callback) {
        mUserLocalDataSource.getUser(callback);
    }

    @Override
    public void saveUser(@NonNull User user) {
        mUserLocalDataSource.saveUser(user);
    }
}
