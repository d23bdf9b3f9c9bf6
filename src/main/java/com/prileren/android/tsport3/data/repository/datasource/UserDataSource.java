package com.prileren.android.tsport3.data.repository.datasource;

import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.entities.User;

/**
 * Storage of the one user profile.
 */
public interface UserDataSource {

    interface GetUserCallback {

        void onUserLoaded(User user);

        void onDataNotAvailable();
    }

    void getUser(@NonNull GetUserCallback callback);

    /**
     * Replaces the stored profile; a user without id takes the stored one's id.
     */
    void saveUser(@NonNull User user);
}
