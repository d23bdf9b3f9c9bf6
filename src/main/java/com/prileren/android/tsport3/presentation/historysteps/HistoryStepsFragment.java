/*
 * Builds a tab strip over a pager of four pages that share one presenter: a one-day page and three
 * window pages. The presenter calls this fragment's show methods, and each forwards its result to
 * the page at the matching list index. A window's type number is also its index, so
 * showNoData(type, ...) needs no mapping. Lifecycle calls go straight to the presenter, and the
 * page list is dropped on destroy so that late results are ignored.
 */
package com.prileren.android.tsport3.presentation.historysteps;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.model.StepsInfo;
import com.prileren.android.tsport3.presentation.widget.ViewPagerCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the steps history tabs: one day, 7 days, a month and a year. All pages share the presenter
 * and its results go to the page at the matching index (the index equals the page's "type").
 */
public class HistoryStepsFragment extends Fragment implements HistoryStepsContract.View {

    /**
     * These tab positions are also indexes into mFragments. Positions 1 to 3 are the type values
     * given to the window pages and used by the presenter.
     */
    public static final int HISTORY_TAB_ONEDAY = 0;
    public static final int HISTORY_TAB_DAYS = 1;
    public static final int HISTORY_TAB_WEEKS = 2;
    public static final int HISTORY_TAB_MONTHS = 3;

    private HistoryStepsContract.Presenter mPresenter;
    /**
     * Index 0 holds a HistoryDateStepsFragment and indexes 1 to 3 hold HistoryItemFragments, and
     * the show methods cast by this layout. The list is null before onCreateView and after
     * onDestroy.
     */
    private List<Fragment> mFragments;

    @BindView(R.id.history_tabs)
    protected TabLayout mTabLayout;
    @BindView(R.id.history_viewpager)
    protected ViewPagerCompat mViewPager;

    public HistoryStepsFragment() {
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
        // The presenter is told first, then the pages are released. The show methods check for the
        // null list, so a result delivered afterwards is dropped.
        mPresenter.destroy();
        if (mFragments != null) {
            mFragments.clear();
            mFragments = null;
        }
        super.onDestroy();
    }

    @Override
    public void setPresenter(HistoryStepsContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_history_steps, container, false);
        // Binding comes first because setupViewPager uses mViewPager.
        ButterKnife.bind(this, root);
        setupViewPager();
        // Tabs are attached after the adapter is set, so they take their titles from getPageTitle.
        // The presenter starts only once the pages exist to receive results.
        mTabLayout.setupWithViewPager(mViewPager);
        mPresenter.start();
        return root;
    }

    private void setupViewPager() {
        mFragments = new ArrayList<>();
        HistoryDateStepsFragment dateFragment = new HistoryDateStepsFragment();
        dateFragment.setPresenter(mPresenter);
        mFragments.add(dateFragment);
        // Adds types 1, 2 and 3 in order, so each page's list index equals its type argument.
        for (int type = HISTORY_TAB_DAYS; type <= HISTORY_TAB_MONTHS; type++) {
            HistoryItemFragment fragment = new HistoryItemFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            fragment.setArguments(bundle);
            fragment.setPresenter(mPresenter);
            mFragments.add(fragment);
        }
        mViewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
        // A limit equal to the page count keeps the pager from destroying any page while another
        // is shown, so results can land on a tab that is off screen.
        mViewPager.setOffscreenPageLimit(mFragments.size());
    }

    public class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the page built in setupViewPager, so the pager shows the same objects the
            // show methods reach.
            return mFragments.get(i);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case HISTORY_TAB_ONEDAY:
                    return getString(R.string.day_unit);
                case HISTORY_TAB_DAYS:
                    return getString(R.string.title_history_days);
                case HISTORY_TAB_WEEKS:
                    return getString(R.string.title_history_weeks);
                case HISTORY_TAB_MONTHS:
                    return getString(R.string.title_history_months);
                default:
                    return "";
            }
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public void showNoData() {
        if (mFragments != null) {
            ((HistoryDateStepsFragment) mFragments.get(HISTORY_TAB_ONEDAY)).showNoData();
        }
    }

    @Override
    public void showData(StepsInfo stepsInfo) {
        if (mFragments != null) {
            ((HistoryDateStepsFragment) mFragments.get(HISTORY_TAB_ONEDAY)).showData(stepsInfo);
        }
    }

    @Override
    public void show7DaysData(StepsInfo stepsInfo) {
        showItemData(HISTORY_TAB_DAYS, stepsInfo);
    }

    @Override
    public void show4WeeksData(StepsInfo stepsInfo) {
        showItemData(HISTORY_TAB_WEEKS, stepsInfo);
    }

    @Override
    public void show1YearData(StepsInfo stepsInfo) {
        showItemData(HISTORY_TAB_MONTHS, stepsInfo);
    }

    @Override
    public void showNoData(int type, StepsInfo emptyInfo) {
        if (mFragments != null) {
            ((HistoryItemFragment) mFragments.get(type)).showNoData(emptyInfo);
        }
    }

    /**
     * index is one of the window tabs. The null check drops results that arrive after onDestroy.
     */
    private void showItemData(int index, StepsInfo stepsInfo) {
        if (mFragments != null) {
            ((HistoryItemFragment) mFragments.get(index)).showData(stepsInfo);
        }
    }
}
