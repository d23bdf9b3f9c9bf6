/*
 * Shows one day's sleep as a bar chart of sleep segments with text totals, and lets the user step
 * a day back or forward. The day is kept in localDate and starts at today when the view is
 * created. Each change turns it into start-of-day millisecond values for that day and the day
 * before, and hands them to the shared history presenter, which is expected to answer through
 * showData. Tapping a bar shows that segment's time range, quality and length in sleep_info, and
 * that text is cleared whenever the day changes.
 */
package com.prileren.android.tsport3.presentation.historysleep;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.data.entities.Sleep;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.model.SleepInfo;
import com.prileren.android.tsport3.presentation.widget.barchart.MyBarChart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

public class HistoryDateSleepFragment extends Fragment {

    @BindView(R.id.history_bar_chart)
    public MyBarChart mBarChart;
    @BindView(R.id.history_total_time)
    protected TextView mTotalTime;
    @BindView(R.id.history_restful_time)
    protected TextView mRestfulTime;
    @BindView(R.id.history_shallow_time)
    protected TextView mShallowTime;
    @BindView(R.id.history_awake_time)
    protected TextView mAwakeTime;
    @BindView(R.id.sleep_info)
    public TextView sleep_info;
    @BindView(R.id.sleep_start_time)
    public TextView mStartTime;
    @BindView(R.id.sleep_end_time)
    public TextView mEndTime;

