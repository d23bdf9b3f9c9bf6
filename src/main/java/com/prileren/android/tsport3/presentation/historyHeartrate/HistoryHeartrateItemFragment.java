/*
 * One range page of the heart-rate history, charting the last 7 days, the last 30 days or the last
 * year as chosen by the type argument the parent puts in its arguments. On first view creation it
 * asks the shared presenter for its range and writes the range as from~to in the label; the parent
 * later passes the result to showData, which hands the chart infos to the chart.
 */
package com.prileren.android.tsport3.presentation.historyHeartrate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.model.HeartrateInfo;
import com.prileren.android.tsport3.presentation.widget.HChart;

import java.util.Arrays;

import org.joda.time.LocalDate;

import timber.log.Timber;

public class HistoryHeartrateItemFragment extends Fragment {
    private HistoryHeartrateContract.Presenter mPresenter;

    @BindView(R.id.hchart)
    HChart hChart;
    @BindView(R.id.tv_time)
    TextView tv_time;

    /**
     * Set false on the first load so the range is fetched only once per page instance.
     */
    boolean isloadData = true;

    public HistoryHeartrateItemFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_history_heart_item, container, false);
        ButterKnife.bind(this, root);
        loadData();
        return root;
    }


    public void setPresenter(HistoryHeartrateContract.Presenter presenter) {
        mPresenter = presenter;
    }

    public void loadData() {
        if (mPresenter != null && isloadData) {
            isloadData = false;
            // Read from the arguments set in setupViewPager; an unknown type loads nothing and
            // leaves the label unchanged.
            int type = getArguments().getInt("type");

            String currentDate = LocalDate.now().toString("yyyy-MM-dd");
            switch (type) {

                case HistoryHeartrateFragment.HISTORY_TAB_DAYS:
                    mPresenter.load7DaysData();
                    // Six days back plus today spans seven days: if today is day 10 of a month the
                    // label starts at day 4, matching the start the presenter computes for this
                    // range.
                    tv_time.setText(LocalDate.now().minusDays(6).toString("yyyy-MM-dd") + "~" + currentDate);
                    break;

                case HistoryHeartrateFragment.HISTORY_TAB_WEEKS:
                    tv_time.setText(LocalDate.now().minusDays(29).toString("yyyy-MM-dd") + "~" + currentDate);
                    mPresenter.load4WeeksData();
                    break;
                case HistoryHeartrateFragment.HISTORY_TAB_MONTHS:
                    tv_time.setText(LocalDate.now().minusYears(1).toString("yyyy-MM-dd") + "~" + currentDate);
                    mPresenter.load1YearData();
                    break;

                default:
                    break;
            }
        }
    }

    public void showData(HeartrateInfo heartrateInfo) {
        // A null array is only logged, and the chart keeps whatever it showed before.
        if(heartrateInfo.heartRateChartInfos==null){
            Timber.e("heartRateChartInfos=null       !!!!!!!");
        }else {
            Timber.i("heartRateChartInfos="+Arrays.toString(heartrateInfo.heartRateChartInfos));
            hChart.setHeartRateChartInfos(heartrateInfo.heartRateChartInfos);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
