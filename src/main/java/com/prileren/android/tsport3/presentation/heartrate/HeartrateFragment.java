/*
 * Home page item for heart rate: a circular bar and number show the latest or real-time reading, a
 * chart shows today's readings, and a switch asks the wearable helper to open or close heart rate.
 * The presenter pushes data through the view contract methods. The switch display changes only
 * when the presenter calls showSwitchState, not when the toggle request returns. If no presenter
 * is set before the view is created, nothing is loaded.
 */
package com.prileren.android.tsport3.presentation.heartrate;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.domain.usecase.UseCase;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.bluetoothmanager.LwBluetoothManager;
import com.prileren.android.tsport3.presentation.historyHeartrate.HistoryHeartRateActivity;
import com.prileren.android.tsport3.presentation.home.HomeItemFragment;
import com.prileren.android.tsport3.presentation.model.HeartrateInfo;
import com.prileren.android.tsport3.presentation.widget.CircularSeekBar;
import com.prileren.android.tsport3.presentation.widget.HeartChart;

public class HeartrateFragment extends Fragment implements HomeItemFragment, HeartrateContract.View {

    @BindView(R.id.heartrate_bar)
    public CircularSeekBar mHeartrateBar;

    @BindView(R.id.heartrate_text)
    public TextView mHeartrateText;

    @BindView(R.id.tv_type)
    public TextView tvType;
    @BindView(R.id.tv_off)
    public TextView tv_off;
    @BindView(R.id.tv_on)
    public TextView tv_on;

    @BindView(R.id.heartrate_chart)
    public HeartChart mHeartrateChart;

    @BindView(R.id.tv_heartrate)
    public TextView tv_heartrate;

    private HeartrateContract.Presenter mPresenter;

    @Override
    public int getTitle() {
        return R.string.menu_heartrate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_heartrate, container, false);
        ButterKnife.bind(this, root);

        mHeartrateText.setTypeface(LovewinApplication.getTypeface());
        // The bar is display-only, so touch input is turned off.
        mHeartrateBar.setIsTouchEnabled(false);
        mHeartrateBar.setTag("cantScroll");
        // Sets the switch to off and hooks chart selection to the readout text; it must run after
        // binding because it uses bound views.
        inite();
        // start fetches the user's maximum to scale the bar, and loadData fetches today's
        // readings.
        if (mPresenter != null) {
            mPresenter.start();
            mPresenter.loadData();
        }

        return root;
    }

    void inite() {
        tv_off.setSelected(true);
        tv_on.setSelected(false);
        // Formats a touched chart point by splitting time into quotient and remainder by 60, each
        // two digits. For example, time 125 with value 88 shows 02:05  88 followed by the unit
        // string.
        mHeartrateChart.setItemCallback((time, value) -> tv_heartrate.setText(String.format("%02d:%02d  %d" + getString
                (R.string.heartrate_unit), time / 60, time % 60, value)));
    }

    @Override
    public void setPresenter(HeartrateContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public void showNoData() {

    }

    @Override
    public void setMaxProgress(int max) {
        mHeartrateBar.setMax(max);
    }

    @Override
    public void showData(HeartrateInfo info) {
        // The bar and the number both take the last value in the info, while the chart gets the
        // whole list.
        mHeartrateBar.setProgress(info.getLastValue());
        mHeartrateText.setText(String.valueOf(info.getLastValue()));

        mHeartrateChart.setData(info.getItemList());
    }

    @Override
    public void showRealTimeHeartRate(int realTimeHeartRate) {
        mHeartrateBar.setProgress(realTimeHeartRate);
        mHeartrateText.setText(String.valueOf(realTimeHeartRate));
    }

    @Override
    public void showRealTimeVo2Max(int realTimeVo2Max) {

    }

    /**
     * Re-runs the load; the presenter calls this when a heart-rate data change event arrives.
     */
    @Override
    public void reload() {
        mPresenter.loadData();
    }


    @OnClick(R.id.rl_heartrate)
    public void onClickHeartView() {
        startActivity(new Intent(getActivity(), HistoryHeartRateActivity.class));
    }

    @OnClick(R.id.ll_heartrate_switch)
    public void ll_heartrate_switch() {
        // Requests the opposite of the last reported state. Both callbacks are empty, so isOpen
        // and the switch update only when a toggle event reaches showSwitchState.
        LwBluetoothManager.getInstance().getWearableHelper().openHeartRate(!isOpen, new UseCase.UseCaseCallback() {
            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Last switch state reported through showSwitchState; false until then.
     */
    boolean isOpen = false;

    void setSwitch(boolean isOpen) {
        if (isOpen) {
            tv_off.setSelected(false);
            tv_on.setSelected(true);
        } else {
            tv_off.setSelected(true);
            tv_on.setSelected(false);
        }

    }

    @Override
    public void showSwitchState(int state) {
        // Only 1 counts as on; 0 or any other value shows off.
        isOpen = (state == 1);
        setSwitch(isOpen);
    }
}
