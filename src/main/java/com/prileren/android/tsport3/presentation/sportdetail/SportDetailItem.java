package com.prileren.android.tsport3.presentation.sportdetail;

import com.prileren.android.tsport3.data.entities.SportDetail;
import com.prileren.android.tsport3.presentation.model.SportInfo;

import java.util.List;

/**
 * A page of the sport detail pager; getTitle gives the string resource of its tab.
 */
public interface SportDetailItem {

    int getTitle();

    void showSport(SportInfo sportInfo);

    void showSportDetail(List<SportDetail> dataList);

    void setPresenter(SportDetailContract.Presenter presenter);
}
