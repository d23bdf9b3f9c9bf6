package com.prileren.android.tsport3.presentation.heartrate;

import com.prileren.android.tsport3.presentation.base.BasePresenter;
import com.prileren.android.tsport3.presentation.base.BaseView;
import com.prileren.android.tsport3.presentation.model.HeartrateInfo;

/**
 * Heart-rate home page: the view shows the day's readings, the real-time values and the monitor
 * switch state; the presenter loads the day's readings.
 */
public interface HeartrateContract {

    interface View extends BaseView<Presenter> {

        void setMaxProgress(int max);

        void showData(HeartrateInfo info);

        void showRealTimeHeartRate(int realTimeHeartRate);

        void showRealTimeVo2Max(int realTimeVo2Max);

        void reload();

        void showSwitchState(int state);
    }

    interface Presenter extends BasePresenter<View> {

        void loadData();
    }
}
