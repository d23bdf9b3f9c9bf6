/*
 * Draws one day's step count as a ring whose maximum is the goal, shows the distance and calorie
 * text, and plots 24 hourly bars. The bars are filled from the presenter's result or with zeros.
 * onCreateView fixes the day key and asks the presenter for the goal and the steps. reload reuses
 * that key when the presenter reports changed steps data. Tapping a bar prints its hour and count,
 * and tapping the ring opens the steps history.
 */
package com.prileren.android.tsport3.presentation.steps;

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

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.historysteps.HistoryStepsActivity;
import com.prileren.android.tsport3.presentation.home.HomeItemFragment;
import com.prileren.android.tsport3.presentation.model.StepsInfo;
import com.prileren.android.tsport3.presentation.widget.CircularSeekBar;
import com.prileren.android.tsport3.presentation.widget.barchart.MyBarChart;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.joda.time.LocalDate;

/**
 * Shows one day of steps as a ring against the goal, the totals and 24 hourly bars. The day is the
 * host's "date" extra (today when absent).
 */
public class StepsFragment extends Fragment implements HomeItemFragment, StepsContract.View {

    /**
     * Set unclickable on tap and clickable again in onResume, so each visit starts at most one
     * history screen.
     */
    @BindView(R.id.steps_circle_view)
    public RelativeLayout mTotalSteps;

    @BindView(R.id.steps_total_bar)
    public CircularSeekBar mStepsBar;

    @BindView(R.id.steps_total_text)
    public TextView mStepsText;

    @BindView(R.id.steps_distance_value)
    public TextView mDistance;

    @BindView(R.id.steps_calorie_value)
    public TextView mCalorie;

    @BindView(R.id.steps_bar_chart)
    public MyBarChart mBarChart;

    @BindView(R.id.steps_info)
    public TextView steps_info;

    /**
     * Injected through setPresenter. It must be set before onCreateView for the first load to run,
     * because a null presenter is skipped there.
     */
    private StepsContract.Presenter mPresenter;

    /**
     * Local midnight of the shown day in ms. It is fixed in onCreateView and reused by every
     * reload.
     */
    private long mDate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_steps, container, false);
        ButterKnife.bind(this, root);

        mStepsText.setTypeface(LovewinApplication.getTypeface());
        mStepsBar.setIsTouchEnabled(false);
        setupBarChart(mBarChart);

        // A missing "date" extra reads as 0, and the day stays today. Any time within a day maps
        // to that day's local midnight. For example, an extra at 15:30 becomes 00:00 of the same
        // day, so every time within one day loads the same data.
        LocalDate day = LocalDate.now();
        long date = getActivity().getIntent().getLongExtra("date", 0);
        if (date != 0) {
            day = LocalDate.fromDateFields(new Date(date));
        }
        mDate = day.toDate().getTime();
        // start runs first, so the goal request for the ring's maximum is issued before the steps
        // request.
        if (mPresenter != null) {
            mPresenter.start();
            mPresenter.loadData(mDate);
        }
        return root;
    }

    private void setupBarChart(MyBarChart barChart) {
        // This text appears only while the chart has no data. showNoData sets zero bars instead,
        // so it does not show after a failed load.
        barChart.setNoDataText(getString(R.string.barchart_no_data));
        barChart.setScaleXEnabled(false);
        barChart.setScaleYEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(false);
        barChart.setDescription("");
        barChart.setDrawGridBackground(false);
        barChart.getAxisLeft().setEnabled(false);
        barChart.getAxisRight().setEnabled(false);
        barChart.getLegend().setEnabled(false);
        barChart.animateY(1000);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_dark_summary));
        xAxis.setDrawGridLines(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        mTotalSteps.setClickable(true);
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
        // destroy lets the presenter unregister from the event bus before the fragment goes away.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void setPresenter(StepsContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public void setMaxProgress(int max) {
        mStepsBar.setMax(max);
    }

    @Override
    public void showNoData() {
        // A failed load resets the ring, the totals and the chart to zero instead of keeping the
        // earlier figures.
        mStepsBar.setProgress(0);
        mStepsText.setText(String.valueOf(0));
        mDistance.setText("0.0");
        mCalorie.setText("0.0");
        ArrayList<BarEntry> dataList = new ArrayList<>();
        // Twenty-four zero entries, at x index 0 to 23, keep the hour axis drawn with empty bars.
        for (int i = 0; i < 24; i++) {
            dataList.add(new BarEntry(0f, i));
        }
        setBarData(dataList);
    }

    @Override
    public void showData(StepsInfo stepsInfo) {
        mStepsBar.setProgress(stepsInfo.getSteps());
        mStepsText.setText(String.valueOf(stepsInfo.getSteps()));
        mDistance.setText(stepsInfo.getDistance());
        mCalorie.setText(stepsInfo.getCalorie());
        setBarData(stepsInfo.getDataList());
    }

    private void setBarData(ArrayList<BarEntry> dataList) {
        ArrayList<String> xVals = new ArrayList<>();
        // Labels are fixed as "00" to "23" in Locale.ENGLISH, so the digits stay ASCII whatever
        // the device locale is. The x index of each entry lines up with these labels.
        for (int i = 0; i < 24; i++) {
            xVals.add(String.format(Locale.ENGLISH, "%02d", i));
        }
        BarDataSet set = new BarDataSet(dataList, "DataSet");
        set.setDrawValues(false);
        // Half of each slot is left empty between bars.
        set.setBarSpacePercent(50f);
        set.setColor(ContextCompat.getColor(getActivity(), R.color.history_step_content));
        ArrayList<BarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);
        mBarChart.setData(new BarData(xVals, dataSets));
        mBarChart.invalidate();
        // New data clears any hour text left from an earlier selection.
        steps_info.setText("");
        // The listener is replaced each time data is set, so only one is attached.
        mBarChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            // Example: a bar at x index 7 with value 1234.6 prints "07:00-08:00", then a new line
            // and "1234" followed by the goal_unit string. The cast to int drops the fraction.
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // Bar i holds the steps taken from i:00 to i+1:00.
                steps_info.setText(String.format(Locale.ENGLISH, "%02d:00-%02d:00\n%d", e.getXIndex(),
                        e.getXIndex() + 1, (int) e.getVal()) + getString(R.string.goal_unit));
                // The chart is tagged "cantScroll" after the first selection, and nothing here
                // clears the tag.
                mBarChart.setTag("cantScroll");
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }

    @Override
    public int getTitle() {
        return R.string.label_steps;
    }

    @Override
    public void reload() {
        // Loads the day held in mDate, not today, and assumes a presenter is set.
        mPresenter.loadData(mDate);
    }

    @OnClick(R.id.steps_circle_view)
    public void onClickStepsView() {
        // Disabled first, so more taps before the history screen opens do not start it again.
        mTotalSteps.setClickable(false);
        startActivity(new Intent(getActivity(), HistoryStepsActivity.class));
        long date = getActivity().getIntent().getLongExtra("date", 0);
        // When the host was opened for a given day, it is finished after the history screen
        // starts. A host showing today stays underneath.
        if (date != 0) {
            getActivity().finish();
        }
    }
}
