/*
 * Heart-rate history screen host: hands the base activity the fragment class, presenter class and
 * toolbar title it asks for, and on creation recolours the toolbar and status bar with the history
 * heart-rate colour, with a white left arrow and white title text.
 */
package com.prileren.android.tsport3.presentation.historyHeartrate;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.base.BaseActivity;

public class HistoryHeartRateActivity extends BaseActivity<HistoryHeartrateFragment, HistoryHeartratePresenter> {

    @BindView(R.id.left_image)
    public ImageView mLeftImage;

    @BindView(R.id.toolbar_title)
    public TextView toolbar_title;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_base);
        mLeftImage.setImageResource(R.drawable.white_left_arrow);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.history_heart_rate_bg));
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.history_heart_rate_bg));
        toolbar_title.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.menu_heartrate);
    }

    @Override
    protected Class<HistoryHeartrateFragment> getViewClass() {
        return HistoryHeartrateFragment.class;
    }

    @Override
    protected Class<HistoryHeartratePresenter> getPresenterClass() {
        return HistoryHeartratePresenter.class;
    }

    /**
     * Both a tap on the toolbar arrow and the system back key land here and simply finish the
     * activity; super is not called, so any back handling in the base class is bypassed.
     */
    @OnClick(R.id.left_image)
    @Override
    public void onBackPressed() {
        finish();
    }
}
