/*
 * Shows one day's sleep detail in the shared base activity layout, reusing the sleep fragment and
 * presenter through the base class; the toolbar is titled with the day passed in the launching
 * intent, and the left arrow closes the screen.
 */
package com.prileren.android.tsport3.presentation.historydetailsleep;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.base.BaseActivity;
import com.prileren.android.tsport3.presentation.sleep.SleepFragment;
import com.prileren.android.tsport3.presentation.sleep.SleepPresenter;
import com.prileren.android.tsport3.utils.DateTimeUtils;

public class HistoryDetailSleepActivity extends BaseActivity<SleepFragment, SleepPresenter> {

    @BindView(R.id.left_image)
    public ImageView mLeftImage;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_base);
        mLeftImage.setImageResource(R.mipmap.left_arrow);
    }

    @Override
    protected String getToolbarTitle() {
        // The day arrives as epoch milliseconds in the "date" extra; a missing extra yields 0.
        long time = getIntent().getLongExtra("date", 0);
        return DateTimeUtils.getDisplayDate(this, time);
    }

    @Override
    protected Class<SleepFragment> getViewClass() {
        return SleepFragment.class;
    }

    @Override
    protected Class<SleepPresenter> getPresenterClass() {
        return SleepPresenter.class;
    }


    /**
     * Both the arrow and the system back key simply finish the activity.
     */
    @Override
    @OnClick(R.id.left_image)
    public void onBackPressed() {
        this.finish();
    }
}
