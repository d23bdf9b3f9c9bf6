/*
 * Main view of the heart-rate history screen: a tab bar over a pager with four pages (one day,
 * days, weeks, months) plus labels for the latest, minimum and maximum readings. The presenter is
 * injected through setPresenter before the view is built; onCreateView binds views, builds the
 * pages, each handed the same presenter and a type argument, then starts the presenter. The pages
 * trigger their own loads, and results come back through the show methods here, which forward them
 * by list index to the right page and fill the summary labels for the day view.
 */
package com.prileren.android.tsport3.presentation.historyHeartrate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.model.HeartrateInfo;
import com.prileren.android.tsport3.presentation.widget.ViewPagerCompat;

import java.util.ArrayList;
import java.util.List;

public class HistoryHeartrateFragment extends Fragment implements HistoryHeartrateContract.View {
    /**
     * These constants are both tab positions and indexes into mFragments; the show methods cast
     * mFragments.get(constant) to a page class, so setupViewPager must add the pages in this
     * order.
     */
    protected static final int HISTORY_TAB_ONEDAY = 0;
    protected static final int HISTORY_TAB_DAYS = 1;
    protected static final int HISTORY_TAB_WEEKS = 2;
    protected static final int HISTORY_TAB_MONTHS = 3;
    private HistoryHeartrateContract.Presenter mPresenter;
    @BindView(R.id.history_tabs)
    protected TabLayout mTabLayout;
    @BindView(R.id.history_viewpager)
    protected ViewPagerCompat mViewPager;
    private ViewPagerAdapter mAdapter;
    /**
     * Holds the four pages in tab order; it is null before setupViewPager and after onDestroy, and
     * the show methods do nothing while it is null.
     */
    private List<Fragment> mFragments;


    @BindView(R.id.tv_last_heartrate)
    TextView tv_last_heartrate;
    @BindView(R.id.tv_resting)
    TextView tv_resting;

    @BindView(R.id.tv_min)
    TextView tv_min;
    @BindView(R.id.tv_max)
    TextView tv_max;

    public static HistoryHeartrateFragment newInstance() {
        return new HistoryHeartrateFragment();
    }

    public HistoryHeartrateFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The pages saved with this fragment are not restored: setupViewPager builds them anew with
        // the presenter, and the pager must show those.
        super.onCreate(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.pause();
    }

    @Override
    public void onDestroy() {
        // The presenter is told first, then the page list is dropped, so a load that finishes
        // after this sees a null list and its show method does nothing.
        mPresenter.destroy();
        if (mFragments != null) {
            mFragments.clear();
            mFragments = null;
        }
        super.onDestroy();
    }

    @Override
    public void setPresenter(HistoryHeartrateContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_history_heartrate, container, false);
        ButterKnife.bind(this, root);
        tv_max.setTypeface(LovewinApplication.getTypeface());
        tv_min.setTypeface(LovewinApplication.getTypeface());
        tv_last_heartrate.setTypeface(LovewinApplication.getTypeface());
        tv_resting.setTypeface(LovewinApplication.getTypeface());
        // The pager needs its adapter before setupWithViewPager, which builds one tab per page
        // from getPageTitle.
        setupViewPager();
        mTabLayout.setupWithViewPager(mViewPager);

