/*
 * Shows one day of sleep on the home screen: a ring whose maximum comes from the stored sleep
 * goal, text fields for total, deep, shallow and bad times, start and end times, and a bar chart
 * of sleep segments. The presenter given through setPresenter is asked for a date range in
 * onCreateView and in reload. It answers through showData or showNoData, and showData fills the
 * text views and rebuilds the chart. Lifecycle callbacks are passed on to the presenter, and
 * tapping the ring opens the sleep history screen.
 */
package com.prileren.android.tsport3.presentation.sleep;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.prileren.android.bluetooth.LovewinConfiguration;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.data.entities.Sleep;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.historysleep.HistorySleepActivity;
import com.prileren.android.tsport3.presentation.home.HomeItemFragment;
import com.prileren.android.tsport3.presentation.model.SleepInfo;
import com.prileren.android.tsport3.presentation.widget.CircularSeekBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.joda.time.LocalDate;

public class SleepFragment extends Fragment implements HomeItemFragment,SleepContract.View{

    /**
     * These view fields are public and non-final because the generated binding class assigns them
     * in its constructor and sets them to null in unbind.
     */
    @BindView(R.id.sleep_circle_view)
    public RelativeLayout mTotalSleep;

    @BindView(R.id.sleep_total_bar)
    public CircularSeekBar mSleepBar;

    @BindView(R.id.sleep_total_text)
    public TextView mTotalTime;

    @BindView(R.id.sleep_deep_value)
    public TextView mDeepTime;

    @BindView(R.id.sleep_shallow_value)
    public TextView mShallowTime;

    @BindView(R.id.sleep_bad_value)
    public TextView mBadTime;

    @BindView(R.id.sleep_start_time)
    public TextView mStartTime;

    @BindView(R.id.sleep_end_time)
    public TextView mEndTime;

    @BindView(R.id.sleep_bar_chart)
    public BarChart mBarChart;

    @BindView(R.id.sleep_info)
    public TextView sleep_info;
    /**
     * Set by setPresenter and null-checked in onCreateView and the lifecycle callbacks, but reload
     * calls it without a check, so it has to be set before reload runs.
     */
    private SleepContract.Presenter mPresenter;

