/*
 * Keeps the user profile as a single row, read as the first row of the user table and written by
 * an upsert that reuses that row's id.
 */
package com.prileren.android.tsport3.data.repository.datasource.local;

import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.dao.UserDao;
import com.prileren.android.tsport3.data.entities.User;
import com.prileren.android.tsport3.data.repository.datasource.UserDataSource;

/**
 * The user profile in the local database: one row.
 */
public class UserLocalDataSource extends LocalDataSource<User, UserDao> implements UserDataSource {

    @Override
    public void getUser(@NonNull GetUserCallback callback) {
        User user = mDao.queryBuilder().limit(1).build().unique();
        if (user != null) {
            callback.onUserLoaded(user);
        } else {
            callback.onDataNotAvailable();
        }
    }

    @Override
    public void saveUser(@NonNull final User user) {
        // Reading the stored row and replacing it in one transaction keeps the copied id valid. A
        // user that already has an id replaces the row with that id instead.
        mDaoSession.runInTx(() -> {
            User existed = mDao.queryBuilder().limit(1).build().unique();
            if (user.getId() == null && existed != null) {
                user.setId(existed.getId());
            }
            mDao.insertOrReplace(user);
        });
    }

    @Override
    protected UserDao getDao() {
        return mDaoSession.getUserDao();
    }
}
