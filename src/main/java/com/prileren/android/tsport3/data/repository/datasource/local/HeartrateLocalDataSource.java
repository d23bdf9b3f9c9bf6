/*
 * Answers heart-rate queries from the local table and upserts synced readings. The one-argument
 * query turns a type into a start day and calls the two-argument one. That query reads either a
 * single day or everything from that day on, and hands the rows to the HeartrateInfo builder for
 * the type. Saves match stored rows by date and start time inside one transaction.
 */
package com.prileren.android.tsport3.data.repository.datasource.local;

import android.content.Context;
import android.support.annotation.NonNull;

import com.prileren.android.tsport3.data.dao.HeartrateDao;
import com.prileren.android.tsport3.data.entities.Heartrate;
import com.prileren.android.tsport3.data.repository.datasource.HeartrateDataSource;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.model.HeartrateInfo;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * Heart rate in the local database.
 */
public class HeartrateLocalDataSource extends LocalDataSource<Heartrate, HeartrateDao> implements HeartrateDataSource {

    @Override
    public void getHeartrates(int type, @NonNull GetHeartratesCallback callback) {
        LocalDate today = LocalDate.now();
        // Today counts as a day. On the 10th, type 1 starts on the 4th, which is 7 days. Type 2
        // goes back 29 days for 30, and type 3 goes back one year. Types 0 and -1, and any unknown
        // type, start today. toDate().getTime() gives that day's start in the default time zone.
        LocalDate start = type == 1 ? today.minusDays(6) : type == 2 ? today.minusDays(29)
                : type == 3 ? today.minusYears(1) : today;
        getHeartrates(type, start.toDate().getTime(), callback);
    }

    @Override
    public void getHeartrates(int type, long start, @NonNull GetHeartratesCallback callback) {
        Context context = LovewinApplication.getContext();
        if (type == 0 || type == -1) {
            // An exact match on date, so start must equal the day-start value the readings were
            // saved under.
            List<Heartrate> dayList = mDao.queryBuilder().where(HeartrateDao.Properties.Date.eq(start))
                    .orderAsc(HeartrateDao.Properties.Start_time).build().list();
            if (dayList.isEmpty()) {
                callback.onDataNotAvailable();
            } else {
                callback.onHeartratesLoaded(HeartrateInfo.fromEntity(context, new ArrayList<>(dayList)));
            }
            return;
        }
        // There is no upper bound: every reading dated on or after start is read. Types 1 to 3 get
        // their builder even when the list is empty. Only an unknown type ends in
        // onDataNotAvailable.
        List<Heartrate> list = mDao.queryBuilder().where(HeartrateDao.Properties.Date.ge(start))
                .orderAsc(HeartrateDao.Properties.Date, HeartrateDao.Properties.Start_time).build().list();
        if (type == 1) {
            callback.onHeartratesLoaded(HeartrateInfo.fromEntityTo7Days(context, list));
        } else if (type == 2) {
            callback.onHeartratesLoaded(HeartrateInfo.fromEntityTo4Weeks(context, list));
        } else if (type == 3) {
            callback.onHeartratesLoaded(HeartrateInfo.fromEntityYear(context, list));
        } else {
            callback.onDataNotAvailable();
        }
    }

    @Override
    public void saveHeartrates(@NonNull final List<Heartrate> heartrateList) {
        mDaoSession.runInTx(() -> {
            for (Heartrate heartrate : heartrateList) {
                // A reading repeated in the list finds the copy just inserted and updates it, so
                // the last occurrence is stored.
                Heartrate existed = mDao.queryBuilder().where(HeartrateDao.Properties.Date.eq(heartrate.getDate()),
                        HeartrateDao.Properties.Start_time.eq(heartrate.getStart_time())).build().unique();
                if (existed != null) {
                    heartrate.setId(existed.getId());
                    update(heartrate);
                } else {
                    insert(heartrate);
                }
            }
        });
    }

    @Override
    protected HeartrateDao getDao() {
        return mDaoSession.getHeartrateDao();
    }
}
