/*
 * Loads one day's sleep and pushes it to the view: loadData runs GetSleepByDate through the shared
 * UseCaseHandler. On success it turns the response into a SleepInfo for showData, and on error it
 * logs and calls showNoData. The presenter registers on the default EventBus when it is
 * constructed and unregisters in destroy; while registered, a sleep DataChangedEvent makes the
 * view reload. setView must be called before any load finishes or any event arrives, because mView
 * is used without a null check.
 */
package com.prileren.android.tsport3.presentation.sleep;

import com.prileren.android.tsport3.data.repository.SleepRepository;
import com.prileren.android.tsport3.domain.executor.UseCaseHandler;
import com.prileren.android.tsport3.domain.usecase.GetSleepByDate;
import com.prileren.android.tsport3.domain.usecase.UseCase;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.event.DataChangedEvent;
import com.prileren.android.tsport3.presentation.model.SleepInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class SleepPresenter implements SleepContract.Presenter {

    private SleepContract.View mView;

    public SleepPresenter() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void setView(SleepContract.View view) {
        this.mView = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void loadData(long date,long yesterday) {
        // date and yesterday are passed unchanged both to the request and to SleepInfo.fromEntity.
        UseCaseHandler.getInstance().execute(new GetSleepByDate(SleepRepository.getInstance()), new GetSleepByDate.RequestValues(date,yesterday), new UseCase.UseCaseCallback<GetSleepByDate.ResponseValue>() {
            @Override
            public void onSuccess(GetSleepByDate.ResponseValue response) {
                SleepInfo sleepInfo = SleepInfo.fromEntity(LovewinApplication.getContext(), date,yesterday,response.getData());
                mView.showData(sleepInfo);
            }

            @Override
            public void onError() {
                Timber.e("Get the sleep list failed.");
                mView.showNoData();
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
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread so that reload can touch views; events for other data types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChanged(DataChangedEvent event) {
        if (DataChangedEvent.DataType.DATA_TYPE_SLEEP == event.getDataType()) {
            mView.reload();
        }
    }
}
