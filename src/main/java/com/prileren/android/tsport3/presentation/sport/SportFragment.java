/*
 * Shows sport records grouped by month, with one tab per month and a list of that month's records
 * under the selected tab. The presenter given through setPresenter drives it: each view creation
 * and each reload call start, and resume, pause and destroy are passed on. Results come back
 * through showNoData or showData. showData groups the records with toData, rebuilds the tabs and
 * fills the summary fields from the first record.
 */
package com.prileren.android.tsport3.presentation.sport;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.adapter.MonthSelectAdapter;
import com.prileren.android.tsport3.presentation.adapter.SecondaryListAdapter;
import com.prileren.android.tsport3.presentation.home.HomeItemFragment;
import com.prileren.android.tsport3.presentation.model.SportGroupInfo;
import com.prileren.android.tsport3.presentation.model.SportInfo;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SportFragment extends Fragment implements HomeItemFragment, SportContract.View {
    private SportContract.Presenter mPresenter;

    @BindView(R.id.sport_nodata)
    protected TextView mNoData;

    @BindView(R.id.sport_rv)
    protected RecyclerView mRecyclerView;

    @BindView(R.id.sport_month_tabs)
    protected TabLayout mTabLayout;

    @BindView(R.id.tv_last_sport)
    protected TextView tv_last_sport;

    @BindView(R.id.tv_calorie)
    protected TextView tv_calorie;

    @BindView(R.id.tv_time)
    protected TextView tv_time;

    @BindView(R.id.tv_finish_times)
    protected TextView tv_finish_times;

    /**
     * Created on the first tab selection after a view is made and reused for later tabs.
     * onCreateView resets it to null so that a new RecyclerView gets its own adapter.
     */
    private MonthSelectAdapter mAdapter ;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mPresenter) {
            mPresenter.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mPresenter) {
            mPresenter.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (null != mPresenter) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sport, container, false);
        ButterKnife.bind(this, root);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        // A new list: the adapter of an earlier view is not on it.
        mAdapter = null;
        // setPresenter must run before the view is created. Without a presenter, the host activity
        // is closed instead of showing an empty screen.
        if (null == mPresenter) {
            getActivity().finish();
        } else {
            mPresenter.start();
        }
        return root;
    }

    @Override
    public void setPresenter(SportContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Intentionally empty: this view shows no loading state.
     */
    @Override
    public void setLoadingIndicator(boolean active) {
    }

    @Override
    public void showNoData() {
        mNoData.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showData(List<SportInfo> sportInfoList) {
        mNoData.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        final List<SecondaryListAdapter.DataTree<SportGroupInfo, SportInfo>> dataTreeList = toData(sportInfoList);
        // Shown again (reload): the tabs and the listener of the earlier list go first.
        mTabLayout.clearOnTabSelectedListeners();
        mTabLayout.removeAllTabs();
        // The listener is added before the tabs. Adding the first tab selects it and fires
        // onTabSelected, so the first month's list appears without user input.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The adapter is created once per view. Later tab changes only swap its data for the
                // chosen month.
                if (mAdapter == null) {
                    mAdapter = new MonthSelectAdapter(getActivity(),dataTreeList.get(tab.getPosition()).getSubItems());
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.setData(dataTreeList.get(tab.getPosition()).getSubItems());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        for (int i = 0; i < dataTreeList.size(); i++) {
            mTabLayout.addTab(mTabLayout.newTab());
            // Each tab is labelled with its group's month, in the order the groups were formed.
            mTabLayout.getTabAt(i).setText(dataTreeList.get(i).getGroupItem().month );
        }
        // Only the first record fills the summary fields. With an empty list they keep whatever
        // text they held before.
        if (null != sportInfoList && sportInfoList.size() > 0) {
            SportInfo sportInfo = sportInfoList.get(0);
            tv_last_sport.setText(sportInfo.getTotalDistance());
            tv_calorie.setText(sportInfo.getCalore());
            tv_time.setText(sportInfo.getTotalTime());
        }
    }

    @Override
    public int getTitle() {
        return R.string.menu_sport;
    }

    @Override
    public void reload() {
        // Reruns the presenter's start, and the answer comes back through showData or showNoData,
        // which rebuild the tabs.
        mPresenter.start();
    }

    /**
     * Groups consecutive records that share a month into one tree per run, keeping input order. A
     * month that comes back after a different one starts a new group. For example, months A, A, B,
     * A give three groups of sizes 2, 1 and 1, which means three tabs.
     */
    public List<SecondaryListAdapter.DataTree<SportGroupInfo, SportInfo>> toData(List<SportInfo> sportRecordList) {
        List<SecondaryListAdapter.DataTree<SportGroupInfo, SportInfo>> dataTreeList = new ArrayList<>();
        SecondaryListAdapter.DataTree<SportGroupInfo, SportInfo> dataTree = null;
        SportGroupInfo sportGroupInfo = null;
        List<SportInfo> sportInfos = null;

        for (SportInfo sportInfo : sportRecordList) {
            Timber.i("sportInfo.getSportType(): " + sportInfo.getSportType().ordinal() + ",sportInfo.getTotalDistance()=" + sportInfo.getTotalDistance());
            String month = sportInfo.getMonth();
            // A new group starts for the first record, or when the month differs from the current
            // group's month.
            if (dataTree == null || ((sportGroupInfo != null && !month.equals(sportGroupInfo.month)))) {
                dataTree = new SecondaryListAdapter.DataTree<>();
                sportGroupInfo = new SportGroupInfo();
                sportGroupInfo.month = month;
                // Distances are parsed as doubles, so a distance string that is not a number
                // throws NumberFormatException.
                sportGroupInfo.totalDistance += Double.parseDouble(sportInfo.getTotalDistance());
                dataTree.setGroupItem(sportGroupInfo);

                sportInfos = new ArrayList<>();
                sportInfos.add(sportInfo);
                dataTree.setSubItems(sportInfos);
                dataTreeList.add(dataTree);
            } else {
                if (month.equals(sportGroupInfo.month)) {
                    sportInfos.add(sportInfo);
                    // Adds to the current group's total: records of 1.5 and 2.0 in one month add
                    // 3.5.
                    sportGroupInfo.totalDistance += Double.parseDouble(sportInfo.getTotalDistance());
                }
            }

        }
        return dataTreeList;
    }
}
