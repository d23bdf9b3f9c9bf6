/*
 * Ties the sport list screen to its presenter: showData receives the whole list at once, and the
 * presenter adds no methods beyond those of BasePresenter.
 */
package com.prileren.android.tsport3.presentation.sport;

import com.prileren.android.tsport3.presentation.base.BasePresenter;
import com.prileren.android.tsport3.presentation.base.BaseView;
import com.prileren.android.tsport3.presentation.model.SportInfo;

import java.util.List;

/**
 * The sport list: start() loads every sport, newest first.
 */
public interface SportContract {

    interface View extends BaseView<Presenter> {

        void showData(List<SportInfo> sportInfoList);

        void reload();
    }

    interface Presenter extends BasePresenter<View> {
    }
}
