package com.prileren.android.tsport3.presentation.historysteps;

import com.prileren.android.tsport3.presentation.base.BasePresenter;
import com.prileren.android.tsport3.presentation.base.BaseView;
import com.prileren.android.tsport3.presentation.model.StepsInfo;

import org.joda.time.LocalDate;

/**
 * Steps history: one day as 24 hourly bars (showData, or showNoData when the day has no record)
 * and windows of 7 days, a month and a year ending at a given date.
 */
public interface HistoryStepsContract {

    interface View extends BaseView<Presenter> {

        void showData(StepsInfo stepsInfo);

        void show7DaysData(StepsInfo stepsInfo);

        void show4WeeksData(StepsInfo stepsInfo);

        void show1YearData(StepsInfo stepsInfo);

        /**
         * A window without records: type 1 = 7 days, 2 = month, 3 = year; emptyInfo holds the
         * window's labels and zero bars.
         */
        void showNoData(int type, StepsInfo emptyInfo);
    }

    interface Presenter extends BasePresenter<View> {

        /** day: local midnight in ms. */
        void loadData(long day);

        void load7DaysData(LocalDate endDate);

        void load4WeeksData(LocalDate endDate);

        void load1YearData(LocalDate endDate);
    }
}
