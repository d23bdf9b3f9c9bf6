/*
 * Shows the home dashboard: a two-page pager of steps and heart-rate cards, plus summary rows for
 * steps, distance, sleep and heart rate that open history screens when tapped. onCreateView
 * inflates and binds the layout, then setView inflates both card pages by hand and caches their
 * child views in fields. Callers outside pass model objects to the showData overloads,
 * showRealHeartRate, setMaxProgress and showNoData. Each writes only into views that exist, so a
 * call made before the view is created does nothing. The selected pager page is read from and
 * written back to the application configuration.
 */
package com.prileren.android.tsport3.newface.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.newface.adapter.ViewPagerViewAdaper;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.historyHeartrate.HistoryHeartRateActivity;
import com.prileren.android.tsport3.presentation.historysleep.HistorySleepActivity;
import com.prileren.android.tsport3.presentation.historysteps.HistoryStepsActivity;
import com.prileren.android.tsport3.presentation.model.HeartrateInfo;
import com.prileren.android.tsport3.presentation.model.SleepInfo;
import com.prileren.android.tsport3.presentation.model.SportGroupInfo;
import com.prileren.android.tsport3.presentation.model.StepsInfo;
import com.prileren.android.tsport3.presentation.sport.SportActivity;
import com.prileren.android.tsport3.presentation.widget.CircularSeekBar;
import com.prileren.android.tsport3.presentation.widget.ViewPagerCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.relex.circleindicator.CircleIndicator;

public class HomeFragment1 extends Fragment {
    View root;

    @BindView(R.id.home_viewpager)
    protected ViewPagerCompat viewPagerCompat;
    @BindView(R.id.content_indicator)
    protected CircleIndicator circleIndicator;
    ViewPagerViewAdaper viewPagerViewAdaper;

    @BindView(R.id.home_steps_value)
    protected TextView home_steps_value;
    @BindView(R.id.home_distance_value)
    protected TextView home_distance_value;
    @BindView(R.id.home_sleep_value)
    protected TextView home_sleep_value;
    @BindView(R.id.home_heartrate_value)
    protected TextView home_heartrate_value;

