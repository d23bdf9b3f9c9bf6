/*
 * Loads sleep records through use cases run by the shared handler, turns each result into a
 * SleepInfo, and passes it to the view. Each ranged load takes a window that ends at today's start
 * of day and goes back 8 days, 29 days or one year. On failure, the ranged loads call showNoData
 * on the view, while loadData passes null to showData. setView must be called before any callback
 * runs, since every callback uses mView.
 */
package com.prileren.android.tsport3.presentation.historysleep;

import com.prileren.android.tsport3.data.repository.SleepRepository;
import com.prileren.android.tsport3.domain.executor.UseCaseHandler;
import com.prileren.android.tsport3.domain.usecase.GetSleepByDate;
import com.prileren.android.tsport3.domain.usecase.GetSleepDuringDate;
import com.prileren.android.tsport3.domain.usecase.UseCase;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.model.SleepInfo;

import org.joda.time.LocalDate;

import timber.log.Timber;

public class HistorySleepPresenter implements HistorySleepContract.Presenter {

    private HistorySleepContract.View mView;
    /**
     * Each range keeps its own use case, created once in the constructor and reused on every load,
     * all backed by the same repository instance.
     */
    private GetSleepDuringDate mGetSleep7Days;
    private GetSleepDuringDate mGetSleep4Weeks;
    private GetSleepDuringDate mGetSleep1Year;

    public HistorySleepPresenter() {
        this.mGetSleep7Days = new GetSleepDuringDate(SleepRepository.getInstance());
        this.mGetSleep4Weeks = new GetSleepDuringDate(SleepRepository.getInstance());
        this.mGetSleep1Year = new GetSleepDuringDate(SleepRepository.getInstance());
    }

    @Override
    public void setView(HistorySleepContract.View view) {
        this.mView = view;
    }

    @Override
    public void start() {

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

    @Override
    public void loadData(final long date, final long yesterday) {
        GetSleepByDate getSleepByDate = new GetSleepByDate(SleepRepository.getInstance());
        UseCaseHandler.getInstance().execute(getSleepByDate, new GetSleepByDate.RequestValues(date, yesterday), new UseCase.UseCaseCallback<GetSleepByDate.ResponseValue>() {
            @Override
            public void onSuccess(GetSleepByDate.ResponseValue response) {
                // The date and yesterday values are given to SleepInfo along with the records, so
                // the view gets them back together.
                SleepInfo sleepInfo = SleepInfo.fromEntity(LovewinApplication.getContext(), date, yesterday, response.getData());
                mView.showData(sleepInfo);
            }

            @Override
            public void onError() {
                Timber.e("Get the sleep list failed.");
                mView.showData(null);
            }
        });
    }

    @Override
    public void load7DaysData() {
        // LocalDate.now().toDate() is midnight today in the default time zone, so the window ends
        // at the start of today. The second argument in each request is the earlier "from" bound.
        long to = LocalDate.now().toDate().getTime();
        // The window reaches back 8 days: on day D it runs from midnight of D minus 8 to midnight
        // of D.
        long from = LocalDate.now().minusDays(8).toDate().getTime();
        UseCaseHandler.getInstance().execute(mGetSleep7Days, new GetSleepDuringDate.RequestValues(to, from), new UseCase.UseCaseCallback<GetSleepDuringDate.ResponseValue>() {
            @Override
            public void onSuccess(GetSleepDuringDate.ResponseValue response) {
                SleepInfo sleepInfo = SleepInfo.fromEntityTo7Days(LovewinApplication.getContext(), response.getData());
                mView.show7DaysData(sleepInfo);
            }

            @Override
            public void onError() {
                Timber.e("Get the steps list failed.");
                mView.showNoData();
            }
        });
    }

    @Override
    public void load4WeeksData() {
        long to = LocalDate.now().toDate().getTime();
        // The four-week window spans 29 days back to midnight today.
        long from = LocalDate.now().minusDays(29).toDate().getTime();
        UseCaseHandler.getInstance().execute(mGetSleep4Weeks, new GetSleepDuringDate.RequestValues(to, from), new UseCase.UseCaseCallback<GetSleepDuringDate.ResponseValue>() {
            @Override
            public void onSuccess(GetSleepDuringDate.ResponseValue response) {
                SleepInfo sleepInfo = SleepInfo.fromEntityTo4Weeks(LovewinApplication.getContext(), response.getData());
                mView.show4WeeksData(sleepInfo);
            }

            @Override
            public void onError() {
                Timber.e("Get the steps list failed.");
                mView.showNoData();
            }
        });
    }

    @Override
    public void load1YearData() {
        long to = LocalDate.now().toDate().getTime();
        // Going back one calendar year lets Joda handle leap days; for example, from 29 February
        // the start date falls on 28 February.
        long from = LocalDate.now().minusYears(1).toDate().getTime();
        UseCaseHandler.getInstance().execute(mGetSleep1Year, new GetSleepDuringDate.RequestValues(to, from), new UseCase.UseCaseCallback<GetSleepDuringDate.ResponseValue>() {
            @Override
            public void onSuccess(GetSleepDuringDate.ResponseValue response) {
                SleepInfo sleepInfo = SleepInfo.fromEntityTo1Year(LovewinApplication.getContext(), response.getData());
                mView.show1YearData(sleepInfo);
            }

            @Override
            public void onError() {
                Timber.e("Get the steps list failed.");
                mView.showNoData();
            }
        });
    }
}
