package com.prileren.android.tsport3.data.repository.datasource.local;

import com.prileren.android.tsport3.data.dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;

/**
 * Base of the local data sources: one DAO of the shared session.
 *
 * @param <T> the entity
 * @param <D> its DAO
 */
public abstract class LocalDataSource<T, D extends AbstractDao<T, Long>> {

    protected DaoSession mDaoSession;
    protected D mDao;

    public LocalDataSource() {
        mDaoSession = DBManager.getDaoSession();
        mDao = getDao();
    }

    protected abstract D getDao();

    public long insert(T entity) {
        return mDao.insert(entity);
    }

    public void update(T entity) {
        mDao.update(entity);
    }

    public void deleteAll() {
        mDao.deleteAll();
    }
}
