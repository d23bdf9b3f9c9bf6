package com.prileren.android.tsport3.presentation.sport;

import com.prileren.android.tsport3.data.repository.SportRepository;
import com.prileren.android.tsport3.domain.executor.UseCaseHandler;
import com.prileren.android.tsport3.domain.usecase.GetAllSport;
import com.prileren.android.tsport3.domain.usecase.UseCase;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.model.SportInfo;

import java.util.List;

import timber.log.Timber;

/**
 * Loads every sport newest first, so the records of one month follow each other as
 * SportFragment.toData groups them, and the first one is the last sport.
 */
public class SportPresenter implements SportContract.Presenter {

    private SportContract.View mView;

    @Override
    public void setView(SportContract.View view) {
        mView = view;
    }

    @Override
    public void start() {
        GetAllSport getAllSport = new GetAllSport(SportRepository.getInstance());
        UseCaseHandler.getInstance().execute(getAllSport, new GetAllSport.RequestValues(), new UseCase.UseCaseCallback<GetAllSport.ResponseValue>() {
            @Override
            public void onSuccess(GetAllSport.ResponseValue response) {
                // Records with zero distance are left out, which may leave nothing to show.
                List<SportInfo> sportInfoList = SportInfo.fromEntity(LovewinApplication.getContext(), response.getData());
                if (sportInfoList.isEmpty()) {
                    mView.showNoData();
                } else {
                    mView.showData(sportInfoList);
                }
            }

            @Override
            public void onError() {
                Timber.e("Get the sport list failed.");
                mView.showNoData();
            }
        });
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
