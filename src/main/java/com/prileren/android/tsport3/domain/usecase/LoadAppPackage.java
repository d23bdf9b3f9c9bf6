/*
 * Builds the lists of installed apps for the notification-app screen. Each app becomes a map keyed
 * by the VIEW_ITEM_* constants, holding its icon, label, package name and whether it is on the
 * saved allow list. The constructor flag decides which half execute fills: apps in
 * AllowNotifyApplicationList.DEFAULT_LIST, or every other installed app. The list not selected
 * comes back empty, and packages in EXCLUSION_LIST are skipped in both modes. saveAppList is the
 * write path: it adds or removes one package name and then persists the whole allow list.
 */
package com.prileren.android.tsport3.domain.usecase;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.annotation.NonNull;

import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.notification.AllowNotifyApplicationList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p> 通知app页面加载app列表<br>
 */
public class LoadAppPackage extends UseCase<LoadAppPackage.RequestValues, LoadAppPackage.ResponseValue> {

    /**
     * Keys of each per-app map; any code that reads the items back must use these same constants.
     */
    public static final String VIEW_ITEM_NAME = "package_name";
    public static final String VIEW_ITEM_TEXT = "package_text";
    public static final String VIEW_ITEM_ICON = "package_icon";
    public static final String VIEW_ITEM_CHECKBOX = "package_switch";

    /**
     * Fixed per instance: true fills only the personal list with DEFAULT_LIST apps, false fills
     * only the system list with all other apps.
     */
    private final boolean isDefaultApp;

    public LoadAppPackage(boolean isDefaultApp) {
        this.isDefaultApp = isDefaultApp;
    }

    @Override
    protected void execute(RequestValues requestValues) {
        ResponseValue responseValue;
        Context context = LovewinApplication.getContext();
        ArrayList<Map<String, Object>> communicationAppList = new ArrayList<>();
        ArrayList<Map<String, Object>> otherAppList = new ArrayList<>();
        // The allow list is read once before the loop, so every checkbox value reflects the saved
        // state at the moment execute runs.
        List<String> allowList = AllowNotifyApplicationList.getInstance(context).getAllowList();
        List<String> defaultList = Arrays.asList(AllowNotifyApplicationList.DEFAULT_LIST);
        List<String> exclusionList = Arrays.asList(AllowNotifyApplicationList.EXCLUSION_LIST);
        for (PackageInfo packageInfo : context.getPackageManager().getInstalledPackages(0)) {
            // A package on the exclusion list never appears, even when it is also on the default
            // list.
            if (packageInfo == null || exclusionList.contains(packageInfo.packageName)) {
                continue;
            }
            if (isDefaultApp) {
                // communication app
                if (defaultList.contains(packageInfo.packageName)) {
                    Map<String, Object> packageItem = new HashMap<>();
                    packageItem.put(VIEW_ITEM_ICON, context.getPackageManager().getApplicationIcon(packageInfo.applicationInfo));
                    String appName = context.getPackageManager().getApplicationLabel(packageInfo.applicationInfo).toString();
                    packageItem.put(VIEW_ITEM_TEXT, appName);
                    packageItem.put(VIEW_ITEM_NAME, packageInfo.packageName);
                    // Stored as a Boolean. For example, an app whose package name is in the saved
                    // allow list shows a checked switch.
                    packageItem.put(VIEW_ITEM_CHECKBOX, allowList.contains(packageInfo.packageName));
                    communicationAppList.add(packageItem);
                }
            } else {
                // other app
                if (!defaultList.contains(packageInfo.packageName)) {
                    Map<String, Object> packageItem = new HashMap<>();
                    packageItem.put(VIEW_ITEM_ICON, context.getPackageManager().getApplicationIcon(packageInfo.applicationInfo));
                    String appName = context.getPackageManager().getApplicationLabel(packageInfo.applicationInfo).toString();
                    packageItem.put(VIEW_ITEM_TEXT, appName);
                    packageItem.put(VIEW_ITEM_NAME, packageInfo.packageName);
                    packageItem.put(VIEW_ITEM_CHECKBOX, allowList.contains(packageInfo.packageName));
                    otherAppList.add(packageItem);
                }
            }
        }
        // With isDefaultApp true, otherAppList stays empty; with it false, communicationAppList
        // stays empty.
        responseValue = new ResponseValue(communicationAppList, otherAppList);

        // 获取设备notification配置

        responseValue.setCallServiceStatus(LovewinApplication.getConfiguration().getCallServiceStatus(LovewinApplication.getContext()));
        // Both service statuses are read from the application configuration after the lists are
        // built, so they are part of every response.
        responseValue.setSmsServiceStatus(LovewinApplication.getConfiguration().getSmsServiceStatus(LovewinApplication.getContext()));
        getUseCaseCallback().onSuccess(responseValue);
    
    }

    /**
     * A checked name is added only when absent, so checking twice leaves one entry; unchecking
     * removes the first matching entry. A NullPointerException anywhere in the block is caught and
     * printed, so the save is then skipped without telling the caller.
     */
    public static void saveAppList(boolean isChecked, String name) {
        Context context = LovewinApplication.getContext();
        try {
            List<String> allowList = AllowNotifyApplicationList.getInstance(context).getAllowList();
            if (isChecked) {
                if (!allowList.contains(name)) {
                    allowList.add(name);
                }
            } else {
                allowList.remove(name);
            }
            AllowNotifyApplicationList.getInstance(context).saveAllowList(allowList);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the two lists by reference, and the getters return the same ArrayLists. Both status
     * flags stay false until their setters run, and execute sets both before onSuccess.
     */
    public static final class ResponseValue implements UseCase.ResponseValue {

        private ArrayList<Map<String, Object>> mPersonalAppList;
        private ArrayList<Map<String, Object>> mSystemAppList;
        private boolean mCallServiceStatus;
        private boolean mSmsServiceStatus;

        public ResponseValue(@NonNull ArrayList<Map<String, Object>> communicationList,
                             @NonNull ArrayList<Map<String, Object>> otherList) {
            mPersonalAppList = communicationList;
            mSystemAppList = otherList;
        }

        public ArrayList<Map<String, Object>> getPersonalAppList() {
            return mPersonalAppList;
        }

        public ArrayList<Map<String, Object>> getSystemAppList() {
            return mSystemAppList;
        }

        public void setCallServiceStatus(boolean bCallServiceStatus) {
            mCallServiceStatus = bCallServiceStatus;
        }

        public void setSmsServiceStatus(boolean bSmsServiceStatus) {
            mSmsServiceStatus = bSmsServiceStatus;
        }

        public boolean getCallServiceStatus() {
            return mCallServiceStatus;
        }

        public boolean getSmsServiceStatus() {
            return mSmsServiceStatus;
        }
    }

    /**
     * Carries no fields; execute depends only on the constructor flag and on device state.
     */
    public static final class RequestValues implements UseCase.RequestValues {

    }
}
