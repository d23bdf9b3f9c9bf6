/*
 * Shows one day's step detail in the shared base activity layout, reusing the steps fragment and
 * presenter; the toolbar title is built from the day in the launching intent, and the back arrow
 * closes the screen.
 */
package com.prileren.android.tsport3.presentation.historydetailsteps;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.base.BaseActivity;
import com.prileren.android.tsport3.presentation.steps.StepsFragment;
import com.prileren.android.tsport3.presentation.steps.StepsPresenter;
import com.prileren.android.tsport3.utils.DateTimeUtils;

public class HistoryDetailStepsActivity extends BaseActivity<StepsFragment, StepsPresenter> {

    @BindView(R.id.left_image)
    public ImageView mLeftImage;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_base);
        mLeftImage.setImageResource(R.mipmap.left_arrow);
    }

    @Override
    protected String getToolbarTitle() {
        // A missing "date" extra falls back to 0 milliseconds.
        long time = getIntent().getLongExtra("date", 0);
        String date = DateTimeUtils.getDisplayDate(this, time);
        // The date text and the steps menu label are joined with no separator between them.
        return date+getResources().getString(R.string.menu_steps);
    }

    @Override
    protected Class<StepsFragment> getViewClass() {
        return StepsFragment.class;
    }

    @Override
    protected Class<StepsPresenter> getPresenterClass() {
        return StepsPresenter.class;
    }

    @Override
    @OnClick(R.id.left_image)
    public void onBackPressed() {
        this.finish();
    }
}
