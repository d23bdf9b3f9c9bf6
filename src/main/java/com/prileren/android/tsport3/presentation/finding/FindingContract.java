package com.prileren.android.tsport3.presentation.finding;

import com.prileren.android.tsport3.presentation.base.BasePresenter;
import com.prileren.android.tsport3.presentation.base.BaseView;

/**
 * Find the watch: find() toggles the watch's alert, the view shows whether it is on.
 */
public interface FindingContract {

    interface View extends BaseView<Presenter> {

        void showNormal();

        void showUsing();

        void showState(boolean isFind);
    }

    interface Presenter extends BasePresenter<View> {

        void find();
    }
}