    @BindView(R.id.tv_time)
    TextView tv_time;
    /**
     * Set by the parent before the view is created; if it is still null at that point, the first
     * load is skipped.
     */
    private HistorySleepContract.Presenter mPresenter;
    /**
     * Start of the shown day in milliseconds; only the previous/next handlers update it.
     */
    long startDate;
    String currentDate;
    /**
     * The day currently shown; both navigation handlers shift it and derive every other date value
     * from it.
     */
    LocalDate localDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_history_date_sleep_item, container, false);
        ButterKnife.bind(this, root);

        mTotalTime.setTypeface(LovewinApplication.getTypeface());
        mRestfulTime.setTypeface(LovewinApplication.getTypeface());
        mShallowTime.setTypeface(LovewinApplication.getTypeface());
        mAwakeTime.setTypeface(LovewinApplication.getTypeface());
        setupBarChart(mBarChart);

        // LocalDate.toDate() gives local midnight at the start of the day, so for day D the
        // presenter receives the start of D as date and the start of D-1 as yesterday.
        localDate = LocalDate.now();
        long date = localDate.toDate().getTime();
        long yesterday = localDate.minusDays(1).toDate().getTime();
        currentDate = localDate.toString("yyyy-MM-dd");
        tv_time.setText(currentDate);
        if (mPresenter != null) {
            mPresenter.loadData(date, yesterday);
        }
        return root;
    }

    public void setPresenter(HistorySleepContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Fixes the chart as a non-zooming strip: no legend, no x labels, both y axes from zero with
     * hidden labels and about three grey grid lines, and a one-second rise animation on the first
     * draw.
     */
    private void setupBarChart(MyBarChart barChart) {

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
        barChart.getXAxis().setDrawLabels(false);
        // The info paint draws the no-data message, so it gets the same grey as the grid.
        barChart.getPaint(MyBarChart.PAINT_INFO).setColor(
                ContextCompat.getColor(getActivity(), R.color.white_grey));

        barChart.setNoDataText(getString(R.string.barchart_no_data));

        YAxis sleepYLeft = barChart.getAxisLeft();
        sleepYLeft.setLabelCount(3, false);
        sleepYLeft.setDrawLabels(false);
        sleepYLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        sleepYLeft.setDrawGridLines(true);
        sleepYLeft.setGridColor(ContextCompat.getColor(getActivity(), R.color.white_grey));
        sleepYLeft.setAxisLineColor(ContextCompat.getColor(getActivity(), R.color.white_grey));

        YAxis sleepYRight = barChart.getAxisRight();
        sleepYRight.setLabelCount(3, false);
        sleepYRight.setDrawLabels(false);
        sleepYRight.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        sleepYRight.setDrawGridLines(true);
        sleepYRight.setGridColor(ContextCompat.getColor(getActivity(), R.color.white_grey));
        sleepYRight.setAxisLineColor(ContextCompat.getColor(getActivity(), R.color.white_grey));
    }

    /**
     * Fills the chart and labels from a prepared SleepInfo; the views must already be bound,
     * because every field here is written directly.
     */
    public void showData(SleepInfo sleepInfo) {
        setBarData(sleepInfo.getXVals(), sleepInfo.getDataList(), sleepInfo.colors);
        mTotalTime.setText(sleepInfo.getFormateTotalTime());
        mRestfulTime.setText(sleepInfo.getDeepTime());
        mShallowTime.setText(sleepInfo.getShallowTime());
        mAwakeTime.setText(sleepInfo.getBadTime());
        mStartTime.setText(sleepInfo.getStartTime());
        mEndTime.setText(sleepInfo.getEndTime());
    }

    //设置数据
    private void setBarData(final ArrayList<String> xVals, ArrayList<BarEntry> dataList, List<Integer> colors) {
        // A single data set holds every segment; colours are applied by entry index, so each
        // segment's colour must sit at the same position as its entry.
        BarDataSet set1 = new BarDataSet(dataList, "DataSet");
        // With zero space, neighbouring segments touch and the bars read as one continuous night.
        set1.setBarSpacePercent(0f);
        set1.setDrawValues(false);
        set1.setColors(colors);

        ArrayList<BarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        BarData data = new BarData(xVals, dataSets);

        mBarChart.setData(data);
        mBarChart.invalidate();
        // One HH:mm formatter per data load, shared by all later selections and using the device's
        // default time zone.
        final SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HH:mm");
        mBarChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // Each entry must carry its Sleep record as data; start_time is in milliseconds
                // and duration is in seconds, so the duration is multiplied by 1000 to get the end
                // time.
                Sleep sleep = (Sleep) e.getData();
                String startToEnd = simpleTimeFormat.format(new Date(sleep.getStart_time())) + "-" + simpleTimeFormat.format(new Date(sleep.getStart_time() + sleep.getDuration() * 1000));
                String time;
                int totalTime = sleep.getDuration();
                // Quality 1 picks the bad label, 2 the shallow label, and any other value the deep
                // label. The duration is split into hours and minutes: 5400 s gives 5400/3600 = 1
                // h and 5400%3600/60 = 30 min.
                if (sleep.getQuality() == 1) {
                    time = getString(R.string.bad_time) + String.format(getString(R.string.time_formate), totalTime / 3600, totalTime % 3600 / 60);

                } else if(sleep.getQuality()==2){
                    time = getString(R.string.shallow_time) + String.format(getString(R.string.time_formate), totalTime / 3600, totalTime % 3600 / 60);
                }else{
                    time = getString(R.string.deep_time) + String.format(getString(R.string.time_formate), totalTime / 3600, totalTime % 3600 / 60);
                }
                sleep_info.setText(startToEnd + "\n" + time);
                mBarChart.setTag("cantScroll");
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    @OnClick(R.id.previous_day)
    public void previous_day() {
        // Steps back one day, then loads that day and the one before, just as on creation.
        localDate = localDate.minusDays(1);
        long date = localDate.toDate().getTime();
        long yesterday = localDate.minusDays(1).toDate().getTime();
        currentDate = localDate.toString("yyyy-MM-dd");
        startDate = localDate.toDate().getTime();
        mPresenter.loadData(date, yesterday);
        tv_time.setText(currentDate);
        // Clears the old selection text so it is not shown against the new day.
        sleep_info.setText("");
    }

    @OnClick(R.id.next_day)
    public void next_day() {
        // Steps forward one day with no upper limit, so days after today can be requested.
        localDate = localDate.plusDays(1);
        long date = localDate.toDate().getTime();
        long yesterday = localDate.minusDays(1).toDate().getTime();
        currentDate = localDate.toString("yyyy-MM-dd");
        startDate = localDate.toDate().getTime();
        mPresenter.loadData(date, yesterday);
        tv_time.setText(currentDate);
        sleep_info.setText("");

    }
}
