/*
 * Hosts a four-tab pager of sleep history (one day, days, weeks, months) driven by a single
 * presenter. setupViewPager builds the pages and gives each the same presenter before the pager is
 * attached. The presenter is then started and reports back through the show methods, which forward
 * the data to the matching page by index. Lifecycle calls are relayed to the presenter.
 */
package com.prileren.android.tsport3.presentation.historysleep;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.model.SleepInfo;

import java.util.ArrayList;
import java.util.List;

public class HistorySleepFragment extends Fragment implements HistorySleepContract.View {

    /**
     * The tab constants double as indexes into mFragments and as pager positions, so their values
     * must follow the order in which the pages are added.
     */
    public static final int HISTORY_TAB_ONEDAY = 0;
    public static final int HISTORY_TAB_DAYS = 1;
    public static final int HISTORY_TAB_WEEKS = 2;
    public static final int HISTORY_TAB_MONTHS = 3;

    private ViewPagerAdapter mAdapter;
    private HistorySleepContract.Presenter mPresenter;

    @BindView(R.id.history_viewpager)
    protected ViewPager mViewPager;
    @BindView(R.id.history_tabs)
    protected TabLayout mTabLayout;
    @BindView(R.id.tv_total_sleep_time)
    protected TextView tv_total_sleep_time;
    @BindView(R.id.tv_sleep_start)
    protected TextView tv_sleep_start;
    @BindView(R.id.tv_sleep_end)
    protected TextView tv_sleep_end;

    private List<Fragment> mFragments;

    public HistorySleepFragment() {
    }

    public static HistorySleepFragment newInstance() {
        return new HistorySleepFragment();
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
        // mPresenter is used here, in onPause, onDestroy and onCreateView without a null check, so
        // setPresenter has to be called before the fragment is attached.
        mPresenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.pause();
    }

    @Override
    public void onDestroy() {
        mPresenter.destroy();
        if (mFragments != null) {
            mFragments.clear();
            mFragments = null;
        }
        super.onDestroy();
    }

    @Override
    public void setPresenter(HistorySleepContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_history_sleep, container, false);
        ButterKnife.bind(this, root);
        // The pages must exist and the adapter must be set before setupWithViewPager, which reads
        // the tab titles from the adapter.
        setupViewPager();
        mTabLayout.setupWithViewPager(mViewPager);
        // Started last, once every page holds the presenter, so its results have pages to go to.
        mPresenter.start();
        return root;
    }

    private void setupViewPager() {
        mFragments = new ArrayList<>();
        HistoryDateSleepFragment historyDateSleepFragment = new HistoryDateSleepFragment();
        // The one-day page must get the presenter before its own onCreateView runs, since that is
        // where it loads today's data.
        historyDateSleepFragment.setPresenter(mPresenter);
        HistorySleepItemFragment daysFragment = new HistorySleepItemFragment();
        Bundle dayBundle = new Bundle();
        dayBundle.putInt("type", HISTORY_TAB_DAYS);
        daysFragment.setArguments(dayBundle);
        daysFragment.setPresenter(mPresenter);
        HistorySleepItemFragment weeksFragment = new HistorySleepItemFragment();
        Bundle weeksBundle = new Bundle();
        weeksBundle.putInt("type", HISTORY_TAB_WEEKS);
        weeksFragment.setArguments(weeksBundle);
        weeksFragment.setPresenter(mPresenter);
        HistorySleepItemFragment monthsFragment = new HistorySleepItemFragment();
        Bundle monthBundle = new Bundle();
        monthBundle.putInt("type", HISTORY_TAB_MONTHS);
        monthsFragment.setArguments(monthBundle);
        monthsFragment.setPresenter(mPresenter);

        mFragments.add(historyDateSleepFragment);
        mFragments.add(daysFragment);
        mFragments.add(weeksFragment);
        mFragments.add(monthsFragment);

        mAdapter = new ViewPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // A limit equal to the page count keeps all four pages created, so data can be pushed to
        // any tab, not only the visible one.
        mViewPager.setOffscreenPageLimit(mFragments.size());
    }

    public class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the prebuilt instance, so the show methods and the pager work on the same
            // fragment objects.
            return mFragments.get(i);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside the four tabs get an empty title.
            String title = "";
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
            }
            return title;
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
    }

    @Override
    public void showNoData() {
    }

    @Override
    public void showData(SleepInfo sleepInfo) {
        // A null result is ignored and the previous values stay on screen; the cast relies on
        // index 0 holding the one-day page.
        if (sleepInfo != null) {
            ((HistoryDateSleepFragment) mFragments.get(HISTORY_TAB_ONEDAY)).showData(sleepInfo);
            tv_total_sleep_time.setText(sleepInfo.getFormateTotalTime());
            tv_sleep_start.setText(sleepInfo.getStartTime());
            tv_sleep_end.setText(sleepInfo.getEndTime());
        }
    }

    /**
     * Forwards the seven-day result to the days page; the four-week and one-year results below go
     * to the weeks and months pages in the same way.
     */
    @Override
    public void show7DaysData(SleepInfo sleepInfo) {
        ((HistorySleepItemFragment) mFragments.get(HISTORY_TAB_DAYS)).showData(sleepInfo);
    }

    @Override
    public void show4WeeksData(SleepInfo sleepInfo) {
        ((HistorySleepItemFragment) mFragments.get(HISTORY_TAB_WEEKS)).showData(sleepInfo);
    }

    @Override
    public void show1YearData(SleepInfo sleepInfo) {
        ((HistorySleepItemFragment) mFragments.get(HISTORY_TAB_MONTHS)).showData(sleepInfo);
    }

}
