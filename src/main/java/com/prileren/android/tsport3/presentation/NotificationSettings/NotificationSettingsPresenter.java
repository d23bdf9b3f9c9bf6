/*
 * Connects the notification settings view to its data and settings. start runs loadData, which can
 * show the loading dialog, runs LoadAppPackage through UseCaseHandler and sends the personal and
 * system app lists plus both service states to the view. A change to the call or SMS switch is
 * written to the app configuration, and a change to an app switch goes to the wearable helper.
 * setView must be called before start, because mView is used without a check.
 */
package com.prileren.android.tsport3.presentation.NotificationSettings;

import com.prileren.android.tsport3.domain.executor.UseCaseHandler;
import com.prileren.android.tsport3.domain.usecase.LoadAppPackage;
import com.prileren.android.tsport3.domain.usecase.UseCase;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.bluetoothmanager.IWearable;
import com.prileren.android.tsport3.presentation.bluetoothmanager.LwBluetoothManager;

/**
 * @file NotificationSettingsPresenter
 * @brief 通知设置类
 */
public class NotificationSettingsPresenter implements NotificationSettingsContract.Presenter {

  private LoadAppPackage mLoadAppPackage;
  private NotificationSettingsContract.View mView;

  /**
   * Fetched once, when the presenter is built, from the LwBluetoothManager singleton.
   */
  protected IWearable mWearableHelper = LwBluetoothManager.getInstance().getWearableHelper();

  @Override
  public void setView(NotificationSettingsContract.View view) {
    mView = view;
  }

  @Override
  public void start() {
    loadData(true);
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
  public void loadData(boolean showLoadingUI) {
    if (showLoadingUI) {
      mView.setLoadingIndicator(true);
    }

    // A new use case object is created on every load.
    mLoadAppPackage = new LoadAppPackage(true);
    LoadAppPackage.RequestValues requestValues = new LoadAppPackage.RequestValues();
    UseCaseHandler.getInstance().execute(mLoadAppPackage, requestValues, new UseCase
        .UseCaseCallback<LoadAppPackage.ResponseValue>() {

      @Override
      public void onSuccess(LoadAppPackage.ResponseValue response) {
        mView.showData(response.getPersonalAppList(), response.getSystemAppList(), response.getCallServiceStatus(),
            response.getSmsServiceStatus());

        // The dialog is hidden only after the view has received the data.
        mView.setLoadingIndicator(false);
      }

      @Override
      public void onError() {
        mView.showNoData();
      }
    });
  }

  @Override
  public void startCallService(boolean isChecked) {
    // Stores the call switch state in the app configuration, using the application context.
    LovewinApplication.getConfiguration().setCallServiceStatus(LovewinApplication.getContext(), isChecked);
  }

  @Override
  public void startSmsService(boolean isChecked) {
    LovewinApplication.getConfiguration().setSmsServiceStatus(LovewinApplication.getContext(), isChecked);
  }


  @Override
  public void saveAppList(boolean newValue, String packageName) {
    mWearableHelper.saveAppList(newValue, packageName);
  }
}
