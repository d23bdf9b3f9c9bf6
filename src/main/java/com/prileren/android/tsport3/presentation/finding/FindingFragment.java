/*
 * View for finding a device: tapping the image calls the presenter's find. The presenter answers
 * with showNormal or showUsing, which switch the label between start and stop and stop or run the
 * image animation. showState records whether finding is active, so that find is called once more
 * if the view is torn down while finding. Lifecycle callbacks forward to the presenter without
 * null checks, so setPresenter must run before the fragment resumes.
 */
package com.prileren.android.tsport3.presentation.finding;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prileren.android.tsport3.R;

public class FindingFragment extends Fragment implements FindingContract.View{

    @BindView(R.id.find_image)
    protected ImageView mFindImage;

    @BindView(R.id.find_state)
    protected TextView mFindState;

    private AnimationDrawable mFindAnimation;

    private FindingContract.Presenter mPresenter;

    public static FindingFragment newInstance() {
        return new FindingFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
    public void setPresenter(FindingContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_finding, container, false);
        ButterKnife.bind(this, root);

        mFindImage.setImageResource(R.drawable.find_image_selector);
        // The selector must yield an AnimationDrawable, otherwise this cast throws
        // ClassCastException.
        mFindAnimation = (AnimationDrawable) mFindImage.getDrawable();

        // Starts idle: start label, animation stopped.
        showNormal();

        return root;
    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showNormal() {
        mFindImage.setEnabled(true);
        mFindImage.setClickable(true);
        mFindState.setText(R.string.start);
        mFindAnimation.stop();
    }

    @Override
    public void showUsing() {
        mFindImage.setEnabled(true);
        mFindImage.setClickable(true);
        mFindState.setText(R.string.stop);
        mFindAnimation.start();
    }

    @OnClick(R.id.find_image)
    public void onClickFind() {
        mPresenter.find();
    }
    /**
     * Mirrors the last showState value, false until the presenter reports otherwise.
     */
    boolean isFinding = false;
    @Override
    public void showState(boolean isFind) {
        isFinding = isFind;
    }

    @Override
    public void onDestroyView() {
        // Calls find again only if the last showState reported true, so the presenter gets one
        // more find call while a search is still active.
        if (isFinding){
            mPresenter.find();
        }
        super.onDestroyView();
    }
}
