/*
 * Fetches the stored device through GetDeviceInfo and passes its name and a formatted last-login
 * time to the view, or calls showNoData when the fetch fails. setView registers with the EventBus
 * and destroy unregisters, so the two must be paired. While registered, each device change event
 * runs start again.
 */
package com.prileren.android.tsport3.presentation.me;

import com.prileren.android.tsport3.data.repository.DevicesRepository;
import com.prileren.android.tsport3.domain.executor.UseCaseHandler;
import com.prileren.android.tsport3.domain.usecase.GetDeviceInfo;
import com.prileren.android.tsport3.domain.usecase.UseCase;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.event.DataChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Loads the stored watch for the "me" page. The sync date shown is the time AcMain last started,
 * which is when it last pulled the watch's data. A device change, such as the first sync storing the
 * watch, reloads the page.
 */
public class MePresenter implements MeContract.Presenter {

    private MeContract.View mView;
    private GetDeviceInfo mGetDeviceInfo;

    public MePresenter() {
        // One use case is built here and reused by every start, including the reloads triggered by
        // events.
        mGetDeviceInfo = new GetDeviceInfo(DevicesRepository.getInstance());
    }

    @Override
    public void setView(MeContract.View view) {
        mView = view;
        EventBus.getDefault().register(this);
    }

    @Override
    public void start() {
        UseCaseHandler.getInstance().execute(mGetDeviceInfo, new GetDeviceInfo.RequestValues(), new UseCase.UseCaseCallback<GetDeviceInfo.ResponseValue>() {
            @Override
            public void onSuccess(GetDeviceInfo.ResponseValue response) {
                long lastSync = LovewinApplication.getConfiguration().getLastLogin(LovewinApplication.getContext());
                // A stored 0 means no time was ever saved and shows as an empty string. Any other
                // value is formatted as month-day and 24-hour time in the device locale.
                String syncDate = lastSync == 0 ? "" : new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(lastSync));
                mView.showDeviceInfo(response.getData().getName(), syncDate);
            }

            @Override
            public void onError() {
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
     * Delivered on the main thread. Events for other data types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChanged(DataChangedEvent event) {
        if (DataChangedEvent.DataType.DATA_TYPE_DEVICE == event.getDataType()) {
            start();
        }
    }
}