    /**
     * Filled by addStepsView and addHeartrateView rather than by ButterKnife, because these views
     * live inside the pager pages, not in the fragment layout.
     */
    public TextView mSteps,mDistance,mCalorie, mGoal;
    CircularSeekBar mStepsBar, heartrateBar;
    TextView mHeartrate;
    TextView mMaxHeartrate;
    TextView mMinHeartrate;
    boolean isEditContent = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_daily, container, false);
        // Binding has to come before setView, which uses the bound pager and indicator.
        ButterKnife.bind(this, root);
        setView();
        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the step goal on both the ring and its label; showData(StepsInfo) clamps against
     * whatever maximum is set at the time it runs.
     */
    public void setMaxProgress(int max) {
        if(mStepsBar != null) {
            mStepsBar.setMax(max);
        }
        if (mGoal != null) {
            mGoal.setText(String.valueOf(max));
        }
    }

    public void showData(SportGroupInfo sportGroupInfo) {
        if(home_distance_value != null) {
            // The English locale keeps the decimal separator a dot, and two decimals are kept, so
            // 3.456 prints as 3.46.
            home_distance_value.setText(String.format(Locale.ENGLISH, "%.2f",sportGroupInfo.lastDistance));
        }
    }

    public void showData(StepsInfo stepsInfo) {
        if(mSteps != null) {
            mSteps.setText(String.valueOf(stepsInfo.getSteps()));
        }
        if(home_steps_value != null) {
            home_steps_value.setText(String.valueOf(stepsInfo.getSteps()));
        }
        if(mStepsBar != null) {
            // Progress is capped at the ring's maximum: with a goal of 10000 and 12500 steps, the
            // ring shows 10000 while the text still reads 12500.
            if(stepsInfo.getSteps() > mStepsBar.getMax()) {
                mStepsBar.setProgress(mStepsBar.getMax());
            } else {
                mStepsBar.setProgress(stepsInfo.getSteps());
            }
        }
        if(mDistance != null) {
            mDistance.setText(stepsInfo.getDistance());
        }
        if(mCalorie != null) {
            mCalorie.setText(stepsInfo.getCalorie());
        }
    }

    /**
     * Updates only the large heart-rate number, not the ring or the min and max labels.
     */
    public void showRealHeartRate(int heartrate) {
        if(mHeartrate != null) {
            mHeartrate.setText(String.valueOf(heartrate));
        }
    }

    public void showData(SleepInfo sleepInfo) {
        if(home_sleep_value != null) {
            home_sleep_value.setText(sleepInfo.getFormateTotalTime());
        }
    }

    public void showData(HeartrateInfo heartrateInfo) {
        if(mHeartrate != null) {
            mHeartrate.setText(String.valueOf(heartrateInfo.getLastValue()));
        }
        if(home_heartrate_value != null) {
            home_heartrate_value.setText(String.valueOf(heartrateInfo.getLastValue()));
        }
        if(heartrateBar != null) {
            if(heartrateInfo.getLastValue() >= heartrateBar.getMax()) {
                heartrateBar.setProgress(heartrateBar.getMax());
            } else {
                heartrateBar.setProgress(heartrateInfo.getLastValue());
            }
        }
        // Both start at 0, so an empty item list shows 0 for each.
        int maxHeartrate = 0;
        int minHeartrate = 0;
        List<HeartrateInfo.HeartrateItem> itemList = heartrateInfo.getItemList();
        for(int i=0; i<itemList.size(); i++) {
            HeartrateInfo.HeartrateItem heartrateItem = itemList.get(i);
            // A minimum of 0 counts as unset, so leading zero readings are passed over: with
            // values 0, 72, 65, 90 the minimum goes 0, 72, 65 and the maximum ends at 90.
            if(minHeartrate == 0) {
                minHeartrate = heartrateItem.mValue;
            }
            if(maxHeartrate < heartrateItem.mValue) {
                maxHeartrate = heartrateItem.mValue;
            }
            // Once a nonzero minimum is held, zero readings never lower it.
            if(minHeartrate > heartrateItem.mValue && heartrateItem.mValue != 0) {
                minHeartrate = heartrateItem.mValue;
            }
        }
        if(mMaxHeartrate != null) {
            mMaxHeartrate.setText(String.valueOf(maxHeartrate));
        }
        if(mMinHeartrate != null) {
            mMinHeartrate.setText(String.valueOf(minHeartrate));
        }
    }

    /**
     * Resets only the step page figures; heart rate, sleep and the summary rows keep their last
     * values.
     */
    public void showNoData() {
        if(mSteps != null) {
            mSteps.setText(String.valueOf(0));
        }
        if(mDistance != null) {
            mDistance.setText(String.valueOf(0));
        }
        if(mCalorie != null) {
            mCalorie.setText(String.valueOf(0));
        }
    }

    void setView() {
        List<View> list = new ArrayList<>();
        list.add(addStepsView());
        list.add(addHeartrateView());
        viewPagerViewAdaper = new ViewPagerViewAdaper(list);
        // A limit equal to the page count keeps both pages alive, so the cached child views stay
        // attached while the other page is shown.
        viewPagerCompat.setOffscreenPageLimit(list.size());
        viewPagerCompat.setAdapter(viewPagerViewAdaper);
        circleIndicator.setViewPager(viewPagerCompat);
        // The saved page is restored before the listener is added, so this restore is not written
        // back to the configuration.
        viewPagerCompat.setCurrentItem(LovewinApplication.getConfiguration().getPageSelected(getContext()));

        viewPagerCompat.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stores each newly selected page so the next setView opens on it.
                LovewinApplication.getConfiguration().setPageSelected(getContext(),position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Inflates the steps page without a parent and caches its views for the showData methods.
     * Touch is disabled on the ring so it only displays progress.
     */
    View addStepsView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_steps,null);
        mSteps = view.findViewById(R.id.steps_text);
        mStepsBar = view.findViewById(R.id.steps_bar);
        mDistance = view.findViewById(R.id.distance_value);
        mCalorie = view.findViewById(R.id.calorei_value);
        mGoal = view.findViewById(R.id.tv_goal);
        mStepsBar.setIsTouchEnabled(false);
        return view;
    }

    /**
     * Same pattern for the heart-rate page: its views are cached for showData, and the ring's
     * touch is disabled so it only displays the value.
     */
    View addHeartrateView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_heartrate,null);
        heartrateBar = view.findViewById(R.id.heartrate_bar);
        mHeartrate = view.findViewById(R.id.heartrate_text);
        mMaxHeartrate = view.findViewById(R.id.max_heartrate_value);
        mMinHeartrate = view.findViewById(R.id.min_heartrate_value);
        heartrateBar.setIsTouchEnabled(false);
        return view;
    }

    /**
     * One handler serves the four summary rows. The clicked view's id picks which history or sport
     * screen to open, and an unknown id does nothing.
     */
    @OnClick ({R.id.rl_steps, R.id.rl_sport, R.id.rl_sleep, R.id.rl_heartrate} )
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.rl_steps:
                startActivity(new Intent(getActivity(), HistoryStepsActivity.class));
                break;
            case R.id.rl_sport:
                startActivity(new Intent(getActivity(), SportActivity.class));
                break;
            case R.id.rl_sleep:
                startActivity(new Intent(getActivity(), HistorySleepActivity.class));
                break;
            case R.id.rl_heartrate:
                startActivity(new Intent(getActivity(), HistoryHeartRateActivity.class));
                break;
            default:
                break;
        }
    }
}
