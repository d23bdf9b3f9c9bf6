/*
 * Shows a single unpair button. Tapping it returns RESULT_OK to the starting activity and closes
 * it, and the fragment never calls the presenter's unpair itself. Lifecycle callbacks are passed
 * on to the presenter.
 */
package com.prileren.android.tsport3.presentation.unpair;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prileren.android.tsport3.R;

/**
 * Unpair button. The caller (AcMain, request 18) does the unpairing when this screen returns
 * RESULT_OK: it clears the pairing, unpairs the helper and opens the scan screen.
 */
public class UnpairFragment extends Fragment implements UnpairContract.View {

    @BindView(R.id.unpair_button)
    protected Button mUnpairButton;

    private UnpairContract.Presenter mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is used from onCreate onward without a null check, so setPresenter must be
        // called before the fragment is created.
        mPresenter.start();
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
        mPresenter.destroy();
        super.onDestroy();
    }

    @Override
    public void setPresenter(UnpairContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_unpair, container, false);
        // mUnpairButton is bound only here, so it is null before onCreateView runs.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public void showNoData() {

    }

    @OnClick(R.id.unpair_button)
    public void onClickUnpair() {
        // setResult must come before finish for RESULT_OK to reach the starter. No intent data
        // goes with it.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
