/*
 * Fetches heart-rate data for the history screen and hands it to the view. Each load method builds
 * a GetHeartrate use case over the shared HeartrateRepository, passes a start time and a type
 * code, and runs it through the UseCaseHandler singleton; on success it forwards
 * response.getData() to the matching show method of the view, and on error it logs and calls
 * showNoData. The view must be set through setView before any load result arrives, since the
 * callbacks use mView without a check. The lifecycle methods are empty.
 */
package com.prileren.android.tsport3.presentation.historyHeartrate;

import com.prileren.android.tsport3.data.repository.HeartrateRepository;
import com.prileren.android.tsport3.domain.executor.UseCaseHandler;
import com.prileren.android.tsport3.domain.usecase.GetHeartrate;
import com.prileren.android.tsport3.domain.usecase.UseCase;

import org.joda.time.LocalDate;

import timber.log.Timber;

public class HistoryHeartratePresenter implements HistoryHeartrateContract.Presenter {
    /**
     * Set by setView; the single view that every load callback reports to.
     */
    private HistoryHeartrateContract.View mView;

    public HistoryHeartratePresenter() {
    }

    @Override
    public void setView(HistoryHeartrateContract.View view) {
        mView = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void loadOneDayData(long startDate) {
        // The one-day request takes the caller's start time as is, the midnight of the day the
        // one-day page shows; its type -1 differs from the range loads, which pass 1, 2 and 3.
        UseCaseHandler.getInstance().execute(new GetHeartrate(HeartrateRepository.getInstance()), new GetHeartrate.RequestValues()
                        .setStart(startDate)
                        .setType(-1),
                new UseCase.UseCaseCallback<GetHeartrate.ResponseValue>() {
                    @Override
                    public void onSuccess(GetHeartrate.ResponseValue response) {
                        mView.showOneDayData(response.getData());
                    }

                    @Override
                    public void onError() {
                        Timber.e("Get one day heartRate list failed.");
                        mView.showNoData();
                    }
                });
    }


    @Override
    public void load7DaysData() {
        // Six days back to midnight, so the range including today is seven days; it matches the
        // label the days page shows.
        long startDate =LocalDate.now().minusDays(6).toDate().getTime();
        UseCaseHandler.getInstance().execute(new GetHeartrate(HeartrateRepository.getInstance()), new GetHeartrate.RequestValues()
                        .setStart(startDate)
                        .setType(1),
                new UseCase.UseCaseCallback<GetHeartrate.ResponseValue>() {
                    @Override
                    public void onSuccess(GetHeartrate.ResponseValue response) {
                        mView.show7DaysData(response.getData());
                    }

                    @Override
                    public void onError() {
                        Timber.e("Get the week heartRate list failed.");
                        mView.showNoData();
                    }
                });
    }

    @Override
    public void load4WeeksData() {
        // 29 days back gives a 30-day span including today, the same start the weeks page prints.
        long startDate =LocalDate.now().minusDays(29).toDate().getTime();
        UseCaseHandler.getInstance().execute(new GetHeartrate(HeartrateRepository.getInstance()), new GetHeartrate.RequestValues()
                        .setStart(startDate)
                        .setType(2),
                new UseCase.UseCaseCallback<GetHeartrate.ResponseValue>() {
                    @Override
                    public void onSuccess(GetHeartrate.ResponseValue response) {
                        mView.show4WeeksData(response.getData());
                    }

                    @Override
                    public void onError() {
                        Timber.e("Get the month heartRate list failed.");
                        mView.showNoData();
                    }
                });
    }

    @Override
    public void load1YearData() {
        // One calendar year back from today's midnight; minusYears keeps the day of month where it
        // exists, so a leap day falls back to the 28th.
        long startDate =LocalDate.now().minusYears(1).toDate().getTime();
        UseCaseHandler.getInstance().execute(new GetHeartrate(HeartrateRepository.getInstance()), new GetHeartrate.RequestValues()
                        .setStart(startDate)
                        .setType(3),
                new UseCase.UseCaseCallback<GetHeartrate.ResponseValue>() {
                    @Override
                    public void onSuccess(GetHeartrate.ResponseValue response) {
                        mView.show1YearData(response.getData());
                    }

                    @Override
                    public void onError() {
                        Timber.e("Get the year heartRate list failed.");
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
