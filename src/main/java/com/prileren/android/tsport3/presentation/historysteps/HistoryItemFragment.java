/*
 * Shows steps over a range of days, for one of three tab types read from the arguments key "type":
 * seven days, about a month, or a year. onCreateView binds the views, styles the chart, and asks
 * the presenter for the range ending today. The presenter replies through showData or showNoData,
 * with a StepsInfo that carries both the x labels and the bars. localDate holds the end of the
 * current range; the previous and next handlers move it by one range length and reload. A tab type
 * that matches no case leaves the chart unloaded and the buttons inert.
 */
package com.prileren.android.tsport3.presentation.historysteps;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.model.StepsInfo;
import com.prileren.android.tsport3.presentation.widget.barchart.MyBarChart;

import java.util.ArrayList;

import org.joda.time.LocalDate;

public class HistoryItemFragment extends Fragment{

    /**
     * Filled when onCreateView binds the layout, and nulled again when onDestroyView unbinds.
     */
    @BindView(R.id.history_bar_chart)
    protected MyBarChart mBarChart;

    @BindView(R.id.history_steps_value)
    protected TextView mStepsValue;

    @BindView(R.id.history_distance_value)
    protected TextView mDistanceValue;

    @BindView(R.id.history_calorie_value)
    protected TextView mCalorieValue;

