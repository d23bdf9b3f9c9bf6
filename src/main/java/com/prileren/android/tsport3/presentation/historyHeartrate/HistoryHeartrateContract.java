package com.prileren.android.tsport3.presentation.historyHeartrate;

import com.prileren.android.tsport3.presentation.base.BasePresenter;
import com.prileren.android.tsport3.presentation.base.BaseView;
import com.prileren.android.tsport3.presentation.model.HeartrateInfo;

/**
 * Heart-rate history: one day (local midnight in ms) and the 7-day, 30-day and 1-year ranges
 * ending today.
 */
public interface HistoryHeartrateContract {

    interface View extends BaseView<Presenter> {

        void showOneDayData(HeartrateInfo heartrateInfo);

        void show7DaysData(HeartrateInfo heartrateInfo);

        void show4WeeksData(HeartrateInfo heartrateInfo);

        void show1YearData(HeartrateInfo heartrateInfo);
    }

    interface Presenter extends BasePresenter<View> {

        void loadOneDayData(long startDate);

        void load7DaysData();

        void load4WeeksData();

        void load1YearData();
    }
}
