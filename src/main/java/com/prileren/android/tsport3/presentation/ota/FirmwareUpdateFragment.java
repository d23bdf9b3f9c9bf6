/*
 * Shows a firmware update in two stages, download and then transfer to the watch, on one progress
 * bar. onCreateView binds the views, shows the version and the downloading state, starts the
 * presenter and asks it to download. The presenter then reports back through showProgress,
 * downLoadSuccess, showError and upgradeResult. The presenter must be set through setPresenter
 * before the view is created, and the fragment's lifecycle calls are passed on to it.
 */
package com.prileren.android.tsport3.presentation.ota;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.widget.Show;

/**
 * Updates the watch with the firmware named by the activity's extras "downloadUrl", "version"
 * and "md5": the download starts when the view is built.
 */
public class FirmwareUpdateFragment extends Fragment implements FirmwareUpdateContract.View {

    @BindView(R.id.ota_version)
    protected TextView mVersion;
    @BindView(R.id.ota_progress)
    protected ProgressBar mProgress;
    @BindView(R.id.ota_percent)
    protected TextView mPercent;
    @BindView(R.id.ota_state)
    protected TextView mState;

    private FirmwareUpdateContract.Presenter mPresenter;

    @Override
    public void setPresenter(FirmwareUpdateContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_firmware_update, container, false);
        ButterKnife.bind(this, root);
        // The extras may be missing; then the version text gets null and the download is reported
        // as failed below.
        Bundle extras = getActivity().getIntent().getExtras();
        String version = extras == null ? null : extras.getString("version");
        mVersion.setText(getString(R.string.ota_version, version));
        mState.setText(R.string.ota_downloading);
        // The bar starts at zero for the download stage.
        showProgress(0);
        // start runs before download, so the presenter is set up before its first request.
        mPresenter.start();
        if (extras != null && extras.getString("downloadUrl") != null) {
            mPresenter.download(extras.getString("downloadUrl"), version, extras.getString("md5"));
        } else {
            // Without a URL nothing is downloaded and the failed state shows at once.
            showError();
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.pause();
    }

    @Override
    public void onDestroy() {
        // The presenter is destroyed before the fragment's own teardown runs.
        mPresenter.destroy();
        super.onDestroy();
    }

    @Override
    public void showProgress(int progress) {
        // mProgress and mPercent are bound together, so one null check covers both; while the
        // views are not bound, updates are skipped.
        if (mProgress != null) {
            mProgress.setProgress(progress);
            mPercent.setText(getString(R.string.ota_percent, progress));
        }
    }

    @Override
    public void downLoadSuccess() {
        if (mState != null) {
            mState.setText(R.string.ota_sending);
            // The bar is reset so the transfer stage counts from zero again: a finished download
            // at 100 drops back to 0.
            showProgress(0);
        }
    }

    @Override
    public void showError() {
        if (mState != null) {
            mState.setText(R.string.ota_download_failed);
            Show.toast(getActivity(), R.string.ota_download_failed);
        }
    }

    @Override
    public void upgradeResult(boolean isSuccess) {
        if (mState != null) {
            // The same message is shown in the state text and as a toast.
            mState.setText(isSuccess ? R.string.ota_success : R.string.ota_failed);
            Show.toast(getActivity(), isSuccess ? R.string.ota_success : R.string.ota_failed);
        }
    }

    /**
     * This screen shows no loading indicator and no empty state, so these two callbacks do
     * nothing.
     */
    @Override
    public void setLoadingIndicator(boolean active) {
    }

    @Override
    public void showNoData() {
    }
}
