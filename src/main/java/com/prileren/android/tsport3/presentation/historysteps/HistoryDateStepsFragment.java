/*
 * Shows one day's steps as a 24-bar hourly chart, plus step, distance and calorie totals, with
 * buttons that move the shown day back or forward. onCreateView binds the views and styles the
 * chart. If a presenter was set beforehand, it also asks the presenter to load today by its
 * midnight timestamp. The presenter answers through showData or showNoData. The shown day lives in
 * localDate, which both navigation handlers shift by one day before reloading. localDate is only
 * set inside the presenter branch of onCreateView, so setPresenter has to be called before the
 * view is created.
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
import java.util.Arrays;
import java.util.List;

import org.joda.time.LocalDate;

public class HistoryDateStepsFragment extends Fragment{

    /**
     * Filled by HistoryDateStepsFragment_ViewBinding when onCreateView binds the layout, and set
     * back to null when onDestroyView unbinds.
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
     * One two-digit label per hour, so position i labels the bar whose x index is i; setupBarChart
     * copies these into xVals.
     */
    protected String[] mHours = new String[] {
            "00", "01", "02", "03", "04",
            "05", "06", "07", "08",
            "09", "10", "11", "12", "13",
            "14", "15", "16", "17",
            "18", "19", "20", "21",
            "22", "23"
    };
    private final int mTabType;

    private HistoryStepsContract.Presenter mPresenter;
    private Unbinder mUnbinder;
    /**
     * Text of the shown day in yyyy-MM-dd form, written into tv_time after each load request.
     */
    String currentDate;
    /**
     * The shown day; each navigation click moves it by one and derives currentDate and startDate
     * from it.
     */
    LocalDate localDate;
    /**
     * Epoch milliseconds of the shown day's midnight in the default time zone, the key passed to
     * the presenter's loadData.
     */
    long startDate;
    /**
     * Hour labels built by setupBarChart and reused by every setBarData call, so the chart must be
     * set up before any data arrives.
     */
    List<String> xVals;
    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public HistoryDateStepsFragment(){
        mTabType = -1;
    }

    public static HistoryDateStepsFragment newInstance() {
        return new HistoryDateStepsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View root = inflater.inflate(R.layout.fragment_history_steps_item, container, false);
        // Binds every @BindView field and the two click handlers; the returned Unbinder is kept so
        // onDestroyView can release them.
        mUnbinder = ButterKnife.bind(this, root);
        tv_step.setTypeface(LovewinApplication.getTypeface());
        mStepsValue.setTypeface(LovewinApplication.getTypeface());
        mDistanceValue.setTypeface(LovewinApplication.getTypeface());
        mCalorieValue.setTypeface(LovewinApplication.getTypeface());
        // Runs before loading so that xVals exists by the time the presenter calls back with data.
        setupBarChart(mBarChart);

        if (mPresenter != null) {
            // For example, today as a LocalDate gives startDate equal to today's midnight in
            // millis and a label such as the ISO day text.
            localDate = LocalDate.now();
            startDate = localDate.toDate().getTime();
            currentDate = LocalDate.now().toString("yyyy-MM-dd");
            mPresenter.loadData(startDate);
            tv_time.setText(currentDate);

        }
        return root;
    }

    private void setupBarChart(MyBarChart barChart) {
        // A fresh label list on every view creation, holding exactly the 24 hour strings.
        xVals = new ArrayList<String>();
        xVals.addAll(Arrays.asList(mHours));

        barChart.setNoDataText(getString(R.string.barchart_no_data));
        barChart.setScaleXEnabled(false);
        barChart.setScaleYEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(false);
        barChart.setDescription("");
        barChart.setDrawGridBackground(false);
        // Both value axes start at zero, so bar heights are proportional to step counts even
        // though the axes themselves are hidden.
        barChart.getAxisLeft().setStartAtZero(true);
        barChart.getAxisRight().setStartAtZero(true);

        barChart.getAxisLeft().setEnabled(false);
        barChart.getAxisRight().setEnabled(false);
        barChart.getLegend().setEnabled(false);
        // Bars grow upward over 1000 ms each time the chart is first drawn.
        barChart.animateY(1000);
        barChart.setMaxVisibleValueCount(30);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ContextCompat.getColor(getActivity(),
                R.color.grey_dark_summary));
        xAxis.setAxisLineColor(ContextCompat.getColor(getActivity(),
                R.color.trans));
        xAxis.setDrawGridLines(false);
        // Zero label spacing here, against 1 in HistoryItemFragment, leaves room for all 24 hour
        // labels.
        xAxis.setSpaceBetweenLabels(0);
    }

    public void setPresenter(HistoryStepsContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Builds one bar data set from the entries and hands it to the chart together with the hour
     * labels.
     */
    private void setBarData(ArrayList<BarEntry> dataList) {


        // A null list becomes 24 zero-height entries at x indexes 0 to 23, one per hour label, so
        // an empty day still draws the full hour axis.
        if (dataList == null) {
            dataList = new ArrayList<BarEntry>();
            for(int i=0; i<24; i++){
                dataList.add(i,new BarEntry(0f, i));
            }
        }

        // Values are hidden on the bars; touching a bar shows StepsMarkView instead.
        BarDataSet set1 = new BarDataSet(dataList, "DataSet1");
        set1.setDrawValues(false);
        // Each bar takes half of its slot's width, leaving the other half as gap.
        set1.setBarSpacePercent(50.f);
        set1.setColor(ContextCompat.getColor(LovewinApplication.getContext(), R.color.history_step_content));
        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        set1.setHighLightAlpha(50);
        dataSets.add(set1);

        // Entry x indexes refer to positions in xVals, so index 5 is drawn under the label "05".
        BarData data = new BarData(xVals, dataSets);
        mBarChart.setData(data);
        // A new marker view is attached on each data refresh.
        mBarChart.setMarkerView(new StepsMarkView(getContext(),
                R.layout.custom_marker_view));
        // Forces a redraw with the new data.
        mBarChart.invalidate();
    }

    /**
     * Popup drawn over a highlighted bar that shows the bar's value as a whole number.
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
            // The int cast truncates the value, so 1234.7 shows as "1234".
            tvLabel.setText("" + (int) e.getVal() + "");
        }

        @Override
        public int getXOffset(float xpos)
        {
            // Shifting left by half its width centres the marker horizontally over the touched
            // bar.
            return -(getWidth() / 2);
        }

        @Override
        public int getYOffset(float ypos)
        {
            // Shifting up by its full height places the marker's bottom edge at the touched point.
            return -getHeight();
        }
    }

    public void showData(StepsInfo stepsInfo){
        // The bound views are null after onDestroyView, so a presenter callback that arrives after
        // that is ignored.
        if(mBarChart != null) {
            setBarData(stepsInfo.getDataList());
            mStepsValue.setText(String.valueOf(stepsInfo.getSteps()));
            mDistanceValue.setText(stepsInfo.getDistance());
            mCalorieValue.setText(stepsInfo.getCalorie());
            tv_step.setText(String.valueOf(stepsInfo.getSteps()));
        }
    }
    /**
     * Clears the chart to 24 empty hours and writes zero into every total.
     */
    public void showNoData(){

        setBarData(null);
        mStepsValue.setText(String.valueOf(0));
        mDistanceValue.setText("0.0");
        mCalorieValue.setText("0.0");
        tv_step.setText(String.valueOf(0));
    }

    @OnClick(R.id.previous_day)
    public void previous_day(){
        // Moves back one calendar day, recomputes the text and midnight millis, and reloads; the
        // label is updated right after the request.
        localDate = localDate.minusDays(1);
        currentDate = localDate.toString("yyyy-MM-dd");
        startDate = localDate.toDate().getTime();
        mPresenter.loadData(startDate);
        tv_time.setText(currentDate);


    }
    @OnClick(R.id.next_day)
    public void next_day(){
        // Moves forward one day the same way; nothing stops it from going past today.
        localDate = localDate.plusDays(1);
        currentDate = localDate.toString("yyyy-MM-dd");
        startDate = localDate.toDate().getTime();
        mPresenter.loadData(startDate);
        tv_time.setText(currentDate);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings and click listeners; a second unbind call would throw.
        mUnbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }



}
