package com.prileren.android.tsport3.presentation.sportdetail;

import com.prileren.android.tsport3.data.entities.SportDetail;
import com.prileren.android.tsport3.presentation.base.BasePresenter;
import com.prileren.android.tsport3.presentation.base.BaseView;
import com.prileren.android.tsport3.presentation.model.SportInfo;

import java.util.List;

/**
 * One sport: its summary and its recorded points, and removing it.
 */
public interface SportDetailContract {

    interface View extends BaseView<Presenter> {

        void setupViewPager(boolean isShowMap);

        void reload();

        void showSport(SportInfo sportInfo);

        void showSportDetail(List<SportDetail> dataList);

        /**
         * Offers to delete the sport.
         */
        void showMore();
    }

    interface Presenter extends BasePresenter<View> {

        void setSportId(long sportId);

        /**
         * Shows the sport, then its points if it has any.
         */
        void loadData();

        /**
         * Deletes the sport and its points.
         */
        void remove();
    }
}
