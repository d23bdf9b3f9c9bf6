/*
 * Asks the wearable helper to toggle the watch's alert and copies the helper's finding state into
 * the view on start, on resume and after each toggle.
 */
package com.prileren.android.tsport3.presentation.finding;

import com.prileren.android.tsport3.presentation.bluetoothmanager.IWearable;
import com.prileren.android.tsport3.presentation.bluetoothmanager.LwBluetoothManager;

/**
 * Toggles the watch's immediate alert through the wearable helper and shows the state the helper
 * reports after each toggle.
 */
public class FindingPresenter implements FindingContract.Presenter {

    private FindingContract.View mView;
    protected IWearable mWearableHelper;

    public FindingPresenter() {
        // Read once. If LwBluetoothManager later switches to a helper of the other family, this
        // presenter keeps the one it got.
        mWearableHelper = LwBluetoothManager.getInstance().getWearableHelper();
    }

    @Override
    public void setView(FindingContract.View view) {
        mView = view;
    }

    @Override
    public void start() {
        showState();
    }

    @Override
    public void resume() {
        showState();
    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void find() {
        mWearableHelper.find();
        showState();
    }

    /**
     * Sets both the toggle state and the matching look: finding true gives showState(true) then
     * showUsing, and false gives showState(false) then showNormal.
     */
    private void showState() {
        boolean isFinding = mWearableHelper.isFinding();
        mView.showState(isFinding);
        if (isFinding) {
            mView.showUsing();
        } else {
            mView.showNormal();
        }
    }
}
