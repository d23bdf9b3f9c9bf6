package com.prileren.android.tsport3.presentation.sleep;

import com.prileren.android.tsport3.presentation.base.BasePresenter;
import com.prileren.android.tsport3.presentation.base.BaseView;
import com.prileren.android.tsport3.presentation.model.SleepInfo;

/**
 * One night of sleep: the night from "yesterday" to "date" (local midnights in ms).
 */
public interface SleepContract {

    interface View extends BaseView<Presenter> {

        void showData(SleepInfo sleepInfo);

        /** Loads today again (the sleep data changed). */
        void reload();
    }

    interface Presenter extends BasePresenter<View> {

        void loadData(long date, long yesterday);
    }
}