        mPresenter.start();
        return root;
    }

    private void setupViewPager() {
        HistoryHeartRateOneDayFragment historyHeartRateOneDayFragment = new HistoryHeartRateOneDayFragment();
        Bundle oneDayBundle = new Bundle();
        oneDayBundle.putInt("type", HISTORY_TAB_ONEDAY);
        historyHeartRateOneDayFragment.setArguments(oneDayBundle);
        // Each page gets the presenter directly, since its loadData does nothing while the
        // presenter is null; the type argument tells the item pages which range to load.
        historyHeartRateOneDayFragment.setPresenter(mPresenter);

        mFragments = new ArrayList<>();
        mFragments.add(historyHeartRateOneDayFragment);

        HistoryHeartrateItemFragment daysFragment = new HistoryHeartrateItemFragment();
        Bundle dayBundle = new Bundle();
        dayBundle.putInt("type", HISTORY_TAB_DAYS);
        daysFragment.setArguments(dayBundle);
        daysFragment.setPresenter(mPresenter);

        HistoryHeartrateItemFragment weeksFragment = new HistoryHeartrateItemFragment();
        Bundle weeksBundle = new Bundle();
        weeksBundle.putInt("type", HISTORY_TAB_WEEKS);
        weeksFragment.setArguments(weeksBundle);
        weeksFragment.setPresenter(mPresenter);

        HistoryHeartrateItemFragment monthsFragment = new HistoryHeartrateItemFragment();
        Bundle monthBundle = new Bundle();
        monthBundle.putInt("type", HISTORY_TAB_MONTHS);
        monthsFragment.setArguments(monthBundle);
        monthsFragment.setPresenter(mPresenter);

        mFragments.add(daysFragment);
        mFragments.add(weeksFragment);
        mFragments.add(monthsFragment);

        mAdapter = new ViewPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // A limit equal to the page count keeps all four pages alive, so every page is created up
        // front and runs its single load at once, and none is torn down when swiping.
        mViewPager.setOffscreenPageLimit(mFragments.size());
    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public void showNoData() {
        // A failed load of any range clears the one-day chart and the three summary labels; the
        // range pages are left as they are.
        if (mFragments != null) {
            ((HistoryHeartRateOneDayFragment) mFragments.get(HISTORY_TAB_ONEDAY)).showNoData();
            // The day's figures are cleared too.
            tv_last_heartrate.setText("0");
            tv_min.setText("0");
            tv_max.setText("0");
        }
    }

    @Override
    public void show7DaysData(HeartrateInfo heartrateInfo) {
        if (mFragments != null) {
            ((HistoryHeartrateItemFragment) mFragments.get(HISTORY_TAB_DAYS)).showData(heartrateInfo);

        }
    }

    @Override
    public void show4WeeksData(HeartrateInfo heartrateInfo) {
        if (mFragments != null) {
            ((HistoryHeartrateItemFragment) mFragments.get(HISTORY_TAB_WEEKS)).showData(heartrateInfo);

        }
    }

    @Override
    public void show1YearData(HeartrateInfo heartrateInfo) {
        if (mFragments != null) {
            ((HistoryHeartrateItemFragment) mFragments.get(HISTORY_TAB_MONTHS)).showData(heartrateInfo);

        }
    }

    @Override
    public void showOneDayData(HeartrateInfo heartrateInfo) {
        if (mFragments != null) {
            ((HistoryHeartRateOneDayFragment) mFragments.get(HISTORY_TAB_ONEDAY)).showData(heartrateInfo);
            // The latest-reading label comes straight from the info; min and max are computed from
            // the day's item list below.
            tv_last_heartrate.setText(String.valueOf(heartrateInfo.getLastValue()));

            // Minimum ignores zero readings
            int max = 0, min = 0;
            for (int j = 0; j < heartrateInfo.getItemList().size(); j++) {
                HeartrateInfo.HeartrateItem heartrate = heartrateInfo.getItemList().get(j);
                // Trace for values 0, 72, 65, 80: the zero leaves min at 0, so the next reading 72
                // seeds it; 65 then lowers it and 80 raises max, giving min 65 and max 80. An
                // empty list or only zeros leave both at 0.
                if (min == 0) {
                    min = heartrate.mValue;
                }
                if (max < heartrate.mValue) {
                    max = heartrate.mValue;
                }
                if (min > heartrate.mValue && heartrate.mValue != 0) {
                    min = heartrate.mValue;
                }
            }

            tv_min.setText(String.valueOf(min));
            tv_max.setText(String.valueOf(max));
        }
    }


    /**
     * Reads its pages and count from the outer mFragments list, so the pager shows pages in the
     * order setupViewPager added them.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return mFragments.get(i);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        /**
         * Titles follow the same position constants as the list; any other position gets an empty
         * title.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            String title;
            switch (position) {
                case HISTORY_TAB_ONEDAY:
                    title = getString(R.string.day_unit);
                    break;
                case HISTORY_TAB_DAYS:
                    title = getString(R.string.title_history_days);
                    break;
                case HISTORY_TAB_WEEKS:
                    title = getString(R.string.title_history_weeks);
                    break;
                case HISTORY_TAB_MONTHS:
                    title = getString(R.string.title_history_months);
                    break;
                default:
                    title = "";
                    break;
            }
            return  title;
        }
    }
}
