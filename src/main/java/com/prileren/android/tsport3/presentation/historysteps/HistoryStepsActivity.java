/*
 * Steps history activity: BaseActivity hosts HistoryStepsFragment with HistoryStepsPresenter, and
 * this class only styles the shared base layout, with a white back arrow and white title over a
 * toolbar and status bar in the steps history color.
 */
package com.prileren.android.tsport3.presentation.historysteps;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.base.BaseActivity;

/**
 * Steps history screen, opened from the home tab's steps row.
 */
public class HistoryStepsActivity extends BaseActivity<HistoryStepsFragment, HistoryStepsPresenter> {

    @BindView(R.id.left_image)
    public ImageView mLeftImage;
    @BindView(R.id.toolbar_title)
    public TextView toolbar_title;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_base);
        mLeftImage.setImageResource(R.drawable.white_left_arrow);
        mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.history_step_bg));
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.history_step_bg));
        toolbar_title.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.title_history_steps);
    }

    @Override
    protected Class<HistoryStepsFragment> getViewClass() {
        return HistoryStepsFragment.class;
    }

    @Override
    protected Class<HistoryStepsPresenter> getPresenterClass() {
        return HistoryStepsPresenter.class;
    }

    /**
     * Serves both the system back key and the arrow's click. It finishes directly and does not
     * call super, so no other default back handling runs.
     */
    @Override
    @OnClick(R.id.left_image)
    public void onBackPressed() {
        finish();
    }
}
