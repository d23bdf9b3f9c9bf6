package com.prileren.android.tsport3.presentation.steps;

import com.prileren.android.tsport3.presentation.base.BasePresenter;
import com.prileren.android.tsport3.presentation.base.BaseView;
import com.prileren.android.tsport3.presentation.model.StepsInfo;

/**
 * One day of steps (local midnight in ms) against the user's daily goal.
 */
public interface StepsContract {

    interface View extends BaseView<Presenter> {

        void setMaxProgress(int max);

        void showData(StepsInfo stepsInfo);

        /** Loads today again (the steps data changed). */
        void reload();
    }

    interface Presenter extends BasePresenter<View> {

        void loadData(long date);
    }
}