    /**
     * Midnight, in epoch milliseconds, of the day passed as the first argument to loadData.
     */
    private long mCurrentDate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sleep, container, false);
        ButterKnife.bind(this, root);

        mTotalTime.setTypeface(LovewinApplication.getTypeface());

        mSleepBar.setIsTouchEnabled(false);
        // The goal maps to hours as 6 + goal × 0.5, so goal 4 gives 8.0 hours and a ring maximum
        // of 28800 seconds, and goal 0 gives 6 hours (21600 seconds).
        int goal = LovewinConfiguration.getSleepGoal(getActivity());
        double sleepValue = 6.0 + goal * 0.5;
        mSleepBar.setMax((int)(sleepValue * 60 * 60));

        setupBarChart(mBarChart);

        // By default the range runs from today's midnight back to yesterday's midnight.
        mCurrentDate = LocalDate.now().toDate().getTime();
        LocalDate startTime = LocalDate.now();
        // A non-zero "date" extra on the host activity's intent shifts the range so it runs from
        // the day after that date back to the date itself; a date on day D loads (D+1 midnight, D
        // midnight).
        long date = getActivity().getIntent().getLongExtra("date", 0);
        if (date != 0) {
            startTime = LocalDate.fromDateFields(new Date(date)).plusDays(1);
            mCurrentDate = startTime.toDate().getTime();
        }
        long endTime = startTime.minusDays(1).toDate().getTime();
        // Data is requested here only if setPresenter was called before the view was created;
        // otherwise nothing loads until reload.
        if (mPresenter != null) {
            mPresenter.loadData(mCurrentDate, endTime);
        }

        return root;
    }


    /**
     * Makes the chart fixed and non-zoomable: both y axes start at zero with a label count of
     * three for grid lines but draw no labels, the x axis and legend are hidden, and bars animate
     * upward over 1000 ms.
     */
    private void setupBarChart(BarChart barChart) {
        barChart.setScaleXEnabled(false);
        barChart.setScaleYEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setDrawBarShadow(false);
        barChart.setDescription("");
        barChart.setDrawValueAboveBar(false);
        barChart.setDrawGridBackground(false);
        barChart.getAxisLeft().setStartAtZero(true);
        barChart.getAxisRight().setStartAtZero(true);
        barChart.getAxisLeft().setEnabled(true);
        barChart.getAxisRight().setEnabled(true);
        barChart.getLegend().setEnabled(false);
        barChart.animateY(1000);
        barChart.getXAxis().setEnabled(false);
        // Colours the text that is drawn when the chart has no data, which is the barchart_no_data
        // string.
        barChart.getPaint(BarChart.PAINT_INFO).setColor(ContextCompat.getColor(getActivity(), R.color.white_grey));
        barChart.setNoDataText(getString(R.string.barchart_no_data));
        //设置y轴
        YAxis ySetLeft = barChart.getAxisLeft();
        ySetLeft.setLabelCount(3, false);
        ySetLeft.setDrawLabels(false);
        ySetLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        ySetLeft.setDrawGridLines(true);
        ySetLeft.setGridColor(ContextCompat.getColor(getActivity(), R.color.white_grey));
        ySetLeft.setAxisLineColor(ContextCompat.getColor(getActivity(), R.color.white_grey));
        YAxis ySetRight = barChart.getAxisRight();
        ySetRight.setLabelCount(3, false);
        ySetRight.setDrawLabels(false);
        ySetRight.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        ySetRight.setDrawGridLines(true);
        ySetRight.setGridColor(ContextCompat.getColor(getActivity(), R.color.white_grey));
        ySetRight.setAxisLineColor(ContextCompat.getColor(getActivity(), R.color.white_grey));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onResume() {
        super.onResume();
        // This re-enables the ring that onClickSleepView disabled, so a tap works again after
        // returning from history.
        mTotalSleep.setClickable(true);

        if (mPresenter != null) {
            mPresenter.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.pause();
        }

    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void setPresenter(SleepContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showData(SleepInfo sleepInfo) {
        // Progress is capped at the ring's max, derived from the goal.
        if (sleepInfo.getTotalDuration() < mSleepBar.getMax()) {
            mSleepBar.setProgress(sleepInfo.getTotalDuration());
        } else {
            mSleepBar.setProgress(mSleepBar.getMax());
        }
        mTotalTime.setText(sleepInfo.getTotalTime());
        mShallowTime.setText(sleepInfo.getShallowTime());
        mDeepTime.setText(sleepInfo.getDeepTime());
        mBadTime.setText(sleepInfo.getBadTime());
        mStartTime.setText(sleepInfo.getStartTime());
        mEndTime.setText(sleepInfo.getEndTime());

        // The chart data is rebuilt and a new selection listener is attached on every showData
        // call.
        setBarData(sleepInfo.getXVals(), sleepInfo.getDataList());
    }

    private void setBarData(ArrayList<String> xVals, ArrayList<BarEntry> dataList) {
        // The label is never drawn because setupBarChart disables the legend.
        BarDataSet set = new BarDataSet(dataList, "DataSet");

        // Zero spacing leaves no gap between adjacent bars.
        set.setBarSpacePercent(0f);
        set.setDrawValues(false);
        // The colours are in the order bad, deep, shallow, which are the three qualities the
        // selection listener below tells apart.
        set.setColors(new int[]{
                ContextCompat.getColor(getActivity(), R.color.bad_sleep_bar_color),
                ContextCompat.getColor(getActivity(), R.color.deep_sleep_bar_color),
                ContextCompat.getColor(getActivity(), R.color.shallow_sleep_bar_color)
        });

        ArrayList<BarDataSet> dataSet = new ArrayList<>();
        dataSet.add(set);

        BarData data = new BarData(xVals, dataSet);

        mBarChart.setData(data);
        mBarChart.invalidate();
        // One formatter is created for each data set and reused by every selection; it formats in
        // the device's default time zone.
        final SimpleDateFormat finalFormat = new SimpleDateFormat("HH:mm");
        mBarChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                // Every entry has to carry a Sleep as its data, or this cast fails.
                Sleep sleep = (Sleep) entry.getData();
                // start_time is used as epoch milliseconds and duration as seconds, so a segment
                // that starts at 23:10 with duration 5400 shows as 23:10-00:40.
                String dataMsg = finalFormat.format(new Date(sleep.getStart_time())) + "-" + finalFormat.format(new Date(sleep.getStart_time() + (sleep.getDuration() * 1000)));
                String timeMsg;
                int duration = sleep.getDuration();
                // Quality 1 is labelled bad, 2 shallow, and any other value deep; a duration of
                // 5400 passes hours 1 and minutes 30 to the time_formate pattern.
                if (sleep.getQuality() == 1) {
                    timeMsg = getString(R.string.bad_time) + String.format(getString(R.string.time_formate), duration / 3600, (duration % 3600) / 60);
                } else if (sleep.getQuality() == 2) {
                    timeMsg = getString(R.string.shallow_time) + String.format(getString(R.string.time_formate), duration / 3600, (duration % 3600) / 60);
                } else {
                    timeMsg = getString(R.string.deep_time) + String.format(getString(R.string.time_formate), duration / 3600, (duration % 3600) / 60);
                }

                sleep_info.setText(dataMsg + "\n" + timeMsg);
                // Tags the chart "cantScroll" once a bar is selected; nothing in this class clears
                // the tag.
                mBarChart.setTag("cantScroll");
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }


    @Override
    public int getTitle() {
        return R.string.title_sleep;
    }

    /**
     * Always reloads today against yesterday and ignores any "date" extra used in onCreateView;
     * the presenter calls it when sleep data changes.
     */
    @Override
    public void reload() {
        mCurrentDate = LocalDate.now().toDate().getTime();
        long endTime = LocalDate.now().minusDays(1).toDate().getTime();
        mPresenter.loadData(mCurrentDate, endTime);
    }

    @OnClick(R.id.sleep_circle_view)
    public void onClickSleepView() {
        // Clickable is turned off before history starts so that a repeated tap cannot launch it
        // twice.
        mTotalSleep.setClickable(false);
        startActivity(new Intent(getActivity(), HistorySleepActivity.class));
        // When this screen was itself opened for a given date, the host activity is finished so
        // that history takes its place instead of stacking on top of it.
        long date = getActivity().getIntent().getLongExtra("date", 0);
        if (date != 0) {
            getActivity().finish();
        }
    }
}
