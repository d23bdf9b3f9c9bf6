/*
 * Shows one day of heart-rate readings in a chart and steps back or forward by whole days. The
 * parent history fragment gives it the shared presenter before its view exists; onCreateView then
 * runs loadData, which starts at today, and each step asks the presenter for the new day by its
 * start time. The parent forwards results to showData or showNoData, and the label shows either
 * the date or a picked point.
 */
package com.prileren.android.tsport3.presentation.historyHeartrate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.model.HeartrateInfo;
import com.prileren.android.tsport3.presentation.widget.HeartChart;

import org.joda.time.LocalDate;

public class HistoryHeartRateOneDayFragment extends Fragment {
    private HistoryHeartrateContract.Presenter mPresenter;

    @BindView(R.id.hchart)
    HeartChart hChart;
    @BindView(R.id.tv_time)
    TextView tv_time;

    @BindView(R.id.previous_day)
    ImageView previous_day;
    @BindView(R.id.next_day)
    ImageView next_day;

    LocalDate localDate;
    long startDate;
    String currentDate;

    /**
     * Cleared by the first load that runs, so a recreated view neither resets the chosen day to
     * today nor fetches again.
     */
    boolean isloadData=true;

    public HistoryHeartRateOneDayFragment() {

    }

    public static HistoryHeartRateOneDayFragment newInstance() {
        return new HistoryHeartRateOneDayFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_history_heart_day, container, false);
        ButterKnife.bind(this, root);
        loadData();
        return root;
    }

    public void setPresenter(HistoryHeartrateContract.Presenter presenter) {
        mPresenter = presenter;
    }

    public void loadData() {
        if (mPresenter != null &&isloadData) {
            isloadData=false;
            localDate = LocalDate.now();
            // toDate gives the start of the day in the default time zone, so the presenter
            // receives that day's midnight in epoch milliseconds.
            startDate = localDate.toDate().getTime();
            currentDate = LocalDate.now().toString("yyyy-MM-dd");
            mPresenter.loadOneDayData(startDate);
            tv_time.setText(currentDate);
        }
    }

    public void showNoData() {
        hChart.setData(null);
    }

    public void showData(HeartrateInfo heartrateInfo) {
        // Picking a chart point rewrites the label: for time 545 and value 72 it reads the current
        // date, then 09:05, two spaces, 72 and the unit string.
        hChart.setData(heartrateInfo.getItemList());
        // Time is given in minutes of the day
        hChart.setItemCallback((time, value) ->
                tv_time.setText(String.format("%s %02d:%02d  %d" + getString(R.string.heartrate_unit),
                        currentDate, time / 60, time % 60, value)));
    }

    @OnClick(R.id.previous_day)
    public void previous_day() {
        // localDate, the label string and the start time change together, because the chart
        // callback and the next step both read them.
        localDate = localDate.minusDays(1);
        currentDate = localDate.toString("yyyy-MM-dd");
        startDate = localDate.toDate().getTime();
        mPresenter.loadOneDayData(startDate);

        tv_time.setText(currentDate);
    }

    @OnClick(R.id.next_day)
    public void next_day() {
        localDate = localDate.plusDays(1);
        currentDate = localDate.toString("yyyy-MM-dd");
        startDate = localDate.toDate().getTime();
        mPresenter.loadOneDayData(startDate);

        tv_time.setText(currentDate);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
