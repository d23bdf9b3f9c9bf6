/*
 * Fills the sport detail page: showSport writes the summary texts, and showSportDetail draws three
 * line charts and one SpeedProgress row per kilometre section. Both store their arguments in
 * fields first and return while mRoot is null; onCreateView replays them once the layout exists,
 * so callers need not wait for the view. isShowMap must be set before the view is created, since
 * only onCreateView reads it.
 */
package com.prileren.android.tsport3.presentation.sportdetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.data.entities.SportDetail;
import com.prileren.android.tsport3.presentation.model.SportInfo;
import com.prileren.android.tsport3.presentation.model.SportKmSection;
import com.prileren.android.tsport3.presentation.widget.SpeedProgress;
import com.prileren.android.tsport3.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Summary, speed / heart-rate / cadence charts and the per-kilometre rows of one sport. The trace
 * page lays it over itself in the activity's contentFrame; with a map, a clear space at the top
 * leaves the map in sight. Data that comes before the view is kept and shown once it exists.
 */
public class SportCommonFragment extends Fragment {

    /**
     * Read once in onCreateView to show or hide common_map_space; changing it later leaves an
     * existing view as it is.
     */
    public boolean isShowMap;

    /**
     * Null until onCreateView; both show methods use it to tell whether the views exist yet.
     */
    private View mRoot;
    private SportInfo mSportInfo;
    private ArrayList<String> mXVals;
    private ArrayList<Entry> mSpeedVals, mHeartrateVals, mCadenceVals;
    /**
     * Non-null once showSportDetail has run; onCreateView checks it alone to decide whether to
     * replay the chart data.
     */
    private List<SportKmSection> mKmSections;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_sport_common, container, false);
        mRoot.findViewById(R.id.common_map_space).setVisibility(isShowMap ? View.VISIBLE : View.GONE);
        // Data delivered before the view existed is shown now.
        if (mSportInfo != null) {
            showSport(mSportInfo);
        }
        if (mKmSections != null) {
            showSportDetail(mXVals, mSpeedVals, mHeartrateVals, mCadenceVals, mKmSections);
        }
        return mRoot;
    }

    public void showSport(SportInfo sportInfo) {
        mSportInfo = sportInfo;
        if (mRoot == null) {
            return;
        }
        // The distance is followed directly by the unit string, with no space added.
        setText(R.id.common_distance, sportInfo.getTotalDistance() + getString(R.string.distance_unit));
        setText(R.id.common_start_time, sportInfo.startTime);
        setText(R.id.common_time, sportInfo.getTotalTime());
        setText(R.id.common_pace, sportInfo.getAvgPace());
        setText(R.id.common_calorie, sportInfo.getCalore());
        setText(R.id.common_steps, sportInfo.getSteps());
        setText(R.id.common_speed, sportInfo.getAvgSpeed());
        setText(R.id.common_stride_frequency, sportInfo.getStrideFreq());
        setText(R.id.common_stride_length, sportInfo.getStrideLen());
        setText(R.id.common_heartrate, sportInfo.getHeartRate());
    }

    /**
     * The sections come in order, the last one holding what follows the last whole kilometre
     * (empty when the sport ends on one). The fastest whole kilometre is marked; bars are scaled
     * to the slowest section.
     */
    public void showSportDetail(ArrayList<String> xVals, ArrayList<Entry> speedVals, ArrayList<Entry> heartrateVals,
                                ArrayList<Entry> cadenceVals, List<SportKmSection> kmSections) {
        mXVals = xVals;
        mSpeedVals = speedVals;
        mHeartrateVals = heartrateVals;
        mCadenceVals = cadenceVals;
        mKmSections = kmSections;
        if (mRoot == null) {
            return;
        }
        setChart(R.id.common_speed_chart, xVals, speedVals, R.string.chart_speed, R.color.history_sport_bg);
        setChart(R.id.common_heartrate_chart, xVals, heartrateVals, R.string.chart_heartrate, R.color.history_heart_rate_bg);
        setChart(R.id.common_cadence_chart, xVals, cadenceVals, R.string.chart_cadence, R.color.colorPrimary);

        // A section's time runs from the last point of the section before it, so the step between
        // two sections counts too.
        int[] times = new int[kmSections.size()];
        // maxTime starts at 1 so the bars never get a zero maximum; fast stays -1 when no whole
        // kilometre has points.
        int maxTime = 1, fast = -1;
        for (int i = 0; i < kmSections.size(); i++) {
            List<SportDetail> details = kmSections.get(i).sportDetails;
            // Every isFast flag is reset first, so showing the same list again leaves no old mark.
            kmSections.get(i).isFast = false;
            if (details.isEmpty()) {
                continue;
            }
            // The first section uses its own spent time; later ones subtract end times, so last
            // points at 300 and 610 give the second section 310.
            times[i] = i == 0 ? kmSections.get(0).getSpendTime()
                    : (int) (lastTime(details) - lastTime(kmSections.get(i - 1).sportDetails));
            maxTime = Math.max(maxTime, times[i]);
            // The final section, the remainder after the last whole kilometre, cannot be fastest;
            // on a tie the earlier section keeps the mark, since only a strictly smaller time
            // wins.
            if (i < kmSections.size() - 1 && (fast < 0 || times[i] < times[fast])) {
                fast = i;
            }
        }
        if (fast >= 0) {
            kmSections.get(fast).isFast = true;
        }

        LinearLayout rows = mRoot.findViewById(R.id.common_km_sections);
        // Old rows are removed first, so a second call replaces them instead of adding more.
        rows.removeAllViews();
        for (int i = 0; i < kmSections.size(); i++) {
            SportKmSection section = kmSections.get(i);
            if (section.sportDetails.isEmpty()) {
                continue;
            }
            SpeedProgress progress = new SpeedProgress(getActivity());
            // Rows are numbered by position from 1, so skipped empty sections leave gaps in the
            // numbers; each bar is sized by its time against maxTime, the slowest section.
            progress.setIndex(String.valueOf(i + 1))
                    .setMaxProgress(maxTime)
                    .setProgress(times[i])
                    .setFast(section.isFast);
            // Only the final section, the remainder after the last whole kilometre, is flagged as
            // last.
            progress.isLast = i == kmSections.size() - 1;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dipToPx(getActivity(), 28));
            params.topMargin = DimenUtils.dipToPx(getActivity(), 8);
            rows.addView(progress, params);
        }
    }

    private static long lastTime(List<SportDetail> details) {
        // The list must not be empty; the start time of its last point is taken as the end of the
        // section.
        return details.get(details.size() - 1).getStart_time();
    }

    private void setText(int id, String text) {
        ((TextView) mRoot.findViewById(id)).setText(text);
    }

    private void setChart(int id, ArrayList<String> xVals, ArrayList<Entry> vals, int label, int color) {
        // Each chart gets one data set labelled from a string resource, drawn as a plain line
        // without point circles or value labels.
        LineDataSet dataSet = new LineDataSet(vals, getString(label));
        dataSet.setColor(ContextCompat.getColor(getActivity(), color));
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        LineChart chart = mRoot.findViewById(id);
        chart.setDescription("");
        // All three charts share the same x labels, so an entry's index points into the same label
        // list in every chart.
        chart.setData(new LineData(xVals, dataSet));
    }
}
