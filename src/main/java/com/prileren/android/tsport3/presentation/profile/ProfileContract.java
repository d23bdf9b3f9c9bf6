/*
 * Pairs the profile screen with its presenter: the view receives the avatar path and a whole
 * UserInfo to show, while the presenter takes each edit, saving, and the clearing of stored data.
 */
package com.prileren.android.tsport3.presentation.profile;

import com.prileren.android.tsport3.presentation.base.BasePresenter;
import com.prileren.android.tsport3.presentation.base.BaseView;
import com.prileren.android.tsport3.presentation.model.UserInfo;

/**
 * The user's profile: avatar, name and attribute rows, and clearing the history data.
 */
public interface ProfileContract {

    interface View extends BaseView<Presenter> {

        void setAvatar(String path);

        void showData(UserInfo userInfo);
    }

    interface Presenter extends BasePresenter<View> {

        void loadData(boolean forceUpdate);

        void saveData(UserInfo userInfo);

        void setAvatar(String path);

        void setName(String name);

        void attributeChange();

        void clearData();
    }
}
