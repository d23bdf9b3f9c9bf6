/*
 * Presenter for the heart-rate page. Through UseCaseHandler it runs use cases that read the user
 * profile, whose maximum heart rate scales the view's bar, and today's heart-rate records. It also
 * listens on the default EventBus for data-change events that trigger reloads or push real-time
 * values. Registration happens in setView and removal in destroy, so the two must be paired; a
 * second setView without destroy is refused by EventBus because the object is already registered.
 */
package com.prileren.android.tsport3.presentation.heartrate;

import com.prileren.android.tsport3.data.repository.HeartrateRepository;
import com.prileren.android.tsport3.data.repository.UserRepository;
import com.prileren.android.tsport3.domain.executor.UseCaseHandler;
import com.prileren.android.tsport3.domain.usecase.GetHeartrate;
import com.prileren.android.tsport3.domain.usecase.GetUserInfo;
import com.prileren.android.tsport3.domain.usecase.UseCase;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.event.DataChangedEvent;
import com.prileren.android.tsport3.presentation.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.LocalDate;

import timber.log.Timber;

public class HeartratePresenter implements HeartrateContract.Presenter {

    private HeartrateContract.View mView;

    private GetUserInfo mGetUserInfo;
    private GetHeartrate mGetHeartrate;

    public HeartratePresenter() {
        mGetUserInfo = new GetUserInfo(UserRepository.getInstance());
        mGetHeartrate = new GetHeartrate(HeartrateRepository.getInstance());
    }

    @Override
    public void setView(HeartrateContract.View view) {
        mView = view;
        EventBus.getDefault().register(this);
    }

    @Override
    public void start() {
        UseCaseHandler.getInstance().execute(mGetUserInfo, new GetUserInfo.RequestValues(), new UseCase.UseCaseCallback<GetUserInfo.ResponseValue>() {
            @Override
            public void onSuccess(GetUserInfo.ResponseValue response) {
                // The profile entity is converted to UserInfo to get the maximum heart rate. If
                // the call fails, the bar's maximum is left unchanged and only a log line is
                // written.
                UserInfo userInfo = UserInfo.fromEntity(LovewinApplication.getContext(), response.getData());
                mView.setMaxProgress(userInfo.getMaxHeartrate());
            }

            @Override
            public void onError() {
                Timber.e("Get the user info failed.");
            }
        });
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        // Without this the bus keeps a reference to the presenter and keeps delivering events to a
        // destroyed view.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadData() {
        // Midnight at the start of today in the device's default time zone, as epoch milliseconds.
        long startDate = LocalDate.now().toDate().getTime();
        UseCaseHandler.getInstance().execute(mGetHeartrate, new GetHeartrate.RequestValues()
                .setStart(startDate)
                .setType(0), new UseCase.UseCaseCallback<GetHeartrate.ResponseValue>() {
            @Override
            public void onSuccess(GetHeartrate.ResponseValue response) {

                mView.showData(response.getData());
            }

            @Override
            public void onError() {
                Timber.e("Get the heartrate info failed.");
            }
        });
    }

    /**
     * Runs on the main thread so view updates are allowed, and other event types such as steps or
     * sleep are ignored. User changes re-run start to rescale the bar, and real-time events
     * forward realData unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChanged(DataChangedEvent event) {
        if (DataChangedEvent.DataType.DATA_TYPE_HEARTRATE == event.getDataType()) {
            mView.reload();
        } else if (DataChangedEvent.DataType.DATA_TYPE_USER == event.getDataType()) {
            start();
        }else if (DataChangedEvent.DataType.DATA_TYPE_HEARTRATE_REALTIME == event.getDataType()) {
            mView.showRealTimeHeartRate(event.realData);
        }else if (DataChangedEvent.DataType.DATA_TYPE_REALTIME_VO2MAX == event.getDataType()) {
            mView.showRealTimeVo2Max(event.realData);
        }else if (DataChangedEvent.DataType.DATA_TYPE_HEARTRATE_TOGGLE == event.getDataType()) {
            mView.showSwitchState(event.realData);
        }
    }

}
