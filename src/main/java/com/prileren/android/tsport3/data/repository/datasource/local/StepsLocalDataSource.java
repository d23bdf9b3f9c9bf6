/*
 * Reads step records from the local table and upserts synced ones by date and start time. A
 * day-start value marks each day. The range query keeps the record with start time 0 as the day's
 * total, and the hourly records sort after it by start time.
 */
package com.prileren.android.tsport3.data.repository.datasource.local;

import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.dao.StepsDao;
import com.prileren.android.tsport3.data.entities.Steps;
import com.prileren.android.tsport3.data.repository.datasource.StepsDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps in the local database.
 */
public class StepsLocalDataSource extends LocalDataSource<Steps, StepsDao> implements StepsDataSource {

    @Override
    public void getStepsByDate(long date, @NonNull GetStepsCallback callback) {
        List<Steps> stepsList = mDao.queryBuilder().where(StepsDao.Properties.Date.eq(date))
                .orderAsc(StepsDao.Properties.Start_time).build().list();
        if (stepsList.isEmpty()) {
            callback.onDataNotAvailable();
        } else {
            callback.onStepsLoaded(stepsList);
        }
    }

    @Override
    public void getStepsDuringDate(long to, long from, @NonNull GetStepsCallback callback) {
        List<Steps> all = mDao.queryBuilder().where(StepsDao.Properties.Date.between(from, to))
                .orderAsc(StepsDao.Properties.Date, StepsDao.Properties.Start_time).build().list();
        ArrayList<Steps> days = new ArrayList<>();
        // Rows come sorted by date and then start time. A day's start-time-0 total, when present,
        // is its first row and is never replaced; otherwise each later row of the day replaces the
        // kept one. Example: day D with 0, 3600 and 7200 keeps 0; day E with 3600 and 7200 keeps
        // 7200.
        for (Steps steps : all) {
            Steps last = days.isEmpty() ? null : days.get(days.size() - 1);
            if (last == null || last.getDate() != steps.getDate()) {
                days.add(steps);
            } else if (last.getStart_time() != 0) {
                days.set(days.size() - 1, steps);
            }
        }
        if (days.isEmpty()) {
            callback.onDataNotAvailable();
        } else {
            callback.onStepsLoaded(days);
        }
    }

    @Override
    public void saveSteps(@NonNull final List<Steps> stepsList) {
        mDaoSession.runInTx(() -> {
            for (Steps steps : stepsList) {
                // A record repeated in the list updates the copy just inserted, so its last
                // occurrence is stored.
                Steps existed = mDao.queryBuilder().where(StepsDao.Properties.Date.eq(steps.getDate()),
                        StepsDao.Properties.Start_time.eq(steps.getStart_time())).build().unique();
                if (existed != null) {
                    steps.setId(existed.getId());
                    update(steps);
                } else {
                    insert(steps);
                }
            }
        });
    }

    @Override
    protected StepsDao getDao() {
        return mDaoSession.getStepsDao();
    }
}