    @BindView(R.id.tv_step)
    protected TextView tv_step;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.previous_day)
    ImageView previous_day;
    @BindView(R.id.next_day)
    ImageView next_day;

    /**
     * Format for both ends of the range label, which are joined with "~".
     */
    final String FORMAT_DATE = "yyyy-MM-dd";

    /**
     * Stays -1 unless a presenter was set before the view was created, because it is read only
     * inside that branch.
     */
    private int mTabType = -1;
    private HistoryStepsContract.Presenter mPresenter;
    private Unbinder mUnbinder;
    /**
     * End day of the shown range; each range label is computed backwards from it.
     */
    LocalDate localDate;
    long startDate;

    public HistoryItemFragment(){}

    public static HistoryItemFragment newInstance() {
        return new HistoryItemFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        View root = inflater.inflate(R.layout.fragment_history_steps_item, container, false);
        mUnbinder = ButterKnife.bind(this, root);
        tv_step.setTypeface(LovewinApplication.getTypeface());
        mStepsValue.setTypeface(LovewinApplication.getTypeface());
        mDistanceValue.setTypeface(LovewinApplication.getTypeface());
        mCalorieValue.setTypeface(LovewinApplication.getTypeface());
        setupBarChart(mBarChart);

        if (mPresenter != null) {
            // The arguments bundle must exist and should hold an int under "type"; newInstance
            // itself sets no arguments.
            mTabType = getArguments().getInt("type");
            localDate = LocalDate.now();
            // 1: last 7 days, 2: last month, 3: last year
            switch (mTabType){
                case HistoryStepsFragment.HISTORY_TAB_DAYS:
                    mPresenter.load7DaysData(localDate);
                    // Seven days inclusive: an end day D is labelled D minus 6 through D.
                    tv_time.setText(localDate.minusDays(6).toString(FORMAT_DATE)+"~"+
                            localDate.toString(FORMAT_DATE));
                    break;
                case HistoryStepsFragment.HISTORY_TAB_WEEKS:
                    mPresenter.load4WeeksData(localDate);
                    // The label runs from the same day one month earlier up to localDate.
                    tv_time.setText(localDate.minusMonths(1).toString(FORMAT_DATE)+"~"+
                            localDate.toString(FORMAT_DATE));
                    break;
                case HistoryStepsFragment.HISTORY_TAB_MONTHS:
                    mPresenter.load1YearData(localDate);
                    tv_time.setText(localDate.minusYears(1).toString(FORMAT_DATE)+"~"+
                            localDate.toString(FORMAT_DATE));
                    break;
            }
        }
        return root;
    }

    private void setupBarChart(MyBarChart barChart) {
        // Same styling as the daily view, except for the label spacing.
        barChart.setNoDataText(getString(R.string.barchart_no_data));
        barChart.setScaleXEnabled(false);
        barChart.setScaleYEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(false);

        barChart.setDescription("");
        barChart.setDrawGridBackground(false);
        barChart.getAxisLeft().setStartAtZero(true);
        barChart.getAxisRight().setStartAtZero(true);

        barChart.getAxisLeft().setEnabled(false);
        barChart.getAxisRight().setEnabled(false);
        barChart.getLegend().setEnabled(false);
        barChart.animateY(1000);
        barChart.setMaxVisibleValueCount(30);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ContextCompat.getColor(getActivity(),
                R.color.grey_dark_summary));
        xAxis.setAxisLineColor(ContextCompat.getColor(getActivity(),
                R.color.trans));
        xAxis.setDrawGridLines(false);
        // One character of spacing between x labels, against zero in HistoryDateStepsFragment.
        xAxis.setSpaceBetweenLabels(1);
    }

    public void setPresenter(HistoryStepsContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Labels and entries both come from the presenter's StepsInfo, and each entry's x index must
     * point into xVals.
     */
    private void setBarData(ArrayList<String> xVals,ArrayList<BarEntry> dataList) {
        BarDataSet set1 = new BarDataSet(dataList, "DataSet1");
        set1.setDrawValues(false);
        // Each bar takes half of its slot, as in the daily view.
        set1.setBarSpacePercent(50.f);
        set1.setColor(ContextCompat.getColor(LovewinApplication.getContext(), R.color.history_step_content));
        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        set1.setHighLightAlpha(50);
        dataSets.add(set1);

        BarData data = new BarData(xVals, dataSets);
        mBarChart.setData(data);
        // A new marker view is attached on each refresh.
        mBarChart.setMarkerView(new StepsMarkView(getContext(),
                R.layout.custom_marker_view));
        mBarChart.invalidate();
    }

    /**
     * Popup over a highlighted bar that shows its value truncated to an int.
     */
    class StepsMarkView extends MarkerView
    {

        TextView tvLabel;

        public StepsMarkView(Context context, int layoutResource)
        {
            super(context, layoutResource);
            tvLabel = findViewById(R.id.tvContent);
        }

        // callbacks everytime the MarkerView is redrawn, can be used to update the
        // content (user-interface)
        @Override
        public void refreshContent(Entry e, Highlight highlight)
        {
            // The int cast drops any fraction, so 99.9 shows as "99".
            tvLabel.setText("" + (int) e.getVal() + "");
        }

        @Override
        public int getXOffset(float xpos)
        {
            // Negative offsets centre the marker over the bar and lift it above the touched point.
            return -(getWidth() / 2);
        }

        @Override
        public int getYOffset(float ypos)
        {
            return -getHeight();
        }
    }

    /**
     * Still draws the labels and bars the presenter supplied, but forces every total to zero;
     * unlike showData it does not check whether the views are bound.
     */
    public void showNoData(StepsInfo stepsInfo){
        setBarData(stepsInfo.getXVals(),stepsInfo.getDataList());
        mStepsValue.setText(String.valueOf(0));
        mDistanceValue.setText("0.0");
        mCalorieValue.setText("0.0");
        tv_step.setText(String.valueOf(0));
    }
    public void showData(StepsInfo stepsInfo){
        // Views are null after unbinding, so a late callback is skipped.
        if(mBarChart != null) {
            setBarData(stepsInfo.getXVals(),stepsInfo.getDataList());
            mStepsValue.setText(String.valueOf(stepsInfo.getSteps()));
            mDistanceValue.setText(stepsInfo.getDistance());
            mCalorieValue.setText(stepsInfo.getCalorie());
            tv_step.setText(String.valueOf(stepsInfo.getSteps()));
        }
    }

    @OnClick(R.id.previous_day)
    public void previous_day(){
        switch (mTabType){
            case HistoryStepsFragment.HISTORY_TAB_DAYS:
                // Shifting by 7 makes the new range end the day before the old one started. For
                // example, an end of D moves to D minus 7, labelled D minus 13 through D minus 7.
                localDate = localDate.minusDays(7);
                mPresenter.load7DaysData(localDate);
                tv_time.setText(localDate.minusDays(6).toString(FORMAT_DATE)+"~"+
                        localDate.toString(FORMAT_DATE));
                break;
            case HistoryStepsFragment.HISTORY_TAB_WEEKS:
                // The new end is one day before the old label's start. For example, with an end on
                // the 15th the old range began on the 15th of the prior month, so the new end is
                // the 14th of that prior month.
                localDate = localDate.minusMonths(1).minusDays(1);
                mPresenter.load4WeeksData(localDate);
                tv_time.setText(localDate.minusMonths(1).toString(FORMAT_DATE)+"~"+
                        localDate.toString(FORMAT_DATE));
                break;
            case HistoryStepsFragment.HISTORY_TAB_MONTHS:
                // Same rule a year back: the new end is the day before the old range's first day.
                localDate = localDate.minusYears(1).minusDays(1);
                mPresenter.load1YearData(localDate);
                tv_time.setText(localDate.minusYears(1).toString(FORMAT_DATE)+"~"+
                        localDate.toString(FORMAT_DATE));
                break;
        }

    }
    @OnClick(R.id.next_day)
    public void next_day(){
        switch (mTabType){
            case HistoryStepsFragment.HISTORY_TAB_DAYS:
                // Moves forward one full week, so an end of D becomes D plus 7 with the range D
                // plus 1 through D plus 7; nothing stops it from passing today.
                localDate = localDate.plusDays(7);
                mPresenter.load7DaysData(localDate);
                tv_time.setText(localDate.minusDays(6).toString(FORMAT_DATE)+"~"+
                        localDate.toString(FORMAT_DATE));
                break;
            case HistoryStepsFragment.HISTORY_TAB_WEEKS:
                // The new end is one month and one day later, so the new label starts the day
                // after the old end. For example, an end on the 15th gives a range from the 16th
                // of this month to the 16th of the next.
                localDate = localDate.plusMonths(1).plusDays(1);
                mPresenter.load4WeeksData(localDate);
                tv_time.setText(localDate.minusMonths(1).toString(FORMAT_DATE)+"~"+
                        localDate.toString(FORMAT_DATE));
                break;
            case HistoryStepsFragment.HISTORY_TAB_MONTHS:
                // Moves forward a year and a day, starting the new label the day after the old
                // end.
                localDate = localDate.plusYears(1).plusDays(1);
                mPresenter.load1YearData(localDate);
                tv_time.setText(localDate.minusYears(1).toString(FORMAT_DATE)+"~"+
                        localDate.toString(FORMAT_DATE));
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings and listeners; unbinding twice would throw.
        mUnbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

}
