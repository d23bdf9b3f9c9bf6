/*
 * Contract between the notification settings view and its presenter. The presenter loads the two
 * app lists and the call and SMS statuses and hands them to showData. The view reports each switch
 * change through the presenter's methods.
 */
package com.prileren.android.tsport3.presentation.NotificationSettings;

import com.prileren.android.tsport3.presentation.base.BasePresenter;
import com.prileren.android.tsport3.presentation.base.BaseView;

import java.util.ArrayList;
import java.util.Map;

/**
 * Notification settings: the call and SMS switches and the apps whose notifications go to the
 * watch.
 */
public interface NotificationSettingsContract {

    interface View extends BaseView<Presenter> {

        void showData(ArrayList<Map<String, Object>> communicationAppList, ArrayList<Map<String, Object>> otherAppList,
                      boolean callServiceStatus, boolean smsServiceStatus);
    }

    interface Presenter extends BasePresenter<View> {

        void loadData(boolean showLoadingUI);

        void startCallService(boolean isChecked);

        void startSmsService(boolean isChecked);

        /**
         * Reports one app's new switch value, keyed by its package name.
         */
        void saveAppList(boolean newValue, String packageName);
    }
}
