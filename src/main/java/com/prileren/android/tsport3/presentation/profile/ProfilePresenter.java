/*
 * Connects the profile view with the user and activity-data repositories. start loads the stored
 * user through GetUserInfo and turns the entity into UserInfo; if loading fails, defaults are
 * created and saved at once. Every edit (name, avatar, attribute) changes the held mUserInfo and
 * saves the whole object, and each successful save posts a user DataChangedEvent. setView must
 * come before start, and the edit methods need a finished load, because they dereference
 * mUserInfo. clearData removes the fit files and queues five delete use cases without waiting for
 * any of them.
 */
package com.prileren.android.tsport3.presentation.profile;

import com.prileren.android.tsport3.data.entities.User;
import com.prileren.android.tsport3.data.repository.HeartrateRepository;
import com.prileren.android.tsport3.data.repository.SleepRepository;
import com.prileren.android.tsport3.data.repository.SportDetailRepository;
import com.prileren.android.tsport3.data.repository.SportRepository;
import com.prileren.android.tsport3.data.repository.StepsRepository;
import com.prileren.android.tsport3.data.repository.UserRepository;
import com.prileren.android.tsport3.domain.executor.UseCaseHandler;
import com.prileren.android.tsport3.domain.usecase.DeleteAllHeartrate;
import com.prileren.android.tsport3.domain.usecase.DeleteAllSleep;
import com.prileren.android.tsport3.domain.usecase.DeleteAllSportDetail;
import com.prileren.android.tsport3.domain.usecase.DeleteAllSports;
import com.prileren.android.tsport3.domain.usecase.DeleteAllSteps;
import com.prileren.android.tsport3.domain.usecase.GetUserInfo;
import com.prileren.android.tsport3.domain.usecase.SaveUserInfo;
import com.prileren.android.tsport3.domain.usecase.UseCase;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.event.DataChangedEvent;
import com.prileren.android.tsport3.presentation.model.UserInfo;
import com.prileren.android.tsport3.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class ProfilePresenter implements ProfileContract.Presenter {

    private GetUserInfo mGetUserInfo;
    private SaveUserInfo mSaveUserInfo;
    /**
     * The five delete use cases are used only by clearData.
     */
    private DeleteAllSteps mDeleteAllSteps;
    private DeleteAllSleep mDeleteAllSleep;
    private DeleteAllHeartrate mDeleteAllHeartrate;
    private DeleteAllSports mDeleteAllSports;
    private DeleteAllSportDetail mDeleteAllSportDetail;

    private ProfileContract.View mView;
    /**
     * This stays null until a load callback sets it. setAvatar, setName and attributeChange all
     * dereference it.
     */
    private UserInfo mUserInfo;

    /**
     * Each use case wraps the getInstance repository, so this presenter works on the same stores
     * as the rest of the app.
     */
    public ProfilePresenter() {
        mGetUserInfo = new GetUserInfo(UserRepository.getInstance());
        mSaveUserInfo = new SaveUserInfo(UserRepository.getInstance());

        mDeleteAllSteps = new DeleteAllSteps(StepsRepository.getInstance());
        mDeleteAllSleep = new DeleteAllSleep(SleepRepository.getInstance());
        mDeleteAllHeartrate = new DeleteAllHeartrate(HeartrateRepository.getInstance());
        mDeleteAllSports = new DeleteAllSports(SportRepository.getInstance());
        mDeleteAllSportDetail = new DeleteAllSportDetail(SportDetailRepository.getInstance());
    }

    @Override
    public void setView(ProfileContract.View view) {
        mView = view;
    }

    @Override
    public void start() {
        // Passing false means the first load shows no loading indicator.
        loadData(false);
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void loadData(boolean forceUpdate) {
        // The indicator is shown only for forced reloads, but it is switched off when any load
        // completes.
        if (forceUpdate) {
            mView.setLoadingIndicator(true);
        }

        UseCaseHandler.getInstance().execute(mGetUserInfo, new GetUserInfo.RequestValues(), new UseCase.UseCaseCallback<GetUserInfo.ResponseValue>() {
            @Override
            public void onSuccess(GetUserInfo.ResponseValue response) {
                mUserInfo = UserInfo.fromEntity(LovewinApplication.getContext(), response.getData());
                mView.showData(mUserInfo);
                mView.setLoadingIndicator(false);
            }

            @Override
            public void onError() {
                // Saving the defaults right away means the next load finds a stored user and does
                // not take this path again.
                mUserInfo = UserInfo.loadDefault(LovewinApplication.getContext());
                saveData(mUserInfo);
                mView.showData(mUserInfo);
                mView.setLoadingIndicator(false);
            }
        });
    }

    @Override
    public void saveData(UserInfo userInfo) {
        User user = UserInfo.toEntity(userInfo);
        UseCaseHandler.getInstance().execute(mSaveUserInfo, new SaveUserInfo.RequestValues(user), new UseCase.UseCaseCallback<SaveUserInfo.ResponseValue>() {
            @Override
            public void onSuccess(SaveUserInfo.ResponseValue response) {
                Timber.d("SaveUserInfo saved successfully!");
                // Other subscribers learn from this event that user data changed. A failed save is
                // ignored silently.
                EventBus.getDefault().post(new DataChangedEvent(DataChangedEvent.DataType.DATA_TYPE_USER));
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void setAvatar(String path) {
        // The model is updated first so that saveData stores the new path, and the view reloads
        // the image from the same file.
        mUserInfo.setAvatar(path);
        mView.setAvatar(path);
        saveData(mUserInfo);
    }

    @Override
    public void setName(String name) {
        mUserInfo.setName(name);
        // The whole UserInfo is saved on each name change, so every keystroke in the name field
        // writes a record.
        saveData(mUserInfo);
    }

    @Override
    public void attributeChange() {
        saveData(mUserInfo);
    }

    @Override
    public void clearData(){
        // The fit files are removed synchronously before the deletions are queued. The callbacks
        // are empty, so the caller is never told when or whether each deletion finishes.
        CommonUtils.clearFitFile();

        UseCaseHandler.getInstance().execute(mDeleteAllSteps, new DeleteAllSteps.RequestValues(), new UseCase.UseCaseCallback<DeleteAllSteps.ResponseValue>() {

            @Override
            public void onSuccess(DeleteAllSteps.ResponseValue response) {

            }

            @Override
            public void onError() {

            }
        });

        UseCaseHandler.getInstance().execute(mDeleteAllSleep, new DeleteAllSleep.RequestValues(), new UseCase.UseCaseCallback<DeleteAllSleep.ResponseValue>() {

            @Override
            public void onSuccess(DeleteAllSleep.ResponseValue response) {

            }

            @Override
            public void onError() {

            }
        });

        UseCaseHandler.getInstance().execute(mDeleteAllHeartrate, new DeleteAllHeartrate.RequestValues(), new UseCase.UseCaseCallback<DeleteAllHeartrate.ResponseValue>() {

            @Override
            public void onSuccess(DeleteAllHeartrate.ResponseValue response) {

            }

            @Override
            public void onError() {

            }
        });

        UseCaseHandler.getInstance().execute(mDeleteAllSportDetail, new DeleteAllSportDetail.RequestValues(), new UseCase.UseCaseCallback<DeleteAllSportDetail.ResponseValue>() {

            @Override
            public void onSuccess(DeleteAllSportDetail.ResponseValue response) {

            }

            @Override
            public void onError() {

            }
        });

        UseCaseHandler.getInstance().execute(mDeleteAllSports, new DeleteAllSports.RequestValues(), new UseCase.UseCaseCallback<DeleteAllSports.ResponseValue>() {

            @Override
            public void onSuccess(DeleteAllSports.ResponseValue response) {

            }

            @Override
            public void onError() {

            }
        });
    }
}
