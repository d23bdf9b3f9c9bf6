package com.prileren.android.tsport3.presentation.historysleep;

import com.prileren.android.tsport3.presentation.base.BasePresenter;
import com.prileren.android.tsport3.presentation.base.BaseView;
import com.prileren.android.tsport3.presentation.model.SleepInfo;

/**
 * Sleep history: one day (a date and the day before it, local midnights in ms) and the 7-day,
 * 4-week and 1-year ranges ending today.
 */
public interface HistorySleepContract {

    interface View extends BaseView<Presenter> {

        /** sleepInfo is null when the day could not be loaded. */
        void showData(SleepInfo sleepInfo);

        void show7DaysData(SleepInfo sleepInfo);

        void show4WeeksData(SleepInfo sleepInfo);

        void show1YearData(SleepInfo sleepInfo);
    }

    interface Presenter extends BasePresenter<View> {

        void loadData(long date, long yesterday);

        void load7DaysData();

        void load4WeeksData();

        void load1YearData();
    }
}
