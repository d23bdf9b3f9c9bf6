/*
 * Serves the sport detail screen from the sport and sport detail repositories for the single id
 * given by setSportId. loadData chains two reads, the summary first and the points second. remove
 * deletes from both repositories without telling the view.
 */
package com.prileren.android.tsport3.presentation.sportdetail;

import com.prileren.android.tsport3.data.entities.Sport;
import com.prileren.android.tsport3.data.entities.SportDetail;
import com.prileren.android.tsport3.data.repository.SportDetailRepository;
import com.prileren.android.tsport3.data.repository.SportRepository;
import com.prileren.android.tsport3.data.repository.datasource.SportDataSource;
import com.prileren.android.tsport3.data.repository.datasource.SportDetailDataSource;
import com.prileren.android.tsport3.presentation.model.SportInfo;

import java.util.List;

/**
 * Reads and deletes one sport through the repositories; their callbacks come back on the calling
 * (main) thread.
 */
public class SportDetailPresenter implements SportDetailContract.Presenter {

    /**
     * Neither field is null-checked. setView and setSportId must come before loadData or remove,
     * otherwise mView is null and the id is 0.
     */
    private SportDetailContract.View mView;
    private long mSportId;

    @Override
    public void setView(SportDetailContract.View view) {
        mView = view;
    }

    @Override
    public void setSportId(long sportId) {
        mSportId = sportId;
    }

    @Override
    public void start() {

    }

    @Override
    public void loadData() {
        // The points are requested only from inside the summary callback, so a sport that cannot
        // be found never triggers the points read.
        SportRepository.getInstance().getSportById(mSportId, new SportDataSource.GetSportByIdCallback() {
            @Override
            public void onSportLoaded(Sport sport) {
                mView.showSport(SportInfo.fromSingleEntity(sport));
                // The trace pages read the last point, so an empty list is not handed on.
                SportDetailRepository.getInstance().getSportDetails(mSportId, new SportDetailDataSource.GetSportDetailsCallback() {
                    @Override
                    public void onSportDetailsLoaded(List<SportDetail> sportDetailList) {
                        mView.showSportDetail(sportDetailList);
                    }

                    // When no points are available, the view keeps the summary it already shows
                    // and gets no no-data call.
                    @Override
                    public void onDataNotAvailable() {
                    }
                });
            }

            @Override
            public void onDataNotAvailable() {
                mView.showNoData();
            }
        });
    }

    @Override
    public void remove() {
        // Both deletes use the same id and report nothing back. Closing or refreshing the screen
        // after remove is left to the caller.
        SportRepository.getInstance().deleteSport(mSportId);
        SportDetailRepository.getInstance().deleteSportDetails(mSportId);
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }
}
