/*
 * Loads steps history through use cases run by the shared UseCaseHandler and reports back only
 * through the view's show methods. A day load passes the day's midnight straight through. Each
 * window load turns an end date into a start date and a type number, fetches the day records
 * between them, and has StepsInfo build the window's bars, even when the fetch fails. The view
 * must be set before any load, because every callback uses it.
 */
package com.prileren.android.tsport3.presentation.historysteps;

import com.prileren.android.tsport3.data.entities.Steps;
import com.prileren.android.tsport3.data.repository.StepsRepository;
import com.prileren.android.tsport3.domain.executor.UseCaseHandler;
import com.prileren.android.tsport3.domain.usecase.GetStepsByDate;
import com.prileren.android.tsport3.domain.usecase.GetStepsDuringDate;
import com.prileren.android.tsport3.domain.usecase.UseCase;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.model.StepsInfo;

import java.util.List;

import org.joda.time.LocalDate;

import timber.log.Timber;

/**
 * Loads one day's steps, or the day records of a window, and hands them to the view as StepsInfo.
 */
public class HistoryStepsPresenter implements HistoryStepsContract.Presenter {

    private HistoryStepsContract.View mView;

    public HistoryStepsPresenter() {
    }

    @Override
    public void setView(HistoryStepsContract.View view) {
        mView = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void loadData(long day) {
        // Each call builds a fresh use case, so loads in flight do not share one.
        GetStepsByDate getStepsByDate = new GetStepsByDate(StepsRepository.getInstance());
        UseCaseHandler.getInstance().execute(getStepsByDate, new GetStepsByDate.RequestValues(day),
                new UseCase.UseCaseCallback<GetStepsByDate.ResponseValue>() {
                    @Override
                    public void onSuccess(GetStepsByDate.ResponseValue response) {
                        mView.showData(StepsInfo.fromEntity(LovewinApplication.getContext(), response.getData()));
                    }

                    @Override
                    public void onError() {
                        // A failed day load only logs, then calls the no-argument showNoData,
                        // which HistoryStepsFragment sends to the one-day page.
                        Timber.e("Get the steps list failed.");
                        mView.showNoData();
                    }
                });
    }

    @Override
    public void load7DaysData(final LocalDate endDate) {
        // minusDays(6) plus the end day itself gives seven days, so an end date on a Sunday starts
        // the window on the Monday before.
        loadWindow(1, endDate.minusDays(6), endDate);
    }

    @Override
    public void load4WeeksData(final LocalDate endDate) {
        // The window starts one calendar month before endDate, so its length follows the month
        // rather than a fixed four weeks.
        loadWindow(2, endDate.minusMonths(1), endDate);
    }

    @Override
    public void load1YearData(final LocalDate endDate) {
        // Starts on the same day one year earlier, and both end days fall inside the window.
        loadWindow(3, endDate.minusYears(1), endDate);
    }

    /** type 1 = 7 days, 2 = month, 3 = year; from and to are both included. */
    private void loadWindow(final int type, LocalDate from, final LocalDate to) {
        GetStepsDuringDate getStepsDuringDate = new GetStepsDuringDate(StepsRepository.getInstance());
        UseCaseHandler.getInstance().execute(getStepsDuringDate,
                new GetStepsDuringDate.RequestValues(to.toDate().getTime(), from.toDate().getTime()),
                new UseCase.UseCaseCallback<GetStepsDuringDate.ResponseValue>() {
                    @Override
                    public void onSuccess(GetStepsDuringDate.ResponseValue response) {
                        StepsInfo stepsInfo = toStepsInfo(type, response.getData(), to);
                        // Any type other than 1 or 2 is shown as the year.
                        if (type == 1) {
                            mView.show7DaysData(stepsInfo);
                        } else if (type == 2) {
                            mView.show4WeeksData(stepsInfo);
                        } else {
                            mView.show1YearData(stepsInfo);
                        }
                    }

                    @Override
                    public void onError() {
                        Timber.e("Get the steps list failed.");
                        // On failure the view still gets a window built from a null list, so the
                        // tab can show its labels with zero bars.
                        mView.showNoData(type, toStepsInfo(type, null, to));
                    }
                });
    }

    private static StepsInfo toStepsInfo(int type, List<Steps> list, LocalDate to) {
        if (type == 1) {
            return StepsInfo.fromEntityTo7Days(LovewinApplication.getContext(), list, to);
        } else if (type == 2) {
            return StepsInfo.fromEntityTo4Weeks(LovewinApplication.getContext(), list, to);
        }
        return StepsInfo.fromEntityTo1Year(LovewinApplication.getContext(), list, to);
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
