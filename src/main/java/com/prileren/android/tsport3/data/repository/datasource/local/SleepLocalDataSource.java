/*
 * Reads sleep segments from the local table, by two single dates or by a date range, and upserts
 * synced segments by date and start time. Both reads always call onSleepsLoaded, with an empty
 * list when nothing matches. Neither ever calls onDataNotAvailable.
 */
package com.prileren.android.tsport3.data.repository.datasource.local;

import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.dao.SleepDao;
import com.prileren.android.tsport3.data.entities.Sleep;
import com.prileren.android.tsport3.data.repository.datasource.SleepDataSource;

import java.util.List;

/**
 * Sleep in the local database.
 */
public class SleepLocalDataSource extends LocalDataSource<Sleep, SleepDao> implements SleepDataSource {

    @Override
    public void getSleepByDate(long date, long yesterday, @NonNull GetSleepsCallback callback) {
        // Two exact date matches, not a range: only segments stored under exactly these two
        // day-start values come back.
        callback.onSleepsLoaded(mDao.queryBuilder().whereOr(SleepDao.Properties.Date.eq(yesterday),
                SleepDao.Properties.Date.eq(date)).orderAsc(SleepDao.Properties.Date,
                SleepDao.Properties.Start_time).build().list());
    }

    @Override
    public void getSleepDuringDate(long to, long from, @NonNull GetSleepsCallback callback) {
        // between() includes both ends. The parameters arrive as to, then from, and a from later
        // than to matches nothing.
        callback.onSleepsLoaded(mDao.queryBuilder().where(SleepDao.Properties.Date.between(from, to))
                .orderAsc(SleepDao.Properties.Date, SleepDao.Properties.Start_time).build().list());
    }

    @Override
    public void saveSleeps(@NonNull final List<Sleep> sleepList) {
        mDaoSession.runInTx(() -> {
            for (Sleep sleep : sleepList) {
                // A resynced segment updates its row. A segment repeated in the list updates the
                // copy just inserted, so the last occurrence wins.
                Sleep existed = mDao.queryBuilder().where(SleepDao.Properties.Date.eq(sleep.getDate()),
                        SleepDao.Properties.Start_time.eq(sleep.getStart_time())).build().unique();
                if (existed != null) {
                    sleep.setId(existed.getId());
                    update(sleep);
                } else {
                    insert(sleep);
                }
            }
        });
    }

    @Override
    protected SleepDao getDao() {
        return mDaoSession.getSleepDao();
    }
}
