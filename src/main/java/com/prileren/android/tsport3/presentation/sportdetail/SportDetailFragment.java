/*
 * Hosts the detail screen for one recorded sport as a tabbed pager holding a single trace page,
 * which is the Google Maps or the AMap variant depending on the app configuration. The presenter
 * must be handed in through setPresenter before onCreate, because each lifecycle callback forwards
 * to it. The presenter later pushes data back through showSport and showSportDetail, and this
 * fragment relays that data to every page. showMore opens a delete popup whose button removes the
 * sport and closes the activity.
 */
package com.prileren.android.tsport3.presentation.sportdetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.data.entities.SportDetail;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.model.SportInfo;
import com.prileren.android.tsport3.presentation.widget.DeleteSportWindow;
import com.prileren.android.tsport3.presentation.widget.ViewPagerCompat;

import java.util.ArrayList;
import java.util.List;

public class SportDetailFragment extends Fragment implements SportDetailContract.View {
    /**
     * Shared with every page in setupViewPager, so the pages and this view talk to the same
     * presenter instance.
     */
    private SportDetailContract.Presenter mPresenter;
    @BindView(R.id.maincontent_viewPager)
    protected ViewPagerCompat mViewPager;
    @BindView(R.id.sport_detail_tabs)
    protected TabLayout mTabLayout;
    private ViewPagerAdapter mAdapter;
    private ArrayList<Fragment> mFragments;
    private DeleteSportWindow mDeleteWindow;
    private long mSportId;
    /**
     * Runs from the delete popup. It asks the presenter to remove the sport, then closes the
     * popup, then finishes the activity so the detail screen is not left open.
     */
    private View.OnClickListener mSelectItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPresenter.remove();
            mDeleteWindow.dismiss();
            getActivity().finish();
        }
    };


    public static SportDetailFragment newInstance() {
        return new SportDetailFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The pages saved with this fragment are not restored: setupViewPager builds them anew with
        // the presenter, and the pager must show those.
        super.onCreate(null);
        // Depends on setPresenter having been called first; otherwise this dereferences null.
        mPresenter.start();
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
        // The presenter is stopped before the page list is dropped, so nothing it does while
        // stopping can reach a cleared list.
        mPresenter.destroy();
        if (mFragments != null) {
            mFragments.clear();
            mFragments = null;
        }
        super.onDestroy();
    }

    @Override
    public void setPresenter(SportDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sport_detail_base, container, false);
        ButterKnife.bind(this, root);
        // The intent extra "isRunIndoor" is inverted here: an indoor run shows no map, and a
        // missing extra counts as outdoor, so the map is shown.
        setupViewPager(!getActivity().getIntent().getBooleanExtra("isRunIndoor",false));

         // The "sportId" extra must be a decimal string. Long.valueOf throws NumberFormatException
         // when it is absent or is not a number.
         mSportId = Long.valueOf(getActivity().getIntent().getStringExtra("sportId"));
        // The trace page asks for data only from a post queued during its own view creation, so
        // the id set here is in place before that load runs.
        mPresenter.setSportId(mSportId);
        return root;
    }

    @Override
    public void setupViewPager(boolean isShowMap) {
        mFragments = new ArrayList<>();
        boolean isGoogleMap = LovewinApplication.getConfiguration().isGoogleMap(LovewinApplication.getContext());
        if(isGoogleMap){
            SportItemGoogleTraceFragment traceFragment = new SportItemGoogleTraceFragment();
            traceFragment.isShowMap = isShowMap;
            // "SportType" defaults to 0 when the intent does not carry it.
            traceFragment.sportType = SportInfo.SportType.valueOf(getActivity().getIntent().getIntExtra("SportType",0));
            traceFragment.setPresenter(mPresenter);
            mFragments.add(traceFragment);
        }else{
            SportItemAmapTraceFragment traceFragment = new SportItemAmapTraceFragment();
            traceFragment.isShowMap = isShowMap;
            traceFragment.sportType = SportInfo.SportType.valueOf(getActivity().getIntent().getIntExtra("SportType",0));
            traceFragment.setPresenter(mPresenter);
            mFragments.add(traceFragment);
        }
        // The pages are this fragment's own, so they go in its child manager.
        mAdapter = new ViewPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // The limit equals the page count, so every page stays alive and keeps its map and drawn
        // route while the user swipes.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public void showNoData() {

    }

    @Override
    public void reload() {
        mPresenter.loadData();
    }

    @Override
    public void showSport(SportInfo sportInfo) {
        // Each page is cast to SportDetailItem; a page that does not implement it would throw
        // ClassCastException here.
        for (int i = 0; i < mFragments.size(); i++) {
            SportDetailItem item = (SportDetailItem) mFragments.get(i);
            item.showSport(sportInfo);
        }
    }

    @Override
    public void showSportDetail(List<SportDetail> dataList) {
        for (int i = 0; i < mFragments.size(); i++) {
            SportDetailItem item = (SportDetailItem) mFragments.get(i);
            item.showSportDetail(dataList);
        }
    }

    @Override
    public void showMore() {
        // A new popup is built on each call and replaces the reference to any earlier one. The
        // confirm listener dismisses whichever popup is current.
        mDeleteWindow = new DeleteSportWindow(getActivity(), mSelectItemListener);
        mDeleteWindow.showAtLocation(mViewPager, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }
    /**
     * Serves pages straight from mFragments, so the list must be filled before setAdapter and must
     * not change while the pager is showing.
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
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Each page supplies a string resource id, which is resolved to the tab text through
            // this fragment's resources.
            return getString(((SportDetailItem) mFragments.get(position)).getTitle());
        }
    }
}
