/*
 * Drives the steps view through two use cases run by the shared UseCaseHandler. The user info read
 * sets the ring's maximum to the daily goal, and the steps read fills in the day's data or the
 * no-data state. It is subscribed to the default EventBus from construction and asks the view to
 * reload whenever a steps change event is posted, until destroy unregisters it.
 */
package com.prileren.android.tsport3.presentation.steps;

import com.prileren.android.tsport3.data.repository.StepsRepository;
import com.prileren.android.tsport3.data.repository.UserRepository;
import com.prileren.android.tsport3.domain.executor.UseCaseHandler;
import com.prileren.android.tsport3.domain.usecase.GetStepsByDate;
import com.prileren.android.tsport3.domain.usecase.GetUserInfo;
import com.prileren.android.tsport3.domain.usecase.UseCase;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.event.DataChangedEvent;
import com.prileren.android.tsport3.presentation.model.StepsInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Loads one day's steps and the goal. Registers with the default EventBus when constructed, so
 * destroy must be called to unregister it.
 */
public class StepsPresenter implements StepsContract.Presenter {

    /**
     * Read without null checks in every callback and in the event handler, so setView must come
     * before start, loadData or any steps event.
     */
    private StepsContract.View mView;

    public StepsPresenter() {
        // Because registration happens here, events can arrive before setView is called.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setView(StepsContract.View view) {
        this.mView = view;
    }

    @Override
    public void start() {
        UseCaseHandler.getInstance().execute(new GetUserInfo(UserRepository.getInstance()), new GetUserInfo.RequestValues(),
                new UseCase.UseCaseCallback<GetUserInfo.ResponseValue>() {
                    @Override
                    public void onSuccess(GetUserInfo.ResponseValue response) {
                        // Only the goal field of the user data is used.
                        mView.setMaxProgress(response.getData().getGoal());
                    }

                    @Override
                    public void onError() {
                        // A failed read only logs, and the ring keeps whatever maximum it had.
                        Timber.e("Get the user info failed.");
                    }
                });
    }

    @Override
    public void loadData(long date) {
        GetStepsByDate getStepsByDate = new GetStepsByDate(StepsRepository.getInstance());
        UseCaseHandler.getInstance().execute(getStepsByDate, new GetStepsByDate.RequestValues(date),
                new UseCase.UseCaseCallback<GetStepsByDate.ResponseValue>() {
                    @Override
                    public void onSuccess(GetStepsByDate.ResponseValue response) {
                        // Formatting into display text needs a Context, which is taken from the
                        // application rather than from the view.
                        mView.showData(StepsInfo.fromEntity(LovewinApplication.getContext(), response.getData()));
                    }

                    @Override
                    public void onError() {
                        Timber.e("Get the steps list failed.");
                        // The error path resets the view to zeros rather than leaving stale
                        // figures.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChanged(DataChangedEvent event) {
        // Other data types are ignored. Steps changes reload the day the view holds, and
        // ThreadMode.MAIN delivers them on the main thread.
        if (DataChangedEvent.DataType.DATA_TYPE_STEPS == event.getDataType()) {
            mView.reload();
        }
    }
}
