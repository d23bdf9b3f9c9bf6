/*
 * Stores the points of each sport under its sport id. A save runs in one transaction: it deletes
 * every stored point of each sport that appears in the list, then inserts the new points. Reads
 * return one sport's points ordered by start time, with the row id breaking ties.
 */
package com.prileren.android.tsport3.data.repository.datasource.local;

import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.dao.SportDetailDao;
import com.prileren.android.tsport3.data.entities.SportDetail;
import com.prileren.android.tsport3.data.repository.datasource.SportDetailDataSource;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Sport points in the local database.
 */
public class SportDetailLocalDataSource extends LocalDataSource<SportDetail, SportDetailDao> implements SportDetailDataSource {

    @Override
    public void getSportDetails(long sportId, @NonNull GetSportDetailsCallback callback) {
        List<SportDetail> sportDetailList = mDao.queryBuilder().where(SportDetailDao.Properties.Sport_id.eq(sportId))
                .orderAsc(SportDetailDao.Properties.Start_time, SportDetailDao.Properties.Id).build().list();
        if (sportDetailList.isEmpty()) {
            callback.onDataNotAvailable();
        } else {
            callback.onSportDetailsLoaded(sportDetailList);
        }
    }

    @Override
    public void saveSportDetails(@NonNull final List<SportDetail> sportDetailList) {
        mDaoSession.runInTx(() -> {
            // A sport saved again (same type and start) keeps its id: its old points go.
            Set<Long> sportIds = new LinkedHashSet<>();
            // The set drops repeated ids. Points of sports 5, 5 and 7 give {5, 7}, and every
            // stored point of 5 and 7 is deleted, including points the new list no longer has.
            for (SportDetail sportDetail : sportDetailList) {
                sportIds.add(sportDetail.getSport_id());
            }
            mDao.queryBuilder().where(SportDetailDao.Properties.Sport_id.in(sportIds))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            // The bulk delete leaves the deleted entities in the DAO's identity scope. Clearing
            // the scope stops later reads from handing out those stale cached objects.
            mDao.detachAll();
            mDao.insertInTx(sportDetailList);
        });
    }

    @Override
    public void deleteSportDetails(long sportId) {
        mDao.queryBuilder().where(SportDetailDao.Properties.Sport_id.eq(sportId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        mDao.detachAll();
    }

    @Override
    protected SportDetailDao getDao() {
        return mDaoSession.getSportDetailDao();
    }
}
