/*
 * Shows one range of sleep history, chosen by the "type" argument, as a stacked bar chart, four
 * summary labels and a list of daily totals. After inflating its view, the fragment asks the
 * presenter set through setPresenter to load that range. When the presenter later hands back a
 * SleepInfo through showData, the chart, labels and adapter are filled from it. Tapping a list row
 * opens the detail screen for that row's date, and a custom marker shows total and per-stage time
 * for the tapped bar segment.
 */
package com.prileren.android.tsport3.presentation.historysleep;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.historydetailsleep.HistoryDetailSleepActivity;
import com.prileren.android.tsport3.presentation.model.SleepInfo;
import com.prileren.android.tsport3.presentation.widget.barchart.MyBarChart;
import com.prileren.android.tsport3.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistorySleepItemFragment extends Fragment {

    private final int mTabType;

    /**
     * This must be set before onCreateView runs, because that is the only place that starts a
     * load; if it is still null, the fragment shows no data.
     */
    private HistorySleepContract.Presenter mPresenter;
    /**
     * This is recreated on every showData call, and onDestroy clears it.
     */
    private HistroyAdapter mAdapter;
    private RecyclerView mList;

    @BindView(R.id.history_bar_chart)
    protected MyBarChart mBarChart;

    @BindView(R.id.history_total_time)
    protected TextView mTotalTime;

    @BindView(R.id.history_restful_time)
    protected TextView mRestfulTime;

    @BindView(R.id.history_shallow_time)
    protected TextView mShallowTime;

    @BindView(R.id.history_awake_time)
    protected TextView mAwakeTime;

    public HistorySleepItemFragment() {
        this.mTabType = -1;
    }

    public static HistorySleepItemFragment newInstance() {
        return new HistorySleepItemFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_history_sleep_item, container, false);

        // The annotated fields are null until this bind, so the typeface calls and setupBarChart
        // below must come after it.
        ButterKnife.bind(this, root);
        mAwakeTime.setTypeface(LovewinApplication.getTypeface());
        mTotalTime.setTypeface(LovewinApplication.getTypeface());
        mRestfulTime.setTypeface(LovewinApplication.getTypeface());
        mShallowTime.setTypeface(LovewinApplication.getTypeface());

        setupBarChart(mBarChart);
        mList = root.findViewById(R.id.history_list);
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));

        if (mPresenter != null) {
            // The type picks the range: days loads a 7-day window, weeks loads 4 weeks, and months
            // loads a year. Any other value loads nothing, and the chart keeps its no-data text.
            int type = getArguments().getInt("type");
            switch (type) {
                case HistorySleepFragment.HISTORY_TAB_DAYS:
                    mPresenter.load7DaysData();
                    break;
                case HistorySleepFragment.HISTORY_TAB_WEEKS:
                    mPresenter.load4WeeksData();
                    break;
                case HistorySleepFragment.HISTORY_TAB_MONTHS:
                    mPresenter.load1YearData();
                    break;
            }
        }

        return root;
    }

    /**
     * Shows a fixed, non-zoomable chart with both Y axes hidden but kept zero-based, no legend,
     * and a 1000 ms upward animation. X labels sit at the bottom with no forced spacing between
     * them.
     */
    private void setupBarChart(MyBarChart chart) {
        chart.setNoDataText(getString(R.string.barchart_no_data));
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setPinchZoom(false);
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(false);
        chart.setDescription("");
        chart.setDrawGridBackground(false);
        // Even though the axes are hidden, a zero baseline keeps the bar heights proportional to
        // their values.
        chart.getAxisLeft().setStartAtZero(true);
        chart.getAxisRight().setStartAtZero(true);
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.animateY(1000);
        chart.setMaxVisibleValueCount(30);
        XAxis x = chart.getXAxis();
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_dark_summary));
        x.setAxisLineColor(ContextCompat.getColor(getActivity(), R.color.grey_title));
        x.setDrawGridLines(false);
        x.setSpaceBetweenLabels(0);
    }

    public void setPresenter(HistorySleepContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Builds one stacked data set whose labels come from xVals and whose segments come from
     * valSet. The data set then becomes the chart's data, with the marker attached and a redraw
     * requested.
     */
    private void setBarData(ArrayList<String> xVals, ArrayList<BarEntry> valSet) {
        BarDataSet barDataSet1 = new BarDataSet(valSet, "DataSet");
        barDataSet1.setDrawValues(false);
        // Segment colours apply by stack position, so segment 0 takes content2, segment 1 takes
        // content1 and segment 2 takes content0, matching the marker's order of deep, shallow and
        // bad.
        barDataSet1.setColors(new int[]{ContextCompat.getColor(LovewinApplication.getContext(), R.color.history_sleep_content2),
                ContextCompat.getColor(LovewinApplication.getContext(), R.color.history_sleep_content1),
                ContextCompat.getColor(LovewinApplication.getContext(), R.color.history_sleep_content0)});
        ArrayList<BarDataSet> dataSets = new ArrayList<>();
        barDataSet1.setHighLightAlpha(50);
        dataSets.add(barDataSet1);
        BarData barData = new BarData(xVals, dataSets);
        mBarChart.setData(barData);
        // A new marker is attached on each call, and it reads its label view from the
        // custom_marker_view layout.
        mBarChart.setMarkerView(new SleepsMarkView(getContext(), R.layout.custom_marker_view));
        mBarChart.invalidate();
    }

    /**
     * The presenter calls this when a load finishes. A null chart means the view has not been
     * created yet or has been unbound, so the result is dropped.
     */
    public void showData(SleepInfo info) {
        if (mBarChart != null) {
            setBarData(info.getXVals(), info.getDataList());
            mAwakeTime.setText(info.getBadTime());
            // Total time is shown as its raw number, while the three stage times are shown as
            // SleepInfo already formats them.
            mTotalTime.setText(String.valueOf(info.getTotalTime()));
            mRestfulTime.setText(info.getDeepTime());
            mShallowTime.setText(info.getShallowTime());
            mAdapter = new HistroyAdapter(info.getMapData());
            mList.setAdapter(mAdapter);
        }
    }

    /**
     * Empties and drops the adapter's map so the list no longer holds the last result after the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter = null;
        }
        super.onDestroy();
    }

    /**
     * Lists one row per map entry: the date key and that day's sleep in seconds, shown newest key
     * first.
     */
    public class HistroyAdapter extends RecyclerView.Adapter<HistroyAdapter.MyViewHolder> {

        private HashMap<String, Integer> mItemList;

        HistroyAdapter(@NonNull HashMap<String, Integer> list) {
            this.mItemList = list;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_history, parent, false));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return mItemList.size();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            // The entries are copied and sorted again on every bind, because a HashMap has no
            // order; position indexes this sorted copy.
            List<Map.Entry<String, Integer>> infoIds = new ArrayList<>(mItemList.entrySet());
            Collections.sort(infoIds, new Comparator<Map.Entry<String, Integer>>() {
                @Override
                public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                    // Keys are compared as strings in reverse, so dates come out newest first only
                    // if their text sorts the same way as the dates do.
                    return o2.getKey().compareTo(o1.getKey());
                }
            });

            final Map.Entry<String, Integer> entry = infoIds.get(position);

            holder.itemDate.setText(entry.getKey());
            // Seconds become hours and minutes. For example, 27000 gives 27000/3600 = 7 and
            // (27000%3600)/60 = 30, shown as "07:30"; leftover seconds are dropped.
            holder.itemValue.setText(String.format("%02d", (entry.getValue()) / 3600) + ":" + String.format("%02d", (entry.getValue() % 3600) / 60));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), HistoryDetailSleepActivity.class);
                    // The row's date string is turned back into a long and passed to the detail
                    // screen as its "date" extra.
                    intent.putExtra("date", DateTimeUtils.stringToLong(entry.getKey()));
                    startActivity(intent);
                }
            });
        }

        /**
         * Calling this clears the map passed to the constructor itself, and then drops the
         * reference, so a repeated call does nothing.
         */
        public void clear() {
            if (mItemList != null) {
                this.mItemList.clear();
                this.mItemList = null;
            }
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.history_date)
            TextView itemDate;
            @BindView(R.id.history_value)
            TextView itemValue;

            public MyViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }


    /**
     * The popup drawn over a highlighted bar shows the bar's total sleep and the time for the
     * touched stack segment.
     */
    class SleepsMarkView extends MarkerView {

        TextView tvLabel;

        public SleepsMarkView(Context context, int layoutResource) {
            super(context, layoutResource);
            tvLabel = findViewById(R.id.tvContent);
        }

        // callbacks everytime the MarkerView is redrawn, can be used to update the
        // content (user-interface)
        @Override
        public void refreshContent(Entry e, Highlight highlight) {

            BarEntry bar = (BarEntry) e;
            Log.i("Highlight", "Entry index=" + e.getXIndex() + " , " + highlight.toString());
            Log.i("BarEntry", Arrays.toString(bar.getVals()));
            // The stack index chooses both the title and the segment value read below: 0 is deep
            // sleep, 1 is shallow sleep, and any other index counts as bad sleep.
            int index = highlight.getStackIndex();

            String timeTitle;
            if (index == 0) {
                timeTitle = getString(R.string.deep_time);
            } else if (index == 1) {
                timeTitle = getString(R.string.shallow_time);
            } else
                timeTitle = getString(R.string.bad_time);
            // The first line uses the entry's whole value as the total. The second line uses only
            // the touched segment from the entry's stacked values.
            tvLabel.setText(getString(R.string.total_sleep_time) + ":" + formate((int) e.getVal()) + "\n" + timeTitle + ":" + formate((int) bar.getVals()[index]));
        }

        /**
         * Turns seconds into hours and minutes with two digits each. For example, 5400 gives
         * 5400/3600 = 1 and 1800/60 = 30, shown as "01:30".
         */
        String formate(int value) {

            return String.format("%02d:%02d", value / 3600, (value % 3600) / 60);
        }

        @Override
        public int getXOffset(float xpos) {
            // this will center the marker-view horizontally
            return -(getWidth() / 2);
        }

        @Override
        public int getYOffset(float ypos) {

            // this will cause the marker-view to be above the selected value
            return -getHeight();
        }
    }
}
